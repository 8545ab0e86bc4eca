/*
 * Handles the server's reply to the current-reading request sent by
 * MeterReadingFragment.requestCurrentReadings. On success it reads only the first element of the
 * reply's Data array. It compares that element's PasswordUpdatedOn value with the one kept in
 * preferences, and looks at Status only when they match. Status "1" copies CurrentKWH and
 * CurrentKVAH into the fragment and its model, where the fragment's kWh watcher uses them to
 * compute consumption.
 */
package app.vcr;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CurrentReadingHandler extends AsyncHttpResponseHandler {
    public final MeterReadingFragment fragment;

    public CurrentReadingHandler(MeterReadingFragment meterReadingFragment) {
        this.fragment = meterReadingFragment;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        error.printStackTrace();
        DialogUtil.showToast(error.getMessage(), this.fragment.getActivity());
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String response = new String(responseBody, StandardCharsets.UTF_8);
            Log.e("response21", response + " -");
            JSONArray data = new JSONObject(response).getJSONArray("Data");
            JSONObject first = data.getJSONObject(0);
            String passwordUpdatedOn = data.getJSONObject(0).getString("PasswordUpdatedOn");
            Log.e("passon", passwordUpdatedOn);
            // A stored value that differs from the server's wins over Status: the request dialog
            // is shown and no readings are stored, even when Status is "1".
            if (!passwordUpdatedOn.equals(PreferenceUtil.getInstance(this.fragment.getActivity()).getPasswordUpdatedOn())) {
                DialogUtil.showDialogRequest(null, this.fragment.getActivity());
            } else if (first.getString("Status").equalsIgnoreCase("1")) {
                // The fragment keeps these as strings; the kWh watcher parses apiKwh only once it
                // is non-empty.
                this.fragment.apiKwh = first.getString("CurrentKWH");
                this.fragment.apiKvah = first.getString("CurrentKVAH");
                this.fragment.model.setKwhApi(this.fragment.apiKwh);
                this.fragment.model.setKvahApi(this.fragment.apiKvah);
            } else {
                DialogUtil.showDialogOK("Alert!", first.getString("Response"), this.fragment.getActivity());
            }
        } catch (Exception e) {
            // An empty Data array, a missing key or bad JSON leaves apiKwh "", so consumption is
            // never computed; the user is told.
            e.printStackTrace();
            DialogUtil.showToast(e.getMessage(), this.fragment.getActivity());
        }
    }
}
