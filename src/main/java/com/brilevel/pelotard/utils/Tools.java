/*
 * Builds the AdMob ad request, first registering the configured test device and then attaching the
 * legacy GDPR extras bundle for the given activity.
 */
package com.brilevel.pelotard.utils;

import android.app.Activity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.brilevel.pelotard.Config;
import com.brilevel.pelotard.ads.gdpr.LegacyGDPR;

import java.util.ArrayList;
import java.util.List;

public class Tools {

    public static AdRequest getAdRequest(Activity activity) {
        List<String> testDeviceIds = new ArrayList<>();
        // TEST_ADMOB_ID is the test device's id itself.
        testDeviceIds.add(Config.TEST_ADMOB_ID);
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds).build();
        // This sets the request configuration globally, so every later ad request in the app uses
        // it, and each call replaces it again.
        MobileAds.setRequestConfiguration(configuration);

        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, LegacyGDPR.getBundleAd(activity))
                .build();
    }
}
