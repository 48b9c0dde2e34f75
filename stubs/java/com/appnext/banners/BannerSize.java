// Stand-in for the AppNext SDK (no registry here serves it): it serves no ad.
package com.appnext.banners;

public enum BannerSize {
    BANNER
}
