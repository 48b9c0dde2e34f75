// Stand-in for the StartApp SDK (no registry here serves it): it serves no ad.
package com.startapp.sdk.adsbase;

public class Ad {
}
