/*
 * Opens the two web screens through their Dart calls. The androidwebview call shows MWebViews
 * loading the given path with JavaScript on. The WebViews call takes its title from "title", loads
 * "url" and evaluates "jsData" only once the page has finished.
 */
package com.cynetor.jiazhuangquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.cynetor.jiazhuangquan.view.MWebViews;
import com.cynetor.jiazhuangquan.view.WebViews;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class WebScreensTest extends AppTest {

    @Test
    public void androidwebviewLoadsThePath() throws Exception {
        call("androidwebview", "path", "https://example.com/p");
        Activity screen = Robolectric.buildActivity(MWebViews.class, nextStarted()).setup().get();
        WebView page = find(screen.getWindow().getDecorView(), WebView.class);
        assertEquals("https://example.com/p", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void webViewsShowsTheTitleAndRunsJsDataOnceLoaded() throws Exception {
        call("WebViews", "url", "https://example.com/w", "title", "详情", "jsData", "setData(1)");
        Activity screen = Robolectric.buildActivity(WebViews.class, nextStarted()).setup().get();
        WebView page = find(screen.getWindow().getDecorView(), WebView.class);
        ShadowWebView shadow = shadowOf(page);
        assertEquals("详情", screen.getTitle());
        assertEquals("https://example.com/w", shadow.getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // Null here shows the script is not run when the screen is created.
        assertNull(shadow.getLastEvaluatedJavascript());
        // Robolectric's WebView loads nothing, so the test reports the page finish by calling the
        // screen's own WebViewClient by hand.
        shadow.getWebViewClient().onPageFinished(page, "https://example.com/w");
        assertEquals("setData(1)", shadow.getLastEvaluatedJavascript());
    }
}
