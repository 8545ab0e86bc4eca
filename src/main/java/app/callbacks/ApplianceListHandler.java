package app.callbacks;

import android.app.Dialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mActivity.SelectApplianceNewActivity;
import com.alroro.jdvnlvigilance.mModel.ApplianceModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApplianceListHandler extends AsyncHttpResponseHandler {
    public final Dialog dialog;
    public final SelectApplianceNewActivity activity;

    public ApplianceListHandler(SelectApplianceNewActivity paramActivity, Dialog paramDialog) {
        this.activity = paramActivity;
        this.dialog = paramDialog;
    }

    @Override
    public final void onFailure(int i, Header[] headerArr, byte[] bArr, Throwable th) {
        this.dialog.dismiss();
        DialogUtil.showToast(th.getMessage(), this.activity.selfActivity);
    }

    @Override
    public final void onSuccess(int i, Header[] headerArr, byte[] bArr) {
        this.dialog.dismiss();
        try {
            String str = new String(bArr, StandardCharsets.UTF_8);
            Log.e("method7_resp", str);
            JSONArray jSONArray = new JSONObject(str).getJSONArray("Data");
            int i2 = 0;
            String string = jSONArray.getJSONObject(0).getString("PasswordUpdatedOn");
            Log.e("passon", string);
            if (!string.equals(PreferenceUtil.getInstance(this.activity.selfActivity).getPasswordUpdatedOn())) {
                DialogUtil.showDialogRequest(null, this.activity.selfActivity);
            } else if (jSONArray.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                this.activity.applianceList = new ArrayList<>();
                while (i2 < jSONArray.length()) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i2);
                    ApplianceModel applianceModel = new Gson().fromJson(jSONObject.toString(), ApplianceModel.class);
                    applianceModel.setSelected("");
                    this.activity.applianceList.add(applianceModel);
                    i2++;
                }
            } else {
                DialogUtil.showDialogOK("Alert!", jSONArray.getJSONObject(0).getString("Response"), this.activity.selfActivity);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }
}
