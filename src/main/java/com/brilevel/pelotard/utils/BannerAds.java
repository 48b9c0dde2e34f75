/*
 * Fills a caller-supplied LinearLayout with one banner from the network AdsGenerator.getAdsRandom
 * picks, or hides the layout when banners are off or no banner id is configured. The on/off switch
 * is the server value SplashActivity stores in Config.ENABLE_ADMOB_BANNER_ADS. On a failed load,
 * each network's listener hides the whole layout, except AdMob's, which hides only its own view.
 */
package com.brilevel.pelotard.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerSize;
import com.appnext.core.AppnextError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.brilevel.pelotard.Config;
import com.brilevel.pelotard.R;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;

public class BannerAds {

    public static void ShowBannerAds(final Activity activity, final LinearLayout mAdViewLayout){
        // Boolean.parseBoolean enables banners only for the text "true" in any letter case; "1",
        // "yes", an empty string or null all count as off.
        if(Boolean.parseBoolean(Config.ENABLE_ADMOB_BANNER_ADS)){
            String adsRandom=AdsGenerator.getAdsRandom();
            switch (adsRandom){
                case "AdMob":
                    // MobileAds.initialize is called on every AdMob banner request with an empty
                    // completion callback, and loadAd follows without waiting for it.
                    MobileAds.initialize(activity, initializationStatus -> {

                    });

                    final com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(activity);
                    mAdView.setAdUnitId(Config.adMobBannerId);
                    mAdViewLayout.addView(mAdView);

                    // The anchored adaptive size takes the screen width in dp from getAdsWidth, so
                    // the banner's height follows the device width and current orientation.
                    mAdView.setAdSize(com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, getAdsWidth(activity)));
                    mAdView.loadAd(Tools.getAdRequest(activity));
                    mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Only the AdMob view is hidden here, so mAdViewLayout stays visible,
                            // unlike in the other networks' failure handlers.
                            mAdView.setVisibility(View.GONE);
                        }
                    });
                    break;
                case "Facebook":
                    // Facebook banners use the fixed BANNER_HEIGHT_50 size and
                    // Config.faceBookBannerId, the same id AdsGenerator checked before offering
                    // Facebook.
                    AdView adView = new AdView(activity, Config.faceBookBannerId, AdSize.BANNER_HEIGHT_50);
                    AdSettings.addTestDevice(activity.getResources().getString(R.string.facebook_Ads_test_id));
                    mAdViewLayout.addView(adView);
                    adView.loadAd();
                    adView.setAdListener(new com.facebook.ads.AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            mAdViewLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    break;
                case "AppNext":
                    // The AppNext banner uses the placement id it shares with AppNext
                    // interstitials and the standard BANNER size, and the layout is centred around
                    // it.
                    com.appnext.banners.BannerView bannerView = new com.appnext.banners.BannerView(activity);
                    bannerView.setPlacementId(Config.appNextPlacementId);
                    bannerView.setBannerSize(BannerSize.BANNER);
                    BannerAdRequest request = new BannerAdRequest();
                    bannerView.loadAd(request);

                    mAdViewLayout.addView(bannerView);
                    mAdViewLayout.setGravity(Gravity.CENTER);
                    bannerView.setBannerListener(new com.appnext.banners.BannerListener(){
                        @Override
                        public void onError(AppnextError appnextError) {
                            super.onError(appnextError);
                            mAdViewLayout.setVisibility(View.GONE);
                        }
                    });
                    break;
                case "StartApp":
                    // No app id is passed here; the StartApp id is given once through
                    // StartAppSDK.init in SplashActivity, under the same non-empty test
                    // getAdsRandom applies.
                    Banner startAppBanner=new Banner(activity);
                    mAdViewLayout.addView(startAppBanner);
                    mAdViewLayout.setGravity(Gravity.CENTER);
                    startAppBanner.setBannerListener(new BannerListener() {
                        @Override
                        public void onReceiveAd(View view) {

                        }

                        @Override
                        public void onFailedToReceiveAd(View view) {
                            mAdViewLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onImpression(View view) {

                        }

                        @Override
                        public void onClick(View view) {

                        }
                    });
                    break;
                case "NoAds":
                    // With no banner id configured, nothing is added and the layout is hidden, the
                    // same as when banners are disabled.
                    mAdViewLayout.setVisibility(View.GONE);
                    break;
            }
        }else {
            mAdViewLayout.setVisibility(View.GONE);
        }
    }

    // Screen width in dp, used for the adaptive banner size
    private static int getAdsWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Pixels are divided by density and truncated; for example, 1080 px at density 2.625 gives
        // 411.43, returned as 411.
        return (int) (widthPixels / density);
    }

}
