package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.uzmap.pkg.uzcore.engine.UZEngine;

/**
 * ClassName: UZWebView<br/>
 * Function: 承载页面的 WebView，把引擎交给它的模块<br/>
 */
public class UZWebView extends WebView {

    private final UZEngine engine;

    /**
     * Kept here because the page's interface asks for it off the UI thread.
     */
    private volatile String pageUrl = "";

    public UZWebView(Context context) {
        super(context);
        engine = new UZEngine(this);
    }

    public UZEngine getEngine() {
        return engine;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    @Override
    public void loadUrl(String url) {
        // Recorded before loading, so getPageUrl gives the requested url at once.
        pageUrl = url;
        super.loadUrl(url);
    }

    /**
     * From now on the links the page follows load in this web view.
     */
    public void applyOverride() {
        // Posted, so the client is set on the UI thread even when this is called from another
        // thread.
        post(new Runnable() {
            @Override
            public void run() {
                setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Every page start, followed links included, updates the url the interface
                        // reads.
                        pageUrl = url;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning false lets this web view load the link itself.
                        return false;
                    }
                });
            }
        });
    }

}
