// Stand-in for the StartApp SDK (no registry here serves it): it serves no ad.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

/** An interstitial that never fills: every load answers onFailedToReceiveAd, later on the main looper. */
public class StartAppAd extends Ad {
    private static boolean splashDisabled;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
        splashDisabled = true;
    }

    public void loadAd(AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(this));
    }

    /** Nothing was loaded, so nothing is shown. */
    public boolean showAd() {
        return false;
    }

    public boolean showAd(AdDisplayListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.adNotDisplayed(this));
        return false;
    }
}
