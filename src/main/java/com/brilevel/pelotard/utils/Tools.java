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
        // TEST_ADMOB_ID must hold the numeric id of a string resource as text; parseInt throws if
        // it is not a number.
        testDeviceIds.add(activity.getString(Integer.parseInt(Config.TEST_ADMOB_ID)));
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds).build();
        // Sets the configuration globally for MobileAds on every call, not only for the returned
        // request.
        MobileAds.setRequestConfiguration(configuration);

        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, LegacyGDPR.getBundleAd(activity))
                .build();
    }
}
