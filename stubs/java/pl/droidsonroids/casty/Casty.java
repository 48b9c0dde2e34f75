// Stand-in for Casty (no registry here serves it), which stands for a cast device: none is
// here, so it is never connected.
package pl.droidsonroids.casty;

import android.app.Activity;

public class Casty {
    private final CastyPlayer player = new CastyPlayer();

    public static Casty create(Activity activity) {
        return new Casty();
    }

    public boolean isConnected() {
        return false;
    }

    public CastyPlayer getPlayer() {
        return player;
    }
}
