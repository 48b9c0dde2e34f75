/*
 * Checks four ways out of the splash against the local admin panel and Robolectric's clock: a
 * normal reply that also sets Config values, an HTTP error reply, no network, and a reply for
 * another package. Each test starts the splash and drives the main looper. It then checks which
 * activity the splash started, whether it is finishing, or the dialog it shows.
 */
package com.brilevel.pelotard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.brilevel.pelotard.activities.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppHost {

    @Test
    public void onlineLaunchTakesThePanelsSettingsAndOpensTheMainScreen() throws Exception {
        SplashActivity splash = launch(SplashActivity.class, null);
        Activity[] next = {null};
        // The lambda stores whatever the splash started, so next[0] holds it once waitFor returns
        // true.
        assertTrue(waitFor(() -> (next[0] = follow(splash)) != null));
        assertEquals(ActivityMain.class, next[0].getClass());
        assertTrue(splash.isFinishing());
        // AppHost reset these to "" and 1 before the test, so the values here can only have come
        // from the panel's reply.
        assertEquals("00000000-0000-0000-0000-000000000000", Config.appNextPlacementId);
        assertEquals(3, Config.ADMOB_INTERSTITIAL_ADS_INTERVAL);
    }

    @Test
    public void panelsErrorStatusIsTakenAsAFailureAndTheMainScreenOpens() throws Exception {
        // Frees the panel's port, so the plain HTTP server below can bind the same port the app is
        // built to call.
        stopPanel();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(Config.ADMIN_PANEL_URL).getPort()), 0);
        server.createContext("/", exchange -> {
            // Every path answers 503, and a length of -1 means no body is sent.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        try {
            SplashActivity splash = launch(SplashActivity.class, null);
            Activity[] next = {null};
            assertTrue(waitFor(() -> (next[0] = follow(splash)) != null));
            assertEquals(ActivityMain.class, next[0].getClass());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void offlineLaunchOpensTheMainScreenAfterOneSecond() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash takes its offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = launch(SplashActivity.class, null);
        // Idling 900 ms and then 100 ms more pins the delay: nothing is started before the first
        // second ends, and the main screen is started once it does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ActivityMain.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anotherPackageStopsAtTheBlockingDialogWhoseOkClosesTheApp() throws Exception {
        startPanel(Paths.get("stubs/backend/other-package.json"));
        SplashActivity splash = launch(SplashActivity.class, null);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pressing the positive button must finish the splash without starting any activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
