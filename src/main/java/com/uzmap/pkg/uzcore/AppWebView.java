/*
 * A UZWebView that keeps the CoreConfig it was created with and turns on JavaScript for its pages.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;

/**
 * ClassName: AppWebView<br/>
 * Function: 应用主页面的 WebView<br/>
 */
public class AppWebView extends UZWebView {

    private final CoreConfig config;

    public AppWebView(Activity activity, CoreConfig config) {
        super(activity);
        this.config = config;
        // Without script enabled the page could not call the interface that MainActivity adds.
        getSettings().setJavaScriptEnabled(true);
    }

    public CoreConfig getConfig() {
        return config;
    }

}
