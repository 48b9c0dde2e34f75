/*
 * Runs the startup screen. When the device reports a connection, it asks a remote endpoint for app
 * settings and copies them into Config's static fields. It then either opens ActivityMain (after a
 * one-second pause, or once an interstitial loads or fails) or shows a dialog whose only button
 * closes the activity. The dialog appears when the returned package name is empty or differs from
 * this app's. A failed or empty response, like the offline case, falls back to the delayed start
 * of ActivityMain. AdsGenerator reads the Config ids written here, so the response must be applied
 * before loadInterstitialAd picks a network.
 */
package com.brilevel.pelotard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.AppnextAdCreativeType;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brilevel.pelotard.activities.ActivityMain;
import com.brilevel.pelotard.extra.Network;
import com.brilevel.pelotard.models.Ads;
import com.brilevel.pelotard.rests.RestAdapter;
import com.brilevel.pelotard.utils.API;
import com.brilevel.pelotard.utils.AdsGenerator;
import com.brilevel.pelotard.utils.Tools;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Entry screen: decides whether to fetch remote ad settings, then always either opens ActivityMain
 * or, on a package mismatch, stops at a blocking dialog.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // With no connection the request is skipped, so Config keeps whatever values it already
        // holds and ActivityMain opens after the fixed delay.
        if (Network.IsConnected()) {
            loadData();
        } else {
            splashScreen();
        }
    }

    public void loadData() {
        // The request body is the Gson tree of a fresh API object plus a method_name property,
        // sent as the string API.toBase64 returns for that JSON text.
        JsonObject jsObj = (JsonObject) new Gson().toJsonTree(new API());
        jsObj.addProperty("method_name", "get_app_details");
        Call<Ads> callBackAds = RestAdapter.createAPI().getAds(API.toBase64(jsObj.toString()));
        // enqueue runs the call asynchronously and reports back through exactly one of the two
        // callbacks below, and that callback decides the next screen.
        callBackAds.enqueue(new Callback<Ads>() {
            @Override
            public void onResponse(Call<Ads> call, Response<Ads> response) {
                // A non-2xx response gives a null body, taken as a failure. A missing field can give
                // a null that the isEmpty checks further down would dereference.
                if (response.body() == null) {
                    // Reusing onFailure sends an empty body down the same delayed-start path as a
                    // network error; the null Throwable is never read there.
                    onFailure(call, null);
                    return;
                }
                // These assignments overwrite the static Config values that BannerAds,
                // AdsGenerator and the ad code in this class read later.
                Config.ENABLE_ADMOB_BANNER_ADS = response.body().isBanner_ad();
                Config.ENABLE_ADMOB_INTERSTITIAL_ADS = response.body().isInterstitial_ad();
                Config.ENABLE_ADMOB_INTERSTITIAL_ADS_AFTER_SPLASH=response.body().isInterstitial_after_splash();
                Config.ENABLE_ADMOB_INTERSTITIAL_ADS_ON_PLAY_STREAMING=response.body().isInterstitial_on_player();
                Config.adMobBannerId = response.body().getBanner_ad_id();
                Config.adMobInterstitialId = response.body().getInterstitial_ad_id();
                Config.adMobPublisherId=response.body().getPublisher_id();
                // These ids also act as on/off switches: AdsGenerator only offers a network whose
                // matching id is non-empty.
                Config.faceBookBannerId=response.body().getFb_ad_id();
                Config.faceBookInterstitialId=response.body().getFb_interstital_ad_id();
                Config.appNextPlacementId=response.body().getApp_next_place_id();
                Config.startAppId=response.body().getStartapp_app_id();
                // The click interval arrives as a string; an empty or non-numeric one keeps the
                // interval as it was.
                try {
                    Config.ADMOB_INTERSTITIAL_ADS_INTERVAL = Integer.parseInt(response.body().getInterstitial_ad_click());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Config.isUpdateApp = response.body().isUpdate_app_status();
                Config.appUpdateVersionName = response.body().getVersion_name();
                Config.appUpdateVersionMessage = response.body().getUpdate_message();
                Config.appUpdateVersionDownloadLink = response.body().getUpdate_url();
                Config.appPrivacyPolicy=response.body().getPrivacy_policy();
                String package_name=response.body().getPackage_name();

                if(!Config.startAppId.isEmpty()){
                    // StartApp is initialised before the package check, so this runs even when the
                    // mismatch dialog ends the app; it is the only place here where the StartApp
                    // app id is passed in.
                    StartAppSDK.init(SplashActivity.this, Config.startAppId, false);
                    StartAppAd.disableSplash();
                }

                // Only continue when the server-side package name matches this app
                if (!package_name.isEmpty() && package_name.equals(getPackageName())){
                    // Ads are only considered for a matching package, so a mismatch never shows an
                    // interstitial and never reaches ActivityMain.
                    loadInterstitialAd();
                }else {
                    inValidApp();
                }
            }

            @Override
            public void onFailure(Call<Ads> call, Throwable t) {
                // Network errors, unparseable replies and the null-body case above all land here
                // and still open ActivityMain, one second later.
                splashScreen();
            }
        });
    }

    /**
     * Picks one network at random among those with a configured interstitial id and starts
     * ActivityMain as soon as that ad either loads or fails; the ad is shown over the newly
     * started screen.
     */
    private void loadInterstitialAd() {
        // With the after-splash flag off, no ad SDK is touched here and ActivityMain opens after
        // the usual one-second pause.
        if(Config.ENABLE_ADMOB_INTERSTITIAL_ADS_AFTER_SPLASH){
            String adsRandom=AdsGenerator.getAdsRandomInterstitial();
            // The switch covers all five strings getAdsRandomInterstitial can return; each ad case
            // navigates from a listener, so the splash stays up until the chosen SDK reports back.
            switch (adsRandom){
                case "AdMob":
                    com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
                    // AdsGenerator offers AdMob only when this interstitial id is non-empty.
                    interstitialAd.setAdUnitId(Config.adMobInterstitialId);
                    interstitialAd.loadAd(Tools.getAdRequest(SplashActivity.this));
                    interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // ActivityMain is started and this activity finished before show(), so
                            // closing the ad lands on ActivityMain; onAdClosed therefore needs no
                            // navigation.
                            splashWithout();
                            interstitialAd.show();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // On failure the main screen opens at once, without the one-second
                            // pause splashScreen adds.
                            splashWithout();
                        }

                        @Override
                        public void onAdClosed() {
                        }
                    });
                    break;
                case "Facebook":
                    // Registers the id from the facebook_Ads_test_id string resource as a Facebook
                    // test device before loading.
                    AdSettings.addTestDevice(getResources().getString(R.string.facebook_Ads_test_id));
                    InterstitialAd interstitialAdFB = new InterstitialAd(this, Config.faceBookInterstitialId);
                    interstitialAdFB.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

                        }

                        @Override
                        public void onError(com.facebook.ads.Ad ad, AdError adError) {
                            // Either outcome of the Facebook load starts ActivityMain; the
                            // displayed and dismissed callbacks stay empty because navigation has
                            // already happened by then.
                            splashWithout();
                        }

                        @Override
                        public void onAdLoaded(com.facebook.ads.Ad ad) {
                            splashWithout();
                            interstitialAdFB.show();
                        }

                        @Override
                        public void onAdClicked(com.facebook.ads.Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(com.facebook.ads.Ad ad) {

                        }
                    });
                    interstitialAdFB.loadAd();
                    break;
                case "AppNext":
                    // AppNext uses one placement id for interstitials and banners, so
                    // Config.appNextPlacementId alone decides whether AppNext is offered here and
                    // in BannerAds.
                    final Interstitial interstitial = new Interstitial(SplashActivity.this, Config.appNextPlacementId);
                    interstitial.loadAd();
                    interstitial.setOnAdLoadedCallback(new com.appnext.core.callbacks.OnAdLoaded() {
                        @Override
                        public void adLoaded(String banner_adapter_name, AppnextAdCreativeType appnextAdCreativeType) {
                            splashWithout();
                            interstitial.showAd();
                        }
                    });
                    interstitial.setOnAdErrorCallback(new com.appnext.core.callbacks.OnAdError() {
                        @Override
                        public void adError(String s) {
                            splashWithout();
                        }
                    });
                    break;
                case "StartApp":
                    // No app id is passed here; in this flow StartAppSDK.init has already run in
                    // onResponse, because getAdsRandomInterstitial offers StartApp only when
                    // Config.startAppId is non-empty, the same test that guards that init.
                    final StartAppAd startAppAd = new StartAppAd(this);
                    startAppAd.loadAd(new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            splashWithout();
                            startAppAd.showAd();
                        }

                        @Override
                        public void onFailedToReceiveAd(Ad ad) {
                            splashWithout();
                        }
                    });
                    break;
                case "NoAds":
                    // With no interstitial id configured, the start falls back to the one-second
                    // delay, the same as when the flag is off.
                    splashScreen();
                    break;
            }
        }else {
            splashScreen();
        }
    }

    /**
     * Opens ActivityMain after a fixed one-second pause and removes the splash from the back
     * stack.
     */
    private void splashScreen() {
        // Handler() binds to the calling thread's looper; the posted Runnable starts ActivityMain
        // and finishes this activity, for example 1000 ms after a failed request.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(this, ActivityMain.class));
            finish();
        },1000);
    }

    private void splashWithout(){
        // Same navigation as splashScreen but with no delay, called from the ad listeners once the
        // chosen SDK has answered.
        startActivity(new Intent(this, ActivityMain.class));
        finish();
    }

    private void inValidApp() {
        // With setCancelable(false), back presses and outside touches do not dismiss the dialog,
        // so OK is the only exit, and it finishes the activity without ever opening ActivityMain.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.msg_oops));
        builder.setMessage(getResources().getString(R.string.msg_validate));

        builder.setPositiveButton(getResources().getString(R.string.option_ok), (dialog, which) -> {
            finish();
        });

        builder.setCancelable(false);
        builder.show();
    }
}
