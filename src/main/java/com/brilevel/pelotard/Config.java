/*
 * Holds the app's shared settings: fixed constants such as the user-agent header name and its
 * default value, plus public static fields that keep their defaults until other code assigns them,
 * so every reader in the process sees the same values.
 */
package com.brilevel.pelotard;

public class Config {

    public static final String ADMIN_PANEL_URL = BuildConfig.SERVER_URL;
    public static final String USER_AGENT = "user-agent";
    public static final String USER_AGENT_DEFAULT = "Pelota RD";

    public static final int SPLASH_TIME = 150;
    public static final int TIMEOUT_TIME = 3;
    public static final boolean USE_LEGACY_GDPR_EU_CONSENT = true;
    /**
     * ENABLE_ADMOB_INTERSTITIAL_ADS_ON_PLAY_STREAMING has no initializer and so also starts false;
     * these flags are mutable and unsynchronized.
     */
    public static boolean isUpdateApp = false, ENABLE_ADMOB_INTERSTITIAL_ADS_AFTER_SPLASH = false, ENABLE_ADMOB_INTERSTITIAL_ADS_ON_PLAY_STREAMING,
            ENABLE_MEDIUM_ADS = false, ENABLE_MEDIUM_ADS_DESC = false, ENABLE_OPEN_ADS = false;
    /**
     * These strings start as null, so readers must handle null until something assigns them.
     */
    public static String adMobBannerId, adMobInterstitialId, appUpdateVersionName, appUpdateVersionDownloadLink,
            appUpdateVersionMessage, ENABLE_ADMOB_BANNER_ADS, ENABLE_ADMOB_INTERSTITIAL_ADS, BANNER_NETWORK, INTERSTITIAL_NETWORK,
            faceBookBannerId, faceBookInterstitialId, appNextPlacementId, admobMediumId, facebookMediumId, startAppId, MoPubBannerId, MoPubInterstitialId,
            UnityGameId, UnityBannerId, UnityInterstitialId, ADColonyAppId, ADColonyBannerId, ADColonyInterstitialId, AppLovinBannerId, AppLovinInterstitialId;
    public static String adMobPublisherId, openAdId, TEST_ADMOB_ID = "CD4DEF47BD67359A8734F5ADE2861BBA" , appPrivacyPolicy = "";
    public static int ADMOB_INTERSTITIAL_ADS_INTERVAL = 1, MEDIUM_ADS_INTERVAL = 1;

    public Config() {}

}
