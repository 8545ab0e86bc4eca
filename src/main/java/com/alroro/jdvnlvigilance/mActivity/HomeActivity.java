/*
 * Builds the home dashboard as a one-column list of four fixed entries. In the same onCreate it
 * starts one VcrUploadTask for every row saved in tblRegisterVCR, and it compares the store's
 * version text with the installed versionName, showing a non-cancelable alert when they differ.
 * When permission request code 2 comes back fully granted, the screen opens RegisterVCRActivity;
 * otherwise it shows a dialog. Each onResume replaces the clipboard with empty text.
 */
package com.alroro.jdvnlvigilance.mActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mModel.DashboardModel;
import com.alroro.jdvnlvigilance.mUtils.CheckIsUpdateReady;
import com.alroro.jdvnlvigilance.mUtils.Constants;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.adapters.DashboardAdapter;
import app.callbacks.ActionClickListener;
import app.callbacks.DialogClickListener;
import app.upload.VcrUploadTask;
import app.upload.VigilanceDatabase;

public class HomeActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ArrayList<DashboardModel> dashboardItems = new ArrayList<>();
    public ImageView logoutButton;
    public HomeActivity self;
    public VigilanceDatabase dbHelper;
    /**
     * Stays "" if the package lookup fails, and then any store reply other than an empty string
     * triggers the update alert.
     */
    public String versionName = "";
    public String label;
    /**
     * Seven permissions. Their count and order matter, because onRequestPermissionsResult checks
     * that the result length equals this array's length and tests indices 0 to 6.
     */
    public String[] permissions = new String[]{
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @SuppressLint("Range")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        this.recyclerView = findViewById(R.id.recVw);
        this.logoutButton = findViewById(R.id.logout);
        this.self = this;

        this.dbHelper = new VigilanceDatabase(self);
        // A span count of 1 makes the grid a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(self, 1);
        this.recyclerView.setLayoutManager(gridLayoutManager);

        // Replaces the list from the field initializer. The adapter below gets this same list, and
        // the order of the adds is the dashboard's order.
        this.dashboardItems = new ArrayList<>();

        DashboardModel model = new DashboardModel();
        model.setTitle("Register VCR");
        this.dashboardItems.add(model);

        model = new DashboardModel();
        model.setTitle("View VCR");
        this.dashboardItems.add(model);

        model = new DashboardModel();
        model.setTitle("Download Consumer");
        this.dashboardItems.add(model);

        model = new DashboardModel();
        model.setTitle("Change Password");
        this.dashboardItems.add(model);

        DashboardAdapter adapter = new DashboardAdapter(self, this.dashboardItems);
        this.recyclerView.setAdapter(adapter);

        // Index 2 selects the logout action in ActionClickListener.
        this.logoutButton.setOnClickListener(new ActionClickListener(this, 2));

        try {
            SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();
            Cursor cursor = sqlDb.rawQuery("SELECT * FROM tblRegisterVCR", null);
            // On an empty table, moveToFirst leaves the cursor after the last row, so the loop
            // never runs and no upload starts.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String data = cursor.getString(cursor.getColumnIndex("Data"));
                String memo = cursor.getString(cursor.getColumnIndex("Memo"));
                // The photo column is read but not passed to the upload.
                cursor.getString(cursor.getColumnIndex("Photo"));
                String occupantSign = cursor.getString(cursor.getColumnIndex("OccupantSign"));
                String employeeSign = cursor.getString(cursor.getColumnIndex("EmployeeSign"));
                int id = cursor.getInt(cursor.getColumnIndex("Id"));
                // Every stored row gets its own task, which receives the row's Id along with its
                // data, memo and both signatures.
                new VcrUploadTask(self, data, memo, occupantSign, employeeSign, id).execute();
                cursor.moveToNext();
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For this package the URL is STORE_URL + "com.alroro.jdvnlvigilance&hl=en".
        String url = Constants.STORE_URL + getPackageName() + "&hl=en";
        new CheckIsUpdateReady(url, new CheckIsUpdateReady.UrlResponse() {

            @Override
            public void onReceived(String msg) {

                // This is an exact comparison that ignores case: "1.0.2" against "1.0.2" shows
                // nothing, while any other reply, newer or not, shows the alert.
                if (!msg.equalsIgnoreCase(versionName)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(self);
                    builder.setTitle("Alert!");
                    builder.setMessage("Kindly update your app from google playstore for the better performance.");
                    builder.setPositiveButton("OK", DialogClickListener.dismissAction);

                    Dialog alert = builder.create();
                    // Not cancelable, so back presses and outside taps do not close it and only OK
                    // does.
                    alert.setCancelable(false);
                    alert.show();
                }
            }
        }).execute();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 2 is handled. Results for other codes are ignored.
        switch (requestCode) {

            case 2: {

                // The length check comes first and guards the seven index reads. An empty result,
                // as when the request is interrupted, fails it and goes to the dialog.
                if (grantResults.length == this.permissions.length && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        && grantResults[3] == PackageManager.PERMISSION_GRANTED && grantResults[4] == PackageManager.PERMISSION_GRANTED
                        && grantResults[5] == PackageManager.PERMISSION_GRANTED && grantResults[6] == PackageManager.PERMISSION_GRANTED)
                    self.startActivity(new Intent(self, RegisterVCRActivity.class));

                else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("It is necessary to give permissions for the appropriate functionality of the app.Kindly go to settings and give permissions for the app.");
                    builder.setPositiveButton("OK", DialogClickListener.dismissHomeAction);

                    Dialog alert = builder.create();
                    alert.setCancelable(false);
                    alert.show();
                }

                break;
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing beyond the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Logged at error level on every resume.
        Log.e("clipboard", "method");
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Every return to this screen overwrites the primary clip with empty plain text, so
        // anything copied before is gone.
        ClipData clip = ClipData.newPlainText("", "");
        clipboard.setPrimaryClip(clip);
    }
}
