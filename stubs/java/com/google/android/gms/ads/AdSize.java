// Stand-in for the AdMob SDK (no registry here serves it): it serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as asked, 50 dp tall. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Fixed height; AdMob derives it from the width and device.
        return new AdSize(width, 50);
    }
}
