// Stand-in for Facebook Audience Network (no registry here serves it): it serves no ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** An empty banner view: every load answers onError with no fill, later on the main looper. */
public class AdView extends View implements Ad {
    private AdListener adListener;

    /**
     * Plain View here; Audience Network's AdView is a RelativeLayout.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onError(this, AdError.NO_FILL);
        });
    }
}
