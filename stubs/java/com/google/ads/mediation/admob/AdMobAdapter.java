// Stand-in for the AdMob SDK (no registry here serves it): it serves no ad.
package com.google.ads.mediation.admob;

/** Names the AdMob network whose extras bundle a request carries. */
public class AdMobAdapter {
}
