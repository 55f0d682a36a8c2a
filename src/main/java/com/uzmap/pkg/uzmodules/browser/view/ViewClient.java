/*
 * Forwards WebView page events to a BrowserClient, passing on only the URL. Both
 * shouldOverrideUrlLoading overloads, the string one and the request one, reduce to the same
 * client call. The client's decision therefore holds whichever overload the WebView invokes.
 */
package com.uzmap.pkg.uzmodules.browser.view;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * ClassName: ViewClient<br/>
 * Function: 页面加载事件交给浏览器的宿主<br/>
 */
public class ViewClient extends WebViewClient {

    private final BrowserClient client;

    public ViewClient(BrowserClient client) {
        this.client = client;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        client.onPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        client.onPageFinished(url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // History updates are reported as URL changes, reloads included, and isReload is not
        // passed on.
        client.onUrlChanged(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return client.shouldOverrideUrlLoading(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return client.shouldOverrideUrlLoading(request.getUrl().toString());
    }

}
