package com.norrenex.unetv.rest.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the active network.
 */
public class NetworkUtils {

    private NetworkUtils() {}

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isOnLine(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Same as isOnLine; the SOAP calls use it to tell being offline from a server failure.
     */
    public static boolean validateConnection(Context context) {
        return isOnLine(context);
    }

    /**
     * True when the active network is Wi-Fi.
     */
    public static boolean validateWifiEnable(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }
}
