/*
 * Host side of the in-app browser. It starts activities for the browser, handles back, and
 * supplies the activity and web view. It also receives page, progress, title and custom events.
 * ApiBridge implements it.
 */
package com.uzmap.pkg.uzmodules.browser.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

/**
 * ClassName: BrowserClient<br/>
 * Function: 浏览器的宿主，接收浏览器的事件<br/>
 */
public interface BrowserClient {

    void launchForResult(BrowserCallback callback, Intent intent, int request);

    boolean handleBack();

    void onUrlChanged(String url);

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onProgressChanged(int progress);

    void onReceivedTitle(String title);

    Activity getActivity();

    boolean shouldOverrideUrlLoading(String url);

    View getWebView();

    void onEvent(String name, JSONObject extra);

}
