package com.brilevel.pelotard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adminpanel.AdminPanel;

/**
 * The host's part, as a device does it: the admin panel stand-in on the port the build points the
 * app at, the manifest's PicassoProvider, activities built from the intents the app starts, and
 * the main looper run while the network answers.
 */
public abstract class AppHost {

    /**
     * Replaced by each startPanel, and null after stopPanel.
     */
    protected AdminPanel panel;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        // Config's statics outlive a test in this JVM: each starts from the offline defaults.
        Config.ENABLE_ADMOB_BANNER_ADS = null;
        Config.ENABLE_ADMOB_INTERSTITIAL_ADS = null;
        Config.ENABLE_ADMOB_INTERSTITIAL_ADS_AFTER_SPLASH = false;
        // Even at an interval of 1, no ad network is contacted while the enable flags are null.
        Config.ADMOB_INTERSTITIAL_ADS_INTERVAL = 1;
        Config.adMobBannerId = Config.faceBookBannerId = Config.adMobInterstitialId = "";
        Config.faceBookInterstitialId = Config.appNextPlacementId = Config.startAppId = "";
        startPanel(Paths.get("stubs/backend/panel.json"));
        // The authority is the application id followed by ".com.squareup.picasso". Picasso takes
        // its context from this provider.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.brilevel.pelotard.com.squareup.picasso");
    }

    @After
    public void stopHost() {
        // Each launched activity is taken through pause, stop and destroy, so none carries into
        // the next test.
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
        stopPanel();
    }

    protected void startPanel(Path data) throws Exception {
        // The old panel is stopped first so its port is free before the new one binds it. A test
        // may restart the panel with other data.
        stopPanel();
        // The port is read from Config.ADMIN_PANEL_URL, so the app's requests reach this panel.
        panel = AdminPanel.start(data, URI.create(Config.ADMIN_PANEL_URL).getPort());
    }

    protected void stopPanel() {
        if (panel != null) panel.stop();
        panel = null;
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Builds the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected Activity follow(Activity from) {
        // getNextStartedActivity consumes the intent, so each started activity is followed once.
        // It returns null when nothing new was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        try {
            // Launched with the started intent itself, so its extras reach the new activity.
            return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, a tenth of a second of its clock at a time, until the condition holds or ten seconds pass. */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 10 ms of wall time so network threads can answer, and advances the
        // looper clock by 100 ms. Ten wall seconds allow at most about 1000 rounds. A timeout
        // returns false rather than throwing.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }
}
