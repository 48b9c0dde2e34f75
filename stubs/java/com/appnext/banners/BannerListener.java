// Stand-in for the AppNext SDK (no registry here serves it): it serves no ad.
package com.appnext.banners;

import com.appnext.core.AppnextError;

public class BannerListener {
    public void onError(AppnextError appnextError) {}
}
