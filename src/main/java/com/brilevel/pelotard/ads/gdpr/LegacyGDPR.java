package com.brilevel.pelotard.ads.gdpr;

import android.app.Activity;
import android.os.Bundle;

import com.brilevel.pelotard.Config;

public class LegacyGDPR {

    /**
     * The AdMob extras: non-personalised ads ("npa" = "1") while the legacy EU consent rule is on.
     */
    public static Bundle getBundleAd(Activity activity) {
        Bundle extras = new Bundle();
        // With the rule off, the bundle stays empty and no npa extra is sent.
        if (Config.USE_LEGACY_GDPR_EU_CONSENT) {
            extras.putString("npa", "1");
        }
        return extras;
    }
}
