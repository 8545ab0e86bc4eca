/*
 * Shows the payment history of one consumer, identified by the "kno" extra. It sets up a vertical
 * list with dividers, then, only when CheckInternetUtil reports a connection, shows the progress
 * bar and sends a GET request whose response goes to PaymentHistoryResponseHandler. Without a
 * connection it shows a "No Internet Connection" dialog and sends no request. The back button is
 * wired in both cases.
 */
package com.alroro.jdvnlvigilance.mActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mModel.PaymentViewHistoryModel;
import com.alroro.jdvnlvigilance.mUtils.CheckInternetUtil;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.adapters.PaymentHistoryAdapter;
import app.callbacks.PaymentHistoryBackListener;
import app.callbacks.PaymentHistoryResponseHandler;

public class PaymentHistory extends AppCompatActivity {

    public RecyclerView recyclerAE;
    public ArrayList<PaymentViewHistoryModel> arrayList;
    public PaymentHistoryAdapter paymentAdapter;
    public PaymentViewHistoryModel paymentViewHistoryModel;
    public String kno = "";
    public ProgressBar progressBar;
    public ImageView backImgVw;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_history);

        // Replaces the "" default with the caller's "kno" extra.
        this.kno = getIntent().getStringExtra("kno");

        this.progressBar = findViewById(R.id.progress);
        this.backImgVw = findViewById(R.id.backImgVw);
        recyclerAE = findViewById(R.id.recyclerAE);
        ((TextView) findViewById(R.id.headTxtVw)).setText("Payment History");


        LinearLayoutManager layoutManager
                = new LinearLayoutManager(
                getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerAE.setLayoutManager(layoutManager);
        // Draws a divider between rows of the vertical list.
        recyclerAE.addItemDecoration(new DividerItemDecoration(PaymentHistory.this, DividerItemDecoration.VERTICAL));

        if (CheckInternetUtil.isConnected(PaymentHistory.this)) {

            // The progress bar is shown only when a request is actually sent.
            this.progressBar.setVisibility(View.VISIBLE);

            // With kno "123" the request is BASE_URL +
            // "mobilelistener.aspx?method=11&consumerid=0&kno=123&_V=jdoe". kno is inserted as
            // given, without URL encoding.
            String url = Constants.BASE_URL + "mobilelistener.aspx?method=11&consumerid=0&kno=" + kno + "&_V=jdoe";
            System.out.println("Url Payment= " + url);
            // The handler gets this activity, and the request uses the shared client from
            // Constants.
            Constants.getClient().get(PaymentHistory.this, url, new PaymentHistoryResponseHandler(PaymentHistory.this));

        } else {
            DialogUtil.showDialogOK(null, "No Internet Connection", PaymentHistory.this);
        }
        // Registered after the branch, so back works whether or not the request was sent.
        this.backImgVw.setOnClickListener(new PaymentHistoryBackListener(PaymentHistory.this));

    }


}
