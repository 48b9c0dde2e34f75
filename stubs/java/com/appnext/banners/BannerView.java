// Stand-in for the AppNext SDK (no registry here serves it): it serves no ad.
package com.appnext.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.appnext.core.AppnextError;

/** An empty banner view: every load answers onError, later on the main looper. */
public class BannerView extends View {
    private BannerListener bannerListener;
    private String placementId;
    private BannerSize bannerSize;

    public BannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerSize(BannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void loadAd(BannerAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bannerListener != null) bannerListener.onError(new AppnextError(AppnextError.NO_ADS));
        });
    }
}
