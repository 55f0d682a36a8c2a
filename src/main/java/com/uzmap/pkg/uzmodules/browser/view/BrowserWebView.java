package com.uzmap.pkg.uzmodules.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * ClassName: BrowserWebView<br/>
 * Function: 浏览器的 WebView<br/>
 */
public class BrowserWebView extends WebView {

    /**
     * The AttributeSet constructor lets the view also be built from a layout.
     */
    public BrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The page sends its events through $api$.sendEvent.
        getSettings().setJavaScriptEnabled(true);
    }

}
