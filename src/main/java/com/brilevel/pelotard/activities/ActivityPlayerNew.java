/*
 * Plays the intent's channel_url in a VideoView with a MediaController, sending one user-agent
 * header and showing a progress view until the stream is ready. A playback error puts up a dialog
 * whose only button closes the activity.
 */
package com.brilevel.pelotard.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brilevel.pelotard.Config;
import com.brilevel.pelotard.R;

import java.util.Collections;

/**
 * Plays a stream channel ("channel_url") in a VideoView, sending the channel's own user agent when
 * its type is "custom" and the app's default otherwise.
 */
public class ActivityPlayerNew extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_video_player);
        setTitle(getIntent().getStringExtra("channel_title"));

        String userAgent = getIntent().getStringExtra("userAgent");
        // The channel's own agent is used only when the type is "custom" in any letter case and
        // the agent is non-empty; type "Custom" with agent "" still sends the default.
        if (!"custom".equalsIgnoreCase(getIntent().getStringExtra("userAgentType")) || userAgent == null || userAgent.isEmpty()) {
            userAgent = Config.USER_AGENT_DEFAULT;
        }
        View bar = findViewById(R.id.load);
        VideoView videoView = findViewById(R.id.videoView);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(mediaPlayer -> {
            bar.setVisibility(View.GONE);
            mediaPlayer.start();
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        videoView.setOnErrorListener((mp, what, extra) -> {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.msg_oops)
                    .setCancelable(false)
                    .setMessage(R.string.source_offline)
                    .setNegativeButton(R.string.dialog_close, (dialog, which) -> finish()).show();
            return true;
        });
        // The header map holds a single entry, keyed by Config.USER_AGENT.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("channel_url")),
                Collections.singletonMap(Config.USER_AGENT, userAgent));
        videoView.requestFocus();
        // Calling start before preparation only records that playback is wanted; the prepared
        // listener starts the player as well.
        videoView.start();
    }
}
