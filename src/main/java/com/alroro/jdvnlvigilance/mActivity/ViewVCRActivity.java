/*
 * Lists VCR records for the stored contact id over roughly the last three months, and filters them
 * as the user types. The request is built in onCreate only when a connection is reported; it
 * carries a date range and empty search fields. ViewVcrResponseHandler takes the response along
 * with a progress dialog. The static proofList is cleared before each request. vcrAdapter starts
 * null and is not set in this file, so the search box filters only after something else assigns
 * it.
 */
package com.alroro.jdvnlvigilance.mActivity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mModel.ProofModel;
import com.alroro.jdvnlvigilance.mModel.VCRModel;
import com.alroro.jdvnlvigilance.mUtils.CheckInternetUtil;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.DateUtils;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.callbacks.ViewVcrResponseHandler;

import app.adapters.VcrAdapter;
import app.adapters.VcrFilter;

public class ViewVCRActivity extends AppCompatActivity {
    public ImageView backButton;
    public TextView headerText;
    public EditText searchField;
    public RecyclerView vcrList;
    public ViewVCRActivity activity;
    public ArrayList<VCRModel>vcrModels;
    public VcrAdapter vcrAdapter;
    /**
     * Static, so it is shared by every instance and outlives any single activity; it is cleared
     * only on a connected load.
     */
    public static ArrayList<ProofModel>proofList=new ArrayList<>();
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_view_v_c_r);
        backButton = findViewById(R.id.backImgVw);
        headerText = findViewById(R.id.headTxtVw);
        searchField = findViewById(R.id.search);
        vcrList = findViewById(R.id.vcrRecycleVw);
        activity=ViewVCRActivity.this;
        vcrModels=new ArrayList<>();
        vcrList.setLayoutManager(new LinearLayoutManager(activity));

        // With no connection no request is sent and the list stays empty, but the back button and
        // search box are still wired below.
        if (CheckInternetUtil.isConnected(ViewVCRActivity.this)) {
            proofList.clear();
            Dialog progressDialog = DialogUtil.progressDialog(ViewVCRActivity.this);
            long currentTime = System.currentTimeMillis();
            String toDate = DateUtils.convertLongDateToString(currentTime);
            // Records of the last three months
            Calendar calendar = Calendar.getInstance();
            // Calendar.add clamps the day when the target month is shorter: going back three
            // months from the 31st lands on that month's last day.
            calendar.add(Calendar.MONTH, -3);
            Date fromTime = calendar.getTime();
            // Uses the device's default locale. ToDate comes from DateUtils instead, so the two
            // dates may not share a format.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            String fromDate = dateFormat.format(fromTime);

            RequestParams requestParams = new RequestParams();
            // Method 10 is the server operation for this listing.
            requestParams.put("method", "10");
            requestParams.put("v",
                    Constants.getAPIKey());
            requestParams.put("userid", PreferenceUtil.getInstance(activity).getContactId());

            requestParams.put("FromDate", fromDate);
            requestParams.put("ToDate", toDate);
            // Only the method, key, user id and dates carry values; the name, number and address
            // search fields go as empty strings.
            requestParams.put("KNo", "");
            requestParams.put("MeterNo", "");
            requestParams.put("VcrID", "");
            requestParams.put("Name", "");
            requestParams.put("CoName", "");
            requestParams.put("address", "");

            String baseUrl = Constants.BASE_URL + "mobilelistener.aspx?";
            // RequestParams.toString renders the pairs as key=value joined by '&', and they are
            // appended after the '?' so the whole query travels in the URL.
            String url = baseUrl + requestParams.toString();
            Log.e("view_vcr_url", "" + baseUrl);

            // The call returns at once. The handler runs later with the response and holds the
            // progress dialog created above.
            Constants.getClient().get(activity, url, new ViewVcrResponseHandler(ViewVCRActivity.this, progressDialog));
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        headerText.setText(getString(R.string.view_vcr));
        headerText.setTextColor(Color.parseColor("#019be3"));

searchField.addTextChangedListener(new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The adapter only exists once the list has been loaded
        if (vcrAdapter != null) {
            // A new VcrFilter is built on every text change and given the whole current text, not
            // just the changed range.
            new VcrFilter(vcrAdapter).filter(text.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
});
    }


}
