package com.alroro.jdvnlvigilance.mUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

/**
 * Server settings, the API key and the shared HTTP clients.
 */
public class Constants {

    /**
     * Base address of the server, always ending in '/'. Set with -Dvigilance.server=...
     */
    public static String BASE_URL = withSlash(System.getProperty("vigilance.server", "https://portal.example/"));

    /**
     * Store details page; the package name and "&hl=en" are appended. Set with -Dvigilance.store=...
     */
    public static String STORE_URL = System.getProperty("vigilance.store", "https://play.google.com/store/apps/details?id=");

    private static AsyncHttpClient client;
    private static SyncHttpClient syncClient;

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getAPIKey() {
        return "JDVVNL-VIG-2024";
    }

    /**
     * Shared client for calls from the main thread; replies arrive on the caller's looper.
     */
    public static synchronized AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        return client;
    }

    /**
     * Shared client for calls inside AsyncTask.doInBackground; each call returns after its handler
     * has run.
     */
    public static synchronized SyncHttpClient getSyncClient() {
        if (syncClient == null) {
            syncClient = new SyncHttpClient();
        }
        return syncClient;
    }
}
