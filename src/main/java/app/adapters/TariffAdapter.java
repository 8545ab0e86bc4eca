/*
 * Shows tariff appliance entries as read-only labelled text and deletes them on the server. The
 * delete image hands its holder to ActionClickListener with code 8. deleteAppliance sends the
 * removal as a GET request. On a status of "1" it drops the item from
 * AppliancesFragment.tariffItems, clears AssessedFragment.assessmentDone and refreshes the list.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ActionClickListener;
import app.vcr.AppliancesFragment;
import app.vcr.AssessedFragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mModel.TariffAppModel;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class TariffAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<TariffAppModel> tariffs;
    public String tariffName;
    /**
     * Sent as the "offense" parameter of the delete request.
     */
    public String offenseType;

    public final class TariffViewHolder extends RecyclerView.ViewHolder {
        // Enclosing adapter, reached by the delete listener.
        public final TariffAdapter adapter = TariffAdapter.this;

        /**
         * Index of the element of the response's "Data" array whose Status is checked.
         */
        public static final int DEFAULT_INDEX = 0;
        public TextView tariffCodeView;
        public TextView applianceView;
        public TextView loadView;
        public TextView quantityView;
        public TextView connectedLoadView;

        public TariffViewHolder(View view) {
            super(view);
            this.tariffCodeView = view.findViewById(R.id.tariffCode);
            this.applianceView = view.findViewById(R.id.appliance);
            this.loadView = view.findViewById(R.id.load);
            this.quantityView = view.findViewById(R.id.quantity);
            this.connectedLoadView = view.findViewById(R.id.conLoad);
            ImageView deleteImage = view.findViewById(R.id.deleteImgVw);
            
            // Code 8 tells ActionClickListener which action to run for this holder.
            deleteImage.setOnClickListener(new ActionClickListener(this, 8));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's.
        return new TariffViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adaptar_appliance, parent, false));
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TariffViewHolder tariffViewHolder = (TariffViewHolder) holder;
        TariffAppModel appModel = this.tariffs.get(position);
        tariffViewHolder.tariffCodeView.setText(appModel.getTariffCode());
        tariffViewHolder.applianceView.setText(appModel.getAppliance());
        // For example, load 1.5 in KW shows "Load:1.5 KW".
        tariffViewHolder.loadView.setText("Load:" + appModel.getLoadValue() + " " + appModel.getLoadUnit());
        tariffViewHolder.quantityView.setText("Quantity : " + appModel.getQuantity());
        tariffViewHolder.connectedLoadView.setText("Connected Load : " + appModel.getLoadConnected() + " " + appModel.getLoadUnit());
    }

    @Override
    public int getItemCount() {
        return this.tariffs.size();
    }

    public TariffAdapter(Context context, ArrayList<TariffAppModel> tariffs, String tariffName, String offenseType) {
        this.context = context;
        this.tariffs = tariffs;
        this.tariffName = tariffName;
        this.offenseType = offenseType;
    }

    /**
     * A progress dialog stays up for the call, and both callbacks dismiss it first. position is
     * fixed when the call is made and is used to index AppliancesFragment.tariffItems when the
     * response arrives.
     */
    public final void deleteAppliance(String vcrId, String vcrLoadId, final int position) {
        final Dialog progressDialog = DialogUtil.progressDialog(this.context);
        // Starts the parameters with method "19" and then adds the API key, both ids and the
        // offense type.
        RequestParams params = new RequestParams("method", "19");
        params.put("v", Constants.getAPIKey());
        params.put("vcrid", vcrId);
        params.put("vcrloadid", vcrLoadId);
        params.put("offense", this.offenseType);

        // The parameters are appended to the URL as its query string and sent by GET, not in a
        // body.
        String url = Constants.BASE_URL + "mobilelistener.aspx?" + params;
        Constants.getClient().get(this.context, url, new AsyncHttpResponseHandler() {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                try {
                    String jsonString = new String(responseBody, StandardCharsets.UTF_8);
                    Log.e("response_delete", jsonString + " -");
                    
                    // Only a Status of "1", compared ignoring case, in the first Data element
                    // counts as deleted. Any other status leaves the list unchanged with no
                    // message, and malformed JSON or a missing key raises JSONException, which is
                    // only printed.
                    if (new JSONObject(jsonString).getJSONArray("Data").getJSONObject(TariffViewHolder.DEFAULT_INDEX).getString("Status").equalsIgnoreCase("1")) {
                        // Reset because the appliance set has just changed.
                        AssessedFragment.assessmentDone = false;
                        AppliancesFragment.tariffItems.remove(position);
                        // Redraws every row, since positions after the removed one shift.
                        TariffAdapter.this.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                error.printStackTrace();
                // The failure's message is shown as a toast.
                DialogUtil.showToast(error.getMessage(), TariffAdapter.this.context);
            }
        });
    }
}
