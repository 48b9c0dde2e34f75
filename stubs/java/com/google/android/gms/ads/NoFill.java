// Stand-in for the AdMob SDK (no registry here serves it): it serves no ad.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers a load later on the main looper, as the network would, never inside the load call. */
public final class NoFill {
    private NoFill() {}

    public static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
