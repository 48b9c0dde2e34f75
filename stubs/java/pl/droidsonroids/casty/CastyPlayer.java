// Stand-in for Casty (no registry here serves it), which stands for a cast device: none is
// here, so it is never connected.
package pl.droidsonroids.casty;

public class CastyPlayer {

    /** Without a connected device nothing plays. */
    public boolean loadMediaAndPlay(MediaData mediaData) {
        return false;
    }
}
