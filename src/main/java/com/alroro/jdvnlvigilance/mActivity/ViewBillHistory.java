package com.alroro.jdvnlvigilance.mActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.adapters.ViewBillHistoryAdapter;
import app.callbacks.ViewBillHistoryBackListener;
import app.callbacks.ViewBillHistoryResponseHandler;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mModel.ViewBillHistoryModel;
import com.alroro.jdvnlvigilance.mUtils.CheckInternetUtil;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Activity for displaying bill history for a consumer
 * Shows a list of bills for a K number
 */
public class ViewBillHistory extends AppCompatActivity {
    // UI components
    public RecyclerView historyList; // List to display bill history
    public ImageView backButton; // Back button in header
    public ViewBillHistoryModel currentBill; // Bill history item
    public ArrayList<ViewBillHistoryModel> bills; // List of bills
    public ViewBillHistoryAdapter historyAdapter; // Adapter for bill history list
    /**
     * Replaced in onCreate by the "kno" extra. If that extra is missing, this becomes null and the
     * request URL contains the text "null".
     */
    public String consumerNumber = ""; // Consumer number to fetch bills for
    public ProgressBar progressBar; // Progress indicator

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_history);

        // Get consumer number from intent
        consumerNumber = getIntent().getStringExtra("kno");

        // Initialize UI components
        backButton = findViewById(R.id.backImgVw);
        progressBar = findViewById(R.id.progress);
        historyList = findViewById(R.id.recyclerAE);

        // Set header text
        TextView headerText = findViewById(R.id.headTxtVw);
        headerText.setText("Bill History");

        // Set up RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        historyList.setLayoutManager(layoutManager);
        historyList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


        // Fetch data from server if internet is available
        if (CheckInternetUtil.isConnected(this)) {
            // The progress bar is shown only on the path that actually sends a request.
            progressBar.setVisibility(View.VISIBLE);

            // Build API URL
            String apiUrl = Constants.BASE_URL + "mobilelistener.aspx?method=24&kno=" + consumerNumber
                    + "&consumerid=0&_V=YOUR_API_KEY";

            // Make API call
            Constants.getClient().get(this, apiUrl,
                    new ViewBillHistoryResponseHandler(this));
        } else {
            // Show no internet dialog
            DialogUtil.showDialogOK(null, "No Internet Connection", this);
        }

        // Back button click listener
        backButton.setOnClickListener(new ViewBillHistoryBackListener(this));
    }
}
