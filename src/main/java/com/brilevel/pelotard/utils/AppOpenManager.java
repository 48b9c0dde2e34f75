/*
 * Loads an AdMob app-open ad and races it against a ten-second timeout, running the caller's
 * AppOpenCallback once the flow settles. fetchAd starts the load and posts the timeout on the
 * caller's Handler; a successful load cancels that timeout and goes to showAdIfAvailable, while a
 * failed load or the timeout runs the callback directly. The loaded ad and the timeout flag are
 * shared between these paths, and onDestroy clears the handler and drops the ad.
 */
package com.brilevel.pelotard.utils;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager {
    private static final long OPEN_ADS_TIMEOUT = 10_000; // 10 seconds
    private final Activity myActivity;
    private AppOpenAd appOpenAd = null;
    private final Handler mHandler;
    /**
     * Set only by the timeout and never reset, so once it fires this instance ignores late loads
     * and every further fetchAd returns at once.
     */
    private boolean isTimeOut;

    public AppOpenManager(Activity myActivity, Handler handler) {
        this.myActivity = myActivity;
        this.mHandler = handler;
    }


    public void fetchAd(String openAdsId, final AppOpenCallback mCallback) {
        // A held ad or an expired timeout makes this call a no-op, and no callback runs.
        if ( (appOpenAd != null) || isTimeOut ) {
            return;
        }


        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                super.onAdLoaded(ad);
                Log.e("DCM_OPEN_ADS", "=======>onAppOpenAdLoaded");
                // After the timeout the caller has already gone on, so a late ad is not shown.
                if (isTimeOut) return;
                try {
                    // Clears every pending message on the shared Handler, which cancels the
                    // timeout but also anything else the caller posted to it.
                    mHandler.removeCallbacksAndMessages(null);
                    appOpenAd = ad;
                    showAdIfAvailable(mCallback);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("DCM_OPEN_ADS", "=======>Open Ads AdError =" + loadAdError);
                if (isTimeOut) return;
                try {
                    mHandler.removeCallbacksAndMessages(null);

                    if (mCallback != null) {
                        mCallback.onAction();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        };

        Log.e("DCM_OPEN_ADS", "=======>start fetchAd");
        // A plain request with no extras, unlike the one Tools.getAdRequest builds.
        AdRequest request = getAdRequest();
        AppOpenAd.load(
            myActivity, openAdsId, request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);


        // set timeout run
        mHandler.postDelayed(() -> {
            // Runs only if neither load callback removed it first; after this the load callbacks
            // return early, so on this path the callback runs once.
            Log.e("DCM_OPEN_ADS", "=======>open Ads Timeout");
            isTimeOut = true;
            // Run action if wasn't done before (showed or failed)
            if (mCallback != null) {
                mCallback.onAction();
            }
        }, OPEN_ADS_TIMEOUT);

    }

    /** Creates and returns ad request. */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Removes everything pending on the shared Handler, including the timeout, so the timeout's
     * callback will not run after this.
     */
    public void onDestroy (){
        mHandler.removeCallbacksAndMessages(null);
        appOpenAd = null;
    }

    public void showAdIfAvailable(final AppOpenCallback mCallback) {
        // If the app open ad is not available yet, invoke the callback.
        if (appOpenAd == null) {
            if (mCallback != null) {
                mCallback.onAction();
            }
            return;
        }


        FullScreenContentCallback fullScreenContentCallback =
            new FullScreenContentCallback() {


                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.e("DCM_OPEN_ADS", "=======>onAdDismissedFullScreenContent");

                    // Dismissal and a failed show both clear the handler and run the callback;
                    // only dismissal drops the ad, so a later fetchAd can load again.
                    mHandler.removeCallbacksAndMessages(null);
                    if (mCallback != null) {
                        mCallback.onAction();
                    }
                    appOpenAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e("DCM_OPEN_ADS", "=======>Open Ads AdError =" + adError);
                    mHandler.removeCallbacksAndMessages(null);

                    if (mCallback != null) {
                        mCallback.onAction();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.e("DCM_OPEN_ADS", "=======>onAdShowedFullScreenContent");
                }
            };


        appOpenAd.show(myActivity);
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);

    }


}
