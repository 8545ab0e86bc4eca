/*
 * Local SQLite store used by the sync and upload classes. tblConsumer holds downloaded consumer
 * rows, which are looked up by KNo and office code. tblRegisterVCR holds VCRs waiting for upload,
 * and tblImages holds image paths linked to a VCR row by its Id. saveVcr writes a VCR together
 * with its images, findConsumer reads a consumer back through cursorToConsumer, and deleteVcr
 * removes a VCR row when the upload reply reports a duplicate.
 */
package app.upload;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alroro.jdvnlvigilance.mModel.ConsumerModel;
import com.alroro.jdvnlvigilance.mModel.ImageList;

import java.util.ArrayList;

public final class VigilanceDatabase extends android.database.sqlite.SQLiteOpenHelper {

    public VigilanceDatabase(Context context) {
        // The database is at version 5; raising this number makes existing installs run onUpgrade,
        // which drops every table.
        super(context, "Vigilance.db", null, 5);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Every consumer column is TEXT, and the names must match the keys written by
        // SaveConsumersTask and read in cursorToConsumer.
        db.execSQL("CREATE TABLE tblConsumer(Id INTEGER PRIMARY KEY AUTOINCREMENT, AccountNo TEXT, Address TEXT, BinderCode TEXT, BinderGroup TEXT, Circle TEXT, COName TEXT, ConnectedLoad TEXT, ConsumerName TEXT, ContractDemand TEXT, District TEXT, Div TEXT, IsUrban TEXT, KNo TEXT, MeterNo TEXT, MobileNo TEXT, OfficeCode TEXT, SanctionedLoad TEXT, SubDiv TEXT, TariffCode TEXT, MF TEXT, CTRatio TEXT, OldVcrNo TEXT, OldVcrDate TEXT, PreviousKWH TEXT, ServiceStatus TEXT, PreviousKVAH TEXT, PreviousReadDate TEXT)");
        db.execSQL("CREATE TABLE tblRegisterVCR(Id INTEGER PRIMARY KEY AUTOINCREMENT, Data TEXT, Memo TEXT, Thumb TEXT, Photo TEXT, OccupantSign TEXT, WitnessOneSign TEXT, WitnessTwoSign TEXT, EmployeeSign TEXT)");
        // VCRId stores the Id of the owning tblRegisterVCR row as text, as written by saveVcr.
        db.execSQL("CREATE TABLE tblImages(Id INTEGER PRIMARY KEY AUTOINCREMENT, VCRId TEXT, Photo TEXT, ImageType TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all stored consumers, VCRs and images, then recreates the
        // tables empty.
        db.execSQL("DROP TABLE IF EXISTS tblConsumer");
        db.execSQL("DROP TABLE IF EXISTS tblRegisterVCR");
        db.execSQL("DROP TABLE IF EXISTS tblImages");
        onCreate(db);
    }

    @SuppressLint("Range")
    public final ConsumerModel cursorToConsumer(Cursor cursor) {

        ConsumerModel consumerModel = new ConsumerModel();

        if (cursor != null && cursor.moveToFirst()) {
            consumerModel.setAccountNo(cursor.getString(cursor.getColumnIndex("AccountNo")));
            consumerModel.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
            consumerModel.setBinderCode(cursor.getString(cursor.getColumnIndex("BinderCode")));
            consumerModel.setBinderGroup(cursor.getString(cursor.getColumnIndex("BinderGroup")));
            consumerModel.setCircle(cursor.getString(cursor.getColumnIndex("Circle")));
            consumerModel.setCOName(cursor.getString(cursor.getColumnIndex("COName")));
            consumerModel.setConnectedLoad(cursor.getString(cursor.getColumnIndex("ConnectedLoad")));
            consumerModel.setConsumerName(cursor.getString(cursor.getColumnIndex("ConsumerName")));
            consumerModel.setContractDemand(cursor.getString(cursor.getColumnIndex("ContractDemand")));
            consumerModel.setDistrict(cursor.getString(cursor.getColumnIndex("District")));
            consumerModel.setDiv(cursor.getString(cursor.getColumnIndex("Div")));
            consumerModel.setIsUrban(cursor.getString(cursor.getColumnIndex("IsUrban")));
            consumerModel.setKNo(cursor.getString(cursor.getColumnIndex("KNo")));
            consumerModel.setMeterNo(cursor.getString(cursor.getColumnIndex("MeterNo")));
            consumerModel.setMobileNo(cursor.getString(cursor.getColumnIndex("MobileNo")));
            consumerModel.setOfficeCode(cursor.getString(cursor.getColumnIndex("OfficeCode")));
            consumerModel.setSanctionedLoad(cursor.getString(cursor.getColumnIndex("SanctionedLoad")));
            consumerModel.setSubDiv(cursor.getString(cursor.getColumnIndex("SubDiv")));
            consumerModel.setTariffCode(cursor.getString(cursor.getColumnIndex("TariffCode")));
            consumerModel.setMF(cursor.getString(cursor.getColumnIndex("MF")));
            consumerModel.setCTRatio(cursor.getString(cursor.getColumnIndex("CTRatio")));
            consumerModel.setPreviousKWH(cursor.getString(cursor.getColumnIndex("PreviousKWH")));
            consumerModel.setPreviousKVAH(cursor.getString(cursor.getColumnIndex("PreviousKVAH")));
            consumerModel.setPreviousReadDate(cursor.getString(cursor.getColumnIndex("PreviousReadDate")));
            consumerModel.setOldVcrNo(cursor.getString(cursor.getColumnIndex("OldVcrNo")));
            consumerModel.setOldVcrDate(cursor.getString(cursor.getColumnIndex("OldVcrDate")));
            consumerModel.setServiceStatus(cursor.getString(cursor.getColumnIndex("ServiceStatus")));
        }
        cursor.close();

        return consumerModel;
    }

    public final ConsumerModel findConsumer(String kNo, String officeCode) {

        // Both KNo and OfficeCode must match; if several rows match, only the first row returned
        // is used.
        String query = "SELECT * FROM tblConsumer WHERE KNo=? AND " +
                "OfficeCode" + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query,
                new String[]{String.valueOf(kNo), String.valueOf(officeCode)});

        ConsumerModel consumerModel = cursorToConsumer(cursor);

        db.close();
        return consumerModel;
    }

    /**
     * Stores one tblRegisterVCR row and one tblImages row for each entry of imageLists. The
     * parameters map to columns as follows: vcrNo to Data, chalanNo to Memo, thumbImage to Thumb,
     * consumerSign to OccupantSign, jeSign to EmployeeSign and witnessSign to WitnessOneSign.
     * Photo and WitnessTwoSign are stored as empty strings.
     */
    public final void saveVcr(String vcrNo, String chalanNo, String thumbImage, String consumerSign,
                       String jeSign,
                       String witnessSign, ArrayList<ImageList> imageLists) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("Data", vcrNo);
        values.put("Memo", chalanNo);
        values.put("Thumb", thumbImage);
        values.put("Photo", "");
        values.put("OccupantSign", consumerSign);
        values.put("EmployeeSign", jeSign);
        values.put("WitnessOneSign", witnessSign);
        values.put("WitnessTwoSign", "");
        db.insert("tblRegisterVCR", null, values);

        // The new row's Id is read from the last row this full-table query returns, and is then
        // written as text into VCRId of each image row.
        Cursor cursor = db.rawQuery("SELECT  * FROM tblRegisterVCR", null);
        cursor.moveToLast();
        int recId = cursor.getInt(cursor.getColumnIndex("Id"));
        cursor.close();
        db.close();

        // With an empty imageLists, only the VCR row is stored; each image row opens and closes
        // its own writable database.
        for (int index = 0; index < imageLists.size(); index++) {
            String vcrId = String.valueOf(recId);
            String imagePath = imageLists.get(index).getImagepath();
            String imageType = imageLists.get(index).getImagetype();

            SQLiteDatabase database = this.getWritableDatabase();

            ContentValues imagesData = new ContentValues();
            imagesData.put("VCRId", vcrId);
            imagesData.put("Photo", imagePath);
            imagesData.put("ImageType", imageType);
            database.insert("tblImages", null, imagesData);
            database.close();
        }
    }

    /**
     * Removes only the tblRegisterVCR row; tblImages rows whose VCRId equals this id are not
     * touched here.
     */
    public final void deleteVcr(int id) {
        getWritableDatabase().delete("tblRegisterVCR", "Id=?", new String[]{String.valueOf(id)});
    }
}
