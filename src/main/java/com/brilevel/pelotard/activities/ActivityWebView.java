/*
 * Loads the page from pageUrl in a full-screen WebView with JavaScript on; the WebViewClient keeps
 * followed links inside this view instead of handing them to a browser.
 */
package com.brilevel.pelotard.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a WEB channel's page ("videoUrl") in a WebView with JavaScript on.
 */
public class ActivityWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(pageUrl());
    }

    /**
     * Subclasses override this to load another page built from their own extras.
     */
    protected String pageUrl() {
        return getIntent().getStringExtra("videoUrl");
    }
}
