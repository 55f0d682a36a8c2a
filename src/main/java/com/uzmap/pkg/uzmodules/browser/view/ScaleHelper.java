/*
 * Turns pinch zoom on or off for a web view, and keeps the on-screen zoom buttons hidden either
 * way.
 */
package com.uzmap.pkg.uzmodules.browser.view;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * ClassName: ScaleHelper<br/>
 * Function: 页面缩放<br/>
 */
public final class ScaleHelper {

    public static void setScaleEnabled(WebView webView, boolean enabled) {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(enabled);
        settings.setBuiltInZoomControls(enabled);
        settings.setDisplayZoomControls(false);
    }

}
