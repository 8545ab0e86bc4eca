/*
 * Handles the method 15 reply that loads an offence's saved appliances. Each Data entry whose
 * Status is "1" becomes a row marked as updated and is appended to AppliancesFragment.tariffItems;
 * entries with any other status are skipped. It then builds a new TariffAdapter over that same
 * list and attaches it to the fragment's RecyclerView, replacing the adapter that onCreateView
 * set. The fragment's vcrModel, offenseSection and applianceList must already be set when the
 * reply arrives.
 */
package app.vcr;

import android.app.Dialog;
import android.util.Log;

import app.adapters.TariffAdapter;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mModel.TariffAppModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppliancesResponseHandler extends AsyncHttpResponseHandler {
    private final Dialog dialog;
    private final AppliancesFragment fragment;

    public AppliancesResponseHandler(AppliancesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Dismissed before parsing, so a bad reply still clears the progress dialog.
        dialog.dismiss();
        try {
            String result = new String(responseBody, StandardCharsets.UTF_8);
            Log.e("response_view", result + " -");
            JSONArray data = new JSONObject(result).getJSONArray("Data");
            // Rows are added after any already in the list. For example, a reply with entries of
            // status 1, 0 and 1 adds two rows.
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                if (jsonObject.getString("Status").equals("1")) {
                    TariffAppModel model = new TariffAppModel();
                    model.setVCRLoadId(jsonObject.getString("VCRLoadID"));
                    model.setTariffCode(jsonObject.getString("TariffCode"));
                    model.setAppliance(jsonObject.getString("Appliance"));
                    model.setLoadValue(jsonObject.getString("LoadValue"));
                    model.setQuantity(jsonObject.getString("Quantity"));
                    model.setLoadConnected(jsonObject.getString("ConnectedLoad"));
                    model.setLoadUnit(jsonObject.getString("LoadUnit"));
                    model.setOffenseType(jsonObject.getString("OffenseType"));
                    model.setMode(jsonObject.getString("Mode"));
                    model.setUpdated(true);
                    AppliancesFragment.tariffItems.add(model);
                }
            }
            // Reached only when every entry parsed. A JSONException from any entry stops the loop,
            // keeping the rows appended so far but skipping the rebind.
            fragment.adapter = new TariffAdapter(fragment.getActivity(), AppliancesFragment.tariffItems, fragment.vcrModel.getVcrNo(), fragment.offenseSection);
            fragment.applianceList.setAdapter(fragment.adapter);
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtil.showToast(e.getMessage(), fragment.getActivity());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // A transport failure adds no rows and leaves the empty adapter from onCreateView in
        // place.
        dialog.dismiss();
        error.printStackTrace();
        DialogUtil.showToast(error.getMessage(), fragment.getActivity());
    }
}
