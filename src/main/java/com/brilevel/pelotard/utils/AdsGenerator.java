/*
 * Picks one ad network at random among those whose ids in Config are non-empty, returning its name
 * or "NoAds" when none qualify; the banner and interstitial variants differ only in which AdMob
 * and Facebook ids they check.
 */
package com.brilevel.pelotard.utils;

import com.brilevel.pelotard.Config;

import java.util.ArrayList;
import java.util.Random;

public class AdsGenerator {
    /**
     * Candidates are added in a fixed order and one is chosen uniformly; for example, with only
     * the AdMob banner id and startAppId set, the list is [AdMob, StartApp] and each comes back
     * half the time.
     */
    public static String getAdsRandom(){
        ArrayList<String> adsCollection=new ArrayList<>();
        if(!Config.adMobBannerId.isEmpty()){
            adsCollection.add("AdMob");
        }
        if(!Config.faceBookBannerId.isEmpty()){
            adsCollection.add("Facebook");
        }
        if(!Config.appNextPlacementId.isEmpty()){
            adsCollection.add("AppNext");
        }
        if(!Config.startAppId.isEmpty()){
            adsCollection.add("StartApp");
        }
        if(adsCollection.size()>0){
            return adsCollection.get(new Random().nextInt(adsCollection.size()));
        }
        return "NoAds";
    }

    public static String getAdsRandomInterstitial(){
        ArrayList<String> adsCollection=new ArrayList<>();
        if(!Config.adMobInterstitialId.isEmpty()){
            adsCollection.add("AdMob");
        }
        if(!Config.faceBookInterstitialId.isEmpty()){
            adsCollection.add("Facebook");
        }
        if(!Config.appNextPlacementId.isEmpty()){
            adsCollection.add("AppNext");
        }
        if(!Config.startAppId.isEmpty()){
            adsCollection.add("StartApp");
        }
        if(adsCollection.size()>0){
            return adsCollection.get(new Random().nextInt(adsCollection.size()));
        }
        return "NoAds";
    }
}
