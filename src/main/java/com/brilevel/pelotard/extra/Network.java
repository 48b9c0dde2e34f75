/*
 * Reports whether the device currently has a connected active network, using the application-wide
 * context so callers need not pass one.
 */
package com.brilevel.pelotard.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brilevel.pelotard.activities.App;

public class Network {

    public static boolean IsConnected(){
        ConnectivityManager connectivityManager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; that case and a missing active network both count as
        // offline.
        if (connectivityManager == null) return false;
        @SuppressLint("MissingPermission") NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null) return false;
        return activeNetwork.isConnected();
    }
}
