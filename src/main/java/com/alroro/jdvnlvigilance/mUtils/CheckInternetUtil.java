/*
 * Reports whether Android sees an active, connected network.
 */
package com.alroro.jdvnlvigilance.mUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class CheckInternetUtil {

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // With no active network the result is false; true means a link is up, not that a server
        // answers.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
