/*
 * Opens a web view on a bundled asset page named by the starting intent's extras and titles the
 * screen from the strTitle extra. When NetworkUtil finds no connected network it loads the page
 * under strAssetHtml_nointernet instead of strAssetHtml.
 */
package com.norritec.common;

import android.os.Bundle;
import android.webkit.WebView;

import com.norritec.workshop_for_nodemcu.MyLangCompat;

import utils.NetworkUtil;

/** Shows a project's preview page, or its no-internet page when offline. */
public class Activity_simple_webview extends MyLangCompat {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        setTitle(extras.getString("strTitle"));
        String page = extras.getString(NetworkUtil.isConnected(this) ? "strAssetHtml" : "strAssetHtml_nointernet");
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/" + page);
    }
}
