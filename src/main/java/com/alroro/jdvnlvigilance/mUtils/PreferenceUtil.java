package com.alroro.jdvnlvigilance.mUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the signed-in officer's login fields (keys as in the login reply),
 * the logged-in flag, the push token sent as device id and the last tariff spinner position.
 * Unset strings read as "".
 */
public class PreferenceUtil {

    private static final String PREF_NAME = "VigilancePreference";

    private static PreferenceUtil instance;

    private final Context context;
    private final SharedPreferences preferences;

    private PreferenceUtil(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtil getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // One application per process on a device; a new one (as between test runs) gets its own
        // preferences.
        if (instance == null || instance.context != appContext) {
            instance = new PreferenceUtil(appContext);
        }
        return instance;
    }

    private String getString(String key) {
        return preferences.getString(key, "");
    }

    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getContactId() {
        return getString("ContactID");
    }

    public void setContactId(String contactId) {
        putString("ContactID", contactId);
    }

    public void setContactName(String contactName) {
        putString("ContactName", contactName);
    }

    public void setDate(String date) {
        putString("Date", date);
    }

    public void setDesignation(String designation) {
        putString("Designation", designation);
    }

    public void setDesignationID(String designationID) {
        putString("DesignationID", designationID);
    }

    public void setEmailID(String emailID) {
        putString("EmailID", emailID);
    }

    public void setISAuthorisedforVCR(String isAuthorisedforVCR) {
        putString("ISAuthorisedforVCR", isAuthorisedforVCR);
    }

    public void setMobileNo(String mobileNo) {
        putString("MobileNo", mobileNo);
    }

    public void setOfficeID(String officeID) {
        putString("OfficeID", officeID);
    }

    public void setOfficeName(String officeName) {
        putString("OfficeName", officeName);
    }

    public String getPassword() {
        return getString("Password");
    }

    public void setPassword(String password) {
        putString("Password", password);
    }

    /**
     * Office codes separated by '|', in the same order as getSubDivisionName.
     */
    public String getSubDivisions() {
        return getString("SubDivisions");
    }

    public void setSubDivisions(String subDivisions) {
        putString("SubDivisions", subDivisions);
    }

    public String getSubDivisionName() {
        return getString("SubDivisionName");
    }

    public void setSubDivisionName(String subDivisionName) {
        putString("SubDivisionName", subDivisionName);
    }

    /**
     * Compared verbatim with every reply's PasswordUpdatedOn.
     */
    public String getPasswordUpdatedOn() {
        return getString("PasswordUpdatedOn");
    }

    public void setPasswordUpdatedOn(String passwordUpdatedOn) {
        putString("PasswordUpdatedOn", passwordUpdatedOn);
    }

    /**
     * The push token, written by push.TokenCompleteListener and sent at login.
     */
    public String getDeviceId() {
        return getString("DeviceId");
    }

    public void setDeviceId(String deviceId) {
        putString("DeviceId", deviceId);
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean("LoggedIn", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean("LoggedIn", loggedIn).apply();
    }

    public int getTariff() {
        return preferences.getInt("Tariff", 0);
    }

    public void setTariff(int tariff) {
        preferences.edit().putInt("Tariff", tariff).apply();
    }
}
