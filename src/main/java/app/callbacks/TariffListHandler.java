package app.callbacks;

import android.app.Dialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jdvnlvigilance.mActivity.SelectApplianceNewActivity;
import com.alroro.jdvnlvigilance.mModel.TariffModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TariffListHandler extends AsyncHttpResponseHandler {
    public final Dialog dialog;
    public final SelectApplianceNewActivity activity;

    public TariffListHandler(SelectApplianceNewActivity paramActivity, Dialog paramDialog) {
        this.activity = paramActivity;
        this.dialog = paramDialog;
    }

    @Override
    public final void onFailure(int i, Header[] headerArr, byte[] bArr, Throwable th) {
        th.printStackTrace();
        dialog.dismiss();
        DialogUtil.showToast(th.getMessage(), activity.selfActivity);
    }

    @Override
    public final void onSuccess(int i, Header[] headerArr, byte[] bArr) {
        dialog.dismiss();
        try {
            String str = new String(bArr, StandardCharsets.UTF_8);
            Log.e("method6_resp", str);
            JSONArray jSONArray = new JSONObject(str).getJSONArray("Data");
            if (!jSONArray.getJSONObject(0).getString("PasswordUpdatedOn").equals(PreferenceUtil.getInstance(activity.selfActivity).getPasswordUpdatedOn())) {
                DialogUtil.showDialogRequest(null, activity.selfActivity);
            } else if (jSONArray.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                activity.tariffList = new ArrayList<>();
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    activity.tariffList.add(new Gson().fromJson(jSONArray.getJSONObject(i2).toString(), TariffModel.class));
                }
                SelectApplianceNewActivity.populateTariffSpinner(activity);
            } else {
                DialogUtil.showDialogOK("Alert!", jSONArray.getJSONObject(0).getString("Response"), activity.selfActivity);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
            DialogUtil.showToast(e2.getMessage(), activity.selfActivity);
        }
    }
}
