// Stand-in for the AdMob SDK (no registry here serves it): it serves no ad.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        // AdMob's own toString gives JSON instead.
        return code + ": " + message;
    }
}
