package com.brilevel.pelotard.ads.util;

/**
 * Called once the interstitial step is over, shown or not, so the caller may go on.
 */
public interface OnInterstitialAds {
    /**
     * Every outcome of the interstitial step ends here, so the caller's next action belongs here.
     */
    void interstitialCloseAds();
}
