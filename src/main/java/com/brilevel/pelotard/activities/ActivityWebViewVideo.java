/*
 * Plays the URL from the "videoUrl" intent extra full screen in a VideoView with standard media
 * controls. A loading indicator stays up until the player reports the video size. Playback is
 * started right after the URI is set, and again from the prepared and size-changed callbacks. Any
 * player error replaces playback with a dialog that can't be cancelled, and its only button
 * finishes the activity.
 */
package com.brilevel.pelotard.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brilevel.pelotard.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ActivityWebViewVideo extends AppCompatActivity {
    AVLoadingIndicatorView bar;
    String Url;
    String userAgent, userAgentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for as long as this activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_webview_video_player);

        VideoView videoView = findViewById(R.id.videoView);

        Url = this.getIntent().getStringExtra("videoUrl");
        bar = findViewById(R.id.load);
        userAgent = getIntent().getStringExtra("userAgent");
        userAgentType = getIntent().getStringExtra("userAgentType");
        MediaController vidControl = new MediaController(this);
        // Anchoring the controller to the VideoView places the play and pause bar over the video.
        vidControl.setAnchorView(videoView);
        videoView.setMediaController(vidControl);
        // The listener returns true, so the error counts as handled and only this activity's
        // dialog appears.
        videoView.setOnErrorListener(mOnErrorListener);

        videoView.requestFocus();
        videoView.setVideoURI(Uri.parse(Url));
        videoView.start();

        bar.setVisibility(View.VISIBLE);

 // Preparation runs asynchronously after setVideoURI, so a listener registered here after start()
 // is still called.
 videoView.setOnPreparedListener(mediaPlayer -> {
     mediaPlayer.start();
     // the loading indicator is hidden once the first video frame size is known
     mediaPlayer.setOnVideoSizeChangedListener((player, width, height) -> {
         bar.setVisibility(View.GONE);
         player.start();
     });
 });

    }

    private MediaPlayer.OnErrorListener mOnErrorListener =
            (mp, what, extra) -> {
                // The dialog can't be cancelled, so the close button, which finishes the activity,
                // is the only way out of an error.
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getResources().getString(R.string.msg_oops))
                        .setCancelable(false)
                        .setMessage(getResources().getString(R.string.source_offline))
                        .setNegativeButton(getResources().getString(R.string.dialog_close), (dialog, which) -> finish()).show();
                return true;
            };
}
