/*
 * Builds a vertical browser screen with a title bar on top and, below it, a frame holding a
 * WebView with a thin progress bar overlaid at its top. WebView events come in through
 * ChromeClient and ViewClient as BrowserClient calls on this view, which updates the title and
 * progress bar and forwards each event to the outer client. A "$api$" JavaScript object lets page
 * scripts send named JSON events that reach the client the same way. After destroy() the client is
 * dropped and loads, scripts and navigation become no-ops.
 */
package com.uzmap.pkg.uzmodules.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.uzmap.pkg.uzkit.UZUtility;

import java.util.Map;

import org.json.JSONObject;

public class BrowserView extends LinearLayout implements BrowserClient {

    private BrowserWebView webView;
    private TitleBar titleBar;
    private ProgressBar progressBar;
    private boolean visible;

    private BrowserClient client;
    private BrowserCallback callback;

    /**
     * Set once by destroy() and never cleared; the public navigation and load methods check it
     * first.
     */
    private boolean destroyed;
    /**
     * Tracks whether the progress bar is shown, so visibility is toggled only when loading starts
     * or ends.
     */
    private boolean loading;

    public BrowserView(Context context, BrowserClient client, boolean immersed) {
        super(context);
        this.client = client;
        setOrientation(VERTICAL);

        titleBar = new TitleBar(context, this);

        // In immersed mode the title bar grows by 25dp and is padded by the same amount, keeping
        // its content below the status bar: 70dp total instead of 45dp.
        int statusHeight = 0;
        if (immersed) {
            statusHeight = UZUtility.dipToPix(25);
        }
        int titleH = statusHeight + UZUtility.dipToPix(45);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleH);
        titleBar.setPadding(0, statusHeight, 0, 0);
        titleBar.setLayoutParams(llp);
        addView(titleBar);

        FrameLayout weblayout = new FrameLayout(context);
        webView = createWebView(context);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(flp);
        webView.setWebChromeClient(new ChromeClient(this));
        webView.setWebViewClient(new ViewClient(this));
        weblayout.addView(webView);

        // Starting color only; setParams replaces it with the "color" value.
        progressBar = new ProgressBar(context, 0xff45c01a);
        int progressHeight = UZUtility.dipToPix(3);
        FrameLayout.LayoutParams flp1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, progressHeight);
        progressBar.setLayoutParams(flp1);
        weblayout.addView(progressBar);

        // Starts in the finished state so the bar is hidden until a page reports progress; the
        // client, already set, also receives this 100.
        onProgressChanged(100);

        // Zero height with weight 1 makes the web frame fill whatever space the title bar leaves.
        LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        llp1.weight = 1;
        weblayout.setLayoutParams(llp1);
        addView(weblayout);

    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Missing int keys read as 0, so an absent "height" collapses the bar and an absent "color"
     * makes it transparent. Visibility is applied before background and text color because those
     * two are ignored while the title is hidden. An empty url shows a toast and loads nothing.
     */
    public void setParams(Bundle params) {
        if (params == null) {
            return;
        }
        setProgressColor(params.getInt("color"));
        setProgressHeight(params.getInt("height"));
        setTitleVisible(params.getBoolean("visible", true));
        setTitleBackground(params.getInt("bg"));
        setTitleTextColor(params.getInt("textColor"));
        setScaleEnabled(params.getBoolean("scaleEnabled", false));
        String url = params.getString("url");
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url, HeaderUtils.toMap(params.getBundle("headers")));
        } else {
            Toast.makeText(getContext(), "无效的url", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set the progress bar color.
     * @param color the color
     */
    public void setProgressColor(int color) {
        progressBar.setColor(color);
    }

    /**
     * Set the progress bar height.
     * @param height the height
     */
    public void setProgressHeight(int height) {
        // Negative heights are ignored; 0 is accepted and hides the bar by size.
        if (height < 0) {
            return;
        }
        int progressHeight = UZUtility.dipToPix(height);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, progressHeight);
        progressBar.setLayoutParams(flp);
    }

    public void setTitleBackground(int bg) {
        // Ignored while hidden, and a later setTitleVisible(true) does not restore a color skipped
        // here.
        if (visible) {
            titleBar.setBackgroundColor(bg);
        }
    }

    public void setTitleTextColor(int color) {
        if (visible) {
            titleBar.setTitleColor(color);
        }
    }

    public void setTitleVisible(boolean visible) {
        this.visible = visible;
        if (visible) {
            titleBar.setVisibility(VISIBLE);
        } else {
            titleBar.setVisibility(GONE);
        }
    }

    /**
     * Allow users to zoom page
     * @param enabled If true, users should be able to scale page
     */
    public void setScaleEnabled(boolean enabled) {
        ScaleHelper.setScaleEnabled(webView, enabled);
    }

    /**
     * Loads the given URL with optional headers; a user-agent header also sets the user agent.
     * @param url the URL of a web page
     * @param headers  (optional)
     */
    public final void loadUrl(String url, Map<String, String> headers) {
        // Without headers the plain load is used; with headers the user-agent is applied first,
        // and the header map is still sent with the request.
        if (isDestroyed()) {
            return;
        }

        if (headers == null) {
            webView.loadUrl(url);
        } else {
            setUserAgent(headers);
            webView.loadUrl(url, headers);
        }
    }

    private void setUserAgent(Map<String, String> headers) {
        if (headers == null) {
            return;
        }

        // Key match is case-insensitive and null keys are skipped; only the first matching entry
        // is used, so a second user-agent entry has no effect.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            final String key = entry.getKey();
            if (key == null) {
                continue;
            }

            final String UA = "user-agent";
            if (!UA.equalsIgnoreCase(key)) {
                continue;
            }

            webView.getSettings().setUserAgentString(entry.getValue());
            break;
        }
    }

    /**
     * Runs JavaScript in the WebView through a javascript: URL.
     * @param js the expressions
     */
    public final void evaluateScript(String js) {
        if (isDestroyed()) {
            return;
        }
        // Runs the code by loading it as a javascript: URL, so no result comes back.
        webView.loadUrl("javascript:" + js);
    }

    /**
     * If the WebView has an history item available, go back one page in the WebView's history. 
     */
    public final boolean goBack() {
        if (isDestroyed() || !webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    /**
     * If the WebView has an forward history item available, move forward one page in the WebView's history.  
     */
    public final boolean goForward() {
        if (isDestroyed() || !webView.canGoForward()) {
            return false;
        }
        webView.goForward();
        return true;
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback is cleared after one delivery, which lets launchForResult accept the next
        // request.
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
            callback = null;
        }
    }

    @Override
    public final void launchForResult(BrowserCallback callback, Intent intent, int request) {
        // Only one request can be pending; a second call before handleActivityResult is dropped
        // silently.
        if (this.callback == null) {
            this.callback = callback;
            this.client.launchForResult(callback, intent, request);
        }
    }

    @Override
    public boolean handleBack() {
        // Returns false when the back press is passed to the client, even if the client consumes
        // it; with no web view nothing happens.
        boolean canGoBack = false;
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
                canGoBack = true;
            } else {
                if (client != null) {
                    client.handleBack();
                }
            }
        }
        return canGoBack;
    }

    @Override
    public void onUrlChanged(String message) {
        if (client != null) {
            client.onUrlChanged(message);
        }
    }

    @Override
    public void onPageStarted(String url) {
        if (client != null) {
            client.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(String url) {
        if (client != null) {
            client.onPageFinished(url);
        }
        // Forces completion so the bar is hidden even when the chrome client never reported 100.
        onProgressChanged(100);
    }

    @Override
    public void onProgressChanged(int progress) {
        if (progressBar != null) {
            // Values of 100 or more mark the load finished.
            if (progress >= 100) {
                progressBar.setProgress(10000);
                progressBar.setVisibility(View.GONE);
                loading = false;
            } else {
                if (!loading) {
                    progressBar.setVisibility(View.VISIBLE);
                    loading = true;
                }
                // Scales to the bar's 0–10000 range: 37 becomes 37 * 10000 / 100 = 3700.
                progressBar.setProgress(progress * 10000 / 100);
            }
        }

        if (client != null) {
            client.onProgressChanged(progress);
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        if (client != null) {
            client.onReceivedTitle(title);
        }
        // isShown() is false when the title bar or any ancestor is hidden, so a hidden title is
        // not updated.
        if (titleBar.isShown()) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public Activity getActivity() {
        // Requires the view to be created with an Activity context, otherwise the cast throws.
        return (Activity) getContext();
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // The decision rests entirely with the outer client.
        return client.shouldOverrideUrlLoading(url);
    }

    @Override
    public View getWebView() {
        return webView;
    }

    public void destroy() {
        // Marked destroyed and detached from the client first, so later calls and forwarded
        // callbacks stop even if teardown throws.
        destroyed = true;
        client = null;
        if (webView != null) {
            try {
                // The bridge object is removed before destroy(); any exception from either call is
                // ignored.
                webView.removeJavascriptInterface("$api$");
                webView.destroy();
            } catch (Exception ignored) {
            }
        }
    }

    public BrowserWebView createWebView(Context context) {
        BrowserWebView webView = new BrowserWebView(context, null);
        // Software rendering is used only when HeaderUtils asks for it.
        if (HeaderUtils.useSoftwareLayer()) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void sendEvent(String message) {
                // Bridge methods run on a WebView background thread, so onEvent and the client see
                // events there. Null or malformed JSON is dropped; a missing "name" becomes "" and
                // a missing or non-object "extra" becomes null.
                if (message == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(message);
                    String name = json.optString("name");
                    onEvent(name, json.optJSONObject("extra"));
                } catch (Exception ignored) {
                }
            }
        }, "$api$");
        return webView;
    }

    @Override
    public void onEvent(String name, JSONObject extra) {
        if (client != null) {
            client.onEvent(name, extra);
        }
    }

}
