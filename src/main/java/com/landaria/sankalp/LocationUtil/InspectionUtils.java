/*
 * Answers whether the device has a connected network, either through an instance bound to a
 * context or through the static check that the instance method calls.
 */
package com.landaria.sankalp.LocationUtil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class InspectionUtils {
    private final Context context;

    public InspectionUtils(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        return isInternetAvailable(context);
    }

    /**
     * Returns false when no network is active, because getActiveNetworkInfo then gives null;
     * otherwise it reports that network's connected state.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
