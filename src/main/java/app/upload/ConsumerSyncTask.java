/*
 * Downloads the consumer list for one office code, page by page, and replaces the local
 * tblConsumer table with it. onPreExecute shows a progress dialog and empties tblConsumer, and
 * doInBackground requests the first page. Each successful page response parses its rows into
 * consumerModels and requests the next page, until the running count reaches the server's
 * TotalRecord. onPostExecute then reads the finished flag: when it is true it starts
 * SaveConsumersTask, which inserts the collected models and closes the dialog; otherwise it closes
 * the dialog and reports failure.
 */
package app.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.jdvnlvigilance.mModel.ConsumerModel;
import com.alroro.jdvnlvigilance.mUtils.CheckInternetUtil;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConsumerSyncTask extends android.os.AsyncTask<Void, Void, Void> {

    /**
     * Running total of rows received over all pages, compared with TotalRecord to decide whether
     * another page is needed.
     */
    public int recordCount = 0;

    public int pageNumber = 1;

    public Dialog progressDialog;

    @SuppressLint("StaticFieldLeak")
    public Context context;

    public VigilanceDatabase database;

    /**
     * Becomes true only when a page brings recordCount up to TotalRecord; a failed request, a
     * non-"1" status, bad JSON or a lost connection leaves it false, and onPostExecute then
     * reports failure.
     */
    public boolean finished = false;

    /**
     * Models from every page, in arrival order; SaveConsumersTask inserts them all once the
     * download has ended.
     */
    public ArrayList<ConsumerModel> consumerModels = new ArrayList<>();

    public String officeCode;

    /**
     * Requests one page of up to 6000 rows, and its response handler calls this method again for
     * the following page, so the whole download is a chain of nested calls on the background
     * thread. Example: with TotalRecord 15000 the counts after each page are 6000, 12000 and
     * 15000, so pages 1, 2 and 3 are fetched and the third sets finished.
     */
    public final void fetchPage(String officeCode, final int page) {
        // Only slot 0 is used; the array holds the current page so the anonymous handler can
        // derive the next page number from it.
        int[] pageNo = new int[50];
        pageNo[0] = page;
        RequestParams requestParams = new RequestParams();
        requestParams.put("method", "4");
        requestParams.put("userid", PreferenceUtil.getInstance(context).getContactId());
        requestParams.put("v", Constants.getAPIKey());
        requestParams.put("officecode", officeCode);
        requestParams.put("pagenumber", page);
        requestParams.put("pagesize", "6000");
        String baseUrl = Constants.BASE_URL + "mobilelistener.aspx";
        String url = baseUrl + "?" + requestParams.toString();
        Log.e("url", baseUrl);
        // The sync client runs the handler below on this thread before get() returns, so finished
        // is set before onPostExecute reads it.
        Constants.getSyncClient().get(context, url, new AsyncHttpResponseHandler(true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, StandardCharsets.UTF_8);
                    Log.e("response", "" + response);
                    JSONObject reply = new JSONObject(response);
                    if (reply.has("Data")) {
                        JSONArray data = reply.getJSONArray("Data");
                        // Index 0 is read before the length check below, so an empty Data array
                        // throws JSONException and ends in the catch with finished false.
                        String passwordUpdatedOn = data.getJSONObject(0).getString("PasswordUpdatedOn");

                        // A PasswordUpdatedOn that differs from the stored one stops the chain and
                        // shows a dialog, with finished still false; context must be an Activity
                        // for this cast.
                        if (!passwordUpdatedOn.equals(PreferenceUtil.getInstance(context)
                                .getPasswordUpdatedOn())) {
                            DialogUtil.showDialogRequest(null, (Activity) context);
                        } else if (data.length() > 0) {
                            // Status is taken from the first row only and compared with "1"
                            // ignoring case.
                            if (data.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                                recordCount += data.length();
                                Log.e("count", "" + recordCount);
                                int index = 0;
                                while (index < data.length()) {
                                    JSONObject consumerObject = data.getJSONObject(index);
                                    consumerModels.add(new Gson().fromJson(consumerObject.toString(), ConsumerModel.class));
                                    index++;
                                }
                                if (recordCount < data.getJSONObject(0).getInt("TotalRecord")) {
                                    Log.e("messagethen", "hit api again");
                                    pageNo[0] = pageNo[0] + 1;
                                    Log.e("myArray[0]", "" + pageNo[0]);
                                    // If the connection drops between pages, no further request is
                                    // made and finished stays false, so the partial list is never
                                    // saved.
                                    if (CheckInternetUtil.isConnected(context)) {
                                        fetchPage(ConsumerSyncTask.this.officeCode, pageNo[0]);
                                    }
                                } else {
                                    finished = true;
                                    Log.e("messagethen", "whole data received");
                                }
                            } else {
                                finished = false;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    finished = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                finished = false;
            }
        });
    }

    public ConsumerSyncTask(Context context, String officeCode) {
        this.context = context;
        this.officeCode = officeCode;
    }

    @Override
    public final Void doInBackground(Void... params) {
        // With no connection no request is made, and onPostExecute shows the failure dialog.
        if (CheckInternetUtil.isConnected(context)) {
            fetchPage(officeCode, pageNumber);
        }
        return null;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // The dialog stays open through both the download and the insert phase; it is closed in
        // onPostExecute on failure or in SaveConsumersTask.onPostExecute.
        progressDialog = DialogUtil.progressDialog(context);
        database = new VigilanceDatabase(context);
        // Only the consumer list is cleared before the download starts. Saved VCR and image rows
        // are not yet sent, so they stay for the upload at the next Home start.
        database.getWritableDatabase().delete("tblConsumer", null, null);
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (finished) {
            new SaveConsumersTask().execute();
        } else {
            // tblConsumer was already emptied in onPreExecute, so after a failure no consumer rows
            // remain until a later download succeeds.
            progressDialog.dismiss();
            DialogUtil.showDialogOK("Alert!", "Data Downloading Failed!\nPlease try again later", context);
        }
    }

    /**
     * Second phase, started only after a finished download; it writes consumerModels into
     * tblConsumer off the main thread and then closes the progress dialog.
     */
    public final class SaveConsumersTask extends android.os.AsyncTask<Void, Void, Void> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            Log.e("onPreExecute", "inserdata");
        }

        @Override
        public final Void doInBackground(Void... params) {
            int i = 0;
            while (i < consumerModels.size()) {
                ConsumerModel model = consumerModels.get(i);
                // Inserts are serialized on the shared database helper
                synchronized (database) {
                    // For each row this opens the writable database, inserts the row and closes it
                    // again, so the next iteration reopens it.
                    SQLiteDatabase db = database.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    // The keys must match the tblConsumer column names in
                    // VigilanceDatabase.onCreate; a new model field needs both a column there and
                    // a put here.
                    values.put("AccountNo", model.getAccountNo());
                    values.put("Address", model.getAddress());
                    values.put("BinderCode", model.getBinderCode());
                    values.put("BinderGroup", model.getBinderGroup());
                    values.put("Circle", model.getCircle());
                    values.put("COName", model.getCOName());
                    values.put("ConnectedLoad", model.getConnectedLoad());
                    values.put("ConsumerName", model.getConsumerName());
                    values.put("ContractDemand", model.getContractDemand());
                    values.put("District", model.getDistrict());
                    values.put("Div", model.getDiv());
                    values.put("IsUrban", model.getIsUrban());
                    values.put("KNo", model.getKNo());
                    values.put("MeterNo", model.getMeterNo());
                    values.put("MobileNo", model.getMobileNo());
                    values.put("OfficeCode", model.getOfficeCode());
                    values.put("SanctionedLoad", model.getSanctionedLoad());
                    values.put("SubDiv", model.getSubDiv());
                    values.put("TariffCode", model.getTariffCode());
                    values.put("MF", model.getMF());
                    values.put("CTRatio", model.getCTRatio());
                    values.put("PreviousKWH", model.getPreviousKWH());
                    values.put("PreviousKVAH", model.getPreviousKVAH());
                    values.put("PreviousReadDate", model.getPreviousReadDate());
                    values.put("OldVcrNo", model.getOldVcrNo());
                    values.put("OldVcrDate", model.getOldVcrDate());
                    values.put("ServiceStatus", model.getServiceStatus());
                    db.insert("tblConsumer", null, values);
                    db.close();
                    i++;
                }
            }
            Log.e("doInBackground", "doInBackground");
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e("onPostExecute", "onPostExecute");
            progressDialog.dismiss();
            DialogUtil.showDialogOK("Success", "Data Download Successfully", context);
        }
    }
}
