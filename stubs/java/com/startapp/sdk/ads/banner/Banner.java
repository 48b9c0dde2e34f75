// Stand-in for the StartApp SDK (no registry here serves it): it serves no ad.
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** An empty banner view: it loads on creation and answers onFailedToReceiveAd, later on the main looper. */
public class Banner extends View {
    private BannerListener bannerListener;

    public Banner(Activity activity) {
        super(activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bannerListener != null) bannerListener.onFailedToReceiveAd(this);
        });
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}
