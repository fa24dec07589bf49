/*
 * Opens a web view on the bundled asset page of the DemoData passed as the DemoData parcelable
 * extra, and titles the screen with its title; unlike the preview screen it makes no network
 * check.
 */
package com.norritec.project;

import android.os.Bundle;
import android.webkit.WebView;

import com.norritec.workshop_for_nodemcu.MyLangCompat;

/** Shows an owned project: its title and its page. */
public class Activity_webview_demo extends MyLangCompat {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DemoData data = getIntent().getParcelableExtra("DemoData");
        setTitle(data.strTitle);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/" + data.strAssetHtml);
    }
}
