/*
 * Loads the page named by the path extra in an X5 WebView that fills the activity and runs its
 * scripts.
 */
package com.cynetor.jiazhuangquan.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A full-screen X5 WebView on the extra "path"; links open inside it.
 */
public class MWebViews extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Any WebViewClient keeps followed links in this view instead of handing them to another
        // app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("path"));
    }
}
