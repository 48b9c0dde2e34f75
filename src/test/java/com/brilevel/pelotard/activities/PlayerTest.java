/*
 * Robolectric tests for the two video screens. The first launches ActivityPlayerNew with the
 * extras the main screen sends, then reads the VideoView's private mUri and mHeaders fields to
 * check the URL and the user-agent header. The second fires the error listener of
 * ActivityWebViewVideo and closes the dialog it shows.
 */
package com.brilevel.pelotard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.brilevel.pelotard.AppHost;
import com.brilevel.pelotard.Config;
import com.brilevel.pelotard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends AppHost {

    /**
     * Launches the player for a fixed channel with the given userAgentType and a custom agent,
     * checks that the title comes from channel_title, and returns the VideoView.
     */
    private VideoView play(String userAgentType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPlayerNew.class)
                .putExtra("channel_url", "http://127.0.0.1:8099/live/citynews.m3u8")
                .putExtra("userAgentType", userAgentType)
                .putExtra("userAgent", "CityNewsPlayer/1.0")
                .putExtra("channel_title", "City News Live");
        ActivityPlayerNew player = launch(ActivityPlayerNew.class, intent);
        assertEquals("City News Live", player.getTitle().toString());
        return player.findViewById(R.id.videoView);
    }

    @Test
    public void playerPlaysTheUrlWithTheChannelsOwnUserAgentOrTheDefault() {
        VideoView custom = play("custom");
        // VideoView keeps its URI and headers in private fields with no getters, so they are read
        // by reflection. The custom type must send the channel's own agent under
        // Config.USER_AGENT.
        assertEquals(Uri.parse("http://127.0.0.1:8099/live/citynews.m3u8"), ReflectionHelpers.getField(custom, "mUri"));
        Map<String, String> headers = ReflectionHelpers.getField(custom, "mHeaders");
        assertEquals("CityNewsPlayer/1.0", headers.get(Config.USER_AGENT));

        // Any other type, here default, must send Config.USER_AGENT_DEFAULT instead.
        Map<String, String> plain = ReflectionHelpers.getField(play("default"), "mHeaders");
        assertEquals(Config.USER_AGENT_DEFAULT, plain.get(Config.USER_AGENT));
    }

    @Test
    public void webVideoPlaybackErrorShowsADialogWhoseCloseEndsTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWebViewVideo.class)
                .putExtra("videoUrl", "http://127.0.0.1:8099/live/ring.m3u8");
        ActivityWebViewVideo screen = launch(ActivityWebViewVideo.class, intent);
        VideoView video = screen.findViewById(R.id.videoView);
        assertEquals("http://127.0.0.1:8099/live/ring.m3u8", shadowOf(video).getVideoURIString());
        // Calls the registered error listener directly with no player and error code 1.
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button must end the screen. Idling runs the click's posted work before
        // isFinishing is checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
