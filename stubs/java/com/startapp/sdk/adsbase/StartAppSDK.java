// Stand-in for the StartApp SDK (no registry here serves it): it serves no ad.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    private static String appId;

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        StartAppSDK.appId = appId;
    }
}
