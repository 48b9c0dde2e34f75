/*
 * Holds the ad and app settings returned by the getAds call: Gson fills each private field from
 * the response key of the same name, and the getters hand the values out unchanged. Nothing here
 * validates or derives a value, so a key missing from the response leaves its String field null
 * and its boolean field false, and callers must handle both.
 */
package com.brilevel.pelotard.models;

public class Ads {

    /**
     * Gson matches keys to field names exactly, so renaming a field here or a key on the server
     * silently leaves that value at its default.
     */
    private String publisher_id;

    private String unity_game_id;

    private String adcolony_app_id;

    private String startapp_app_id;

    private String app_next_place_id;

    /**
     * A primitive, so an omitted key reads as false rather than null.
     */
    private boolean intro_ads;

    private String intro_ad_id;

    private String banner_ad;

    /**
     * Kept as a raw string; any choice between networks is made by the code that reads it, not
     * here.
     */
    private String banner_network;

    private String banner_ad_id;

    private String fb_ad_id;

    private String mopub_banner_id;

    private String applovin_banner_id;

    private String adcolony_banner_id;

    private String unity_banner_id;

    private String interstitial_ad;

    private String interstitial_network;

    private String interstitial_ad_id;

    private String mopub_interstitial_id;

    private String applovin_interstitial_id;

    private String adcolony_interstitial_id;

    private String unity_interstitial_id;

    /**
     * Stored as a string, not a number; any parsing of it happens in the caller.
     */
    private String interstitial_ad_click;

    private boolean interstitial_after_splash;

    private boolean interstitial_on_player;

    private String fb_interstital_ad_id;

    private boolean medium_ads;

    private String admob_medium_ads;

    private String fb_medium_ads;

    private String admob_native_id;

    private String facebook_native_id;

    /**
     * Raw string from the response; its allowed values are not checked here.
     */
    private String medium_ads_position;

    private boolean medium_ad_desc;

    /**
     * The update fields are passed through as received; comparing version_name with the installed
     * version is left to the caller.
     */
    private boolean update_app_status;

    private String version_name;

    private String update_message;

    private String update_url;

    private String package_name;

    private String privacy_policy;

    public String getPublisher_id() {
        return publisher_id;
    }

    public String getUnity_game_id() {
        return unity_game_id;
    }

    public String getAdcolony_app_id() {
        return adcolony_app_id;
    }

    public String getStartapp_app_id() {
        return startapp_app_id;
    }

    public String getApp_next_place_id() {
        return app_next_place_id;
    }

    public boolean isIntro_ads() {
        return intro_ads;
    }

    public String getIntro_ad_id() {
        return intro_ad_id;
    }

    /**
     * Despite the is prefix this returns the String as received, so callers compare its text
     * rather than test a boolean.
     */
    public String isBanner_ad() {
        return banner_ad;
    }

    public String getBanner_Network() {
        return banner_network;
    }

    public String getBanner_ad_id() {
        return banner_ad_id;
    }

    public String getFb_ad_id() {
        return fb_ad_id;
    }

    public String getMopub_banner_id() {
        return mopub_banner_id;
    }

    public String getAppLovin_banner_id() {
        return applovin_banner_id;
    }

    public String getAdcolony_banner_id() {
        return adcolony_banner_id;
    }

    public String getUnity_banner_id() {
        return unity_banner_id;
    }

    /**
     * Like isBanner_ad, this returns the raw String, not a boolean.
     */
    public String isInterstitial_ad() {
        return interstitial_ad;
    }

    public String getInterstitial_Network() {
        return interstitial_network;
    }

    public String getInterstitial_ad_id() {
        return interstitial_ad_id;
    }

    public String getMopub_interstitial_id() {
        return mopub_interstitial_id;
    }

    public String getAppLovin_interstitial_id() {
        return applovin_interstitial_id;
    }

    public String getAdcolony_interstitial_id() {
        return adcolony_interstitial_id;
    }

    public String getUnity_interstitial_id() {
        return unity_interstitial_id;
    }

    public String getInterstitial_ad_click() {
        return interstitial_ad_click;
    }

    public boolean isInterstitial_after_splash() {
        return interstitial_after_splash;
    }

    public boolean isInterstitial_on_player() {
        return interstitial_on_player;
    }

    public String getFb_interstital_ad_id() {
        return fb_interstital_ad_id;
    }

    public boolean isMedium_ads() {
        return medium_ads;
    }

    public String getAdmob_medium_ads() {
        return admob_medium_ads;
    }

    public String getFb_medium_ads() {
        return fb_medium_ads;
    }

    public String getMedium_ads_position() {
        return medium_ads_position;
    }

    public boolean isMedium_ad_desc() {
        return medium_ad_desc;
    }

    public boolean isUpdate_app_status() {
        return update_app_status;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getUpdate_message() {
        return update_message;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPrivacy_policy() {
        return privacy_policy;
    }
}
