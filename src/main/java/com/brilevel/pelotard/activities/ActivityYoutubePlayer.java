package com.brilevel.pelotard.activities;

/**
 * Plays a YOUTUBE channel: the embed page of the video whose id comes as the "id" extra.
 */
public class ActivityYoutubePlayer extends ActivityWebView {

    @Override
    protected String pageUrl() {
        // An id "abc" gives .../embed/abc?autoplay=1, so playback starts on load.
        return "https://www.youtube.com/embed/" + getIntent().getStringExtra("id") + "?autoplay=1";
    }
}
