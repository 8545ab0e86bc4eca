/*
 * Handles the reply to an offence submission for EvidenceFragment. After the PasswordUpdatedOn and
 * Status checks on the first Data entry, it stores the returned VcrNo on form.vcrModel and
 * branches. With an offence recorded, it uploads the video if one is set, and otherwise every
 * image in form.imageLists. Without an offence it goes straight to the next step with the server's
 * Response.
 */
package app.vcr;

import android.app.Dialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OffenceSubmitHandler extends AsyncHttpResponseHandler {
    public final EvidenceFragment form;
    public final Dialog progressDialog;
    public OffenceSubmitHandler(EvidenceFragment form, Dialog progressDialog) {
        this.form = form;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        // Dismissed before parsing so it closes on every outcome.
        progressDialog.dismiss();
            String responseText = new String(responseBytes, StandardCharsets.UTF_8);
        Log.e("evi_resp",responseText+" --");
            try {
                JSONObject jsonObject = new JSONObject(responseText);
                JSONArray array = jsonObject.getJSONArray("Data");
                // Only entry 0 is read. An empty Data array throws and ends in the toast.
                String passwordUpdatedOn = array.getJSONObject(0).getString("PasswordUpdatedOn");
                Log.e("passon",passwordUpdatedOn);
                if (!passwordUpdatedOn.equals(PreferenceUtil.getInstance(form.getActivity()).getPasswordUpdatedOn())) {
                    DialogUtil.showDialogRequest(null, form.getActivity());
                } else {
                    JSONObject object = array.getJSONObject(0);
                    if (object.getString("Status").equalsIgnoreCase("1")) {
                        // VcrNo is stored before any upload below starts.
                        form.vcrModel.setVcrNo(object.getString("VcrNo"));
                        if (form.vcrModel.isOffenceMade()) {
                            // A null path and an empty path both count as no video. When a video
                            // exists, no image upload starts from this handler.
                            if(form.vcrModel.getVideoFile()!=null && !form.vcrModel.getVideoFile().equalsIgnoreCase("")) {
                                EvidenceFragment.uploadVideo(form,form.vcrModel.getVideoFile());
                            }
                            else {
                                // The last image is flagged so the upload can finish the flow
                                for(int i=0;i<form.imageLists.size();i++) {
                                    // With three images the calls pass isLast as false, false,
                                    // true. With an empty imageLists no upload starts and
                                    // openNextStep is not called here.
                                    boolean isLast=false;
                                    if(i==form.imageLists.size()-1)
                                        isLast=true;
                                    EvidenceFragment.uploadImage(form,form.imageLists.get(i).getImagepath(),isLast,form.imageLists.get(i).getImagetype());

                                }
                            }
                        } else {
                            // No offence, so nothing is uploaded and the flow moves on at once.
                            EvidenceFragment.openNextStep(form,object.getString("Response"));
                        }
                    } else {
                        // A status other than 1 leaves vcrModel unchanged and starts no upload.
                        DialogUtil.showDialogOK("Alert!", object.getString("Response"), form.getActivity());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure is shown to the user.
                DialogUtil.showToast(e.getMessage(), form.getActivity());
            }
        }

        @Override
        public final void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
            // Transport failure or non-2xx reply: the message is shown and no upload starts.
            progressDialog.dismiss();
            DialogUtil.showToast(error.getMessage(), form.getActivity());
        }
    }
