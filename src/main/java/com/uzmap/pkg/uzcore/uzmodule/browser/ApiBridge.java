/*
 * Carries out the operations that the page's interface exposes and owns the one in-app
 * BrowserView. Calls arrive by object and method name through execute, which accepts only the
 * "api" object, or by number through executeByTag and ApiNames. Both paths build a UZModuleContext
 * and go through call, which runs run on the UI thread and blocks until it returns. Events from
 * the open browser come back through the BrowserClient methods. They reach the page as calls of
 * its event function on the main web view.
 */
package com.uzmap.pkg.uzcore.uzmodule.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.uzmap.pkg.device.DeviceInfo;
import com.uzmap.pkg.device.StatusBarUtils;
import com.uzmap.pkg.util.layout.LayoutParamsUtils;
import com.uzmap.pkg.uzcore.CoreConfig;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.engine.config.Constants;
import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.browser.view.BrowserCallback;
import com.uzmap.pkg.uzmodules.browser.view.BrowserClient;
import com.uzmap.pkg.uzmodules.browser.view.BrowserView;
import com.uzmap.pkg.uzmodules.browser.view.HeaderUtils;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * ClassName: ApiBridge<br/>
 * Function: 页面接口背后的操作，以及页面上打开的浏览器<br/>
 */
class ApiBridge implements BrowserClient {

    private final UZWebView webView;
    private final BrowserModule module;
    /**
     * The open browser, or null; openBrowser and closeBrowser keep at most one at a time.
     */
    private BrowserView browser;

    ApiBridge(UZWebView webView, BrowserModule module) {
        this.webView = webView;
        this.module = module;
    }

    /**
     * 0 gives the system version, 1 gives "true" or "false" for debug mode, and any other number
     * gives an empty string.
     */
    String getAttribute(int what) {
        switch (what) {
            case 0:
                return DeviceInfo.systemVersion;
            case 1:
                return String.valueOf(DeviceInfo.isDebugMode());
            default:
                return "";
        }
    }

    /**
     * null for an operation that gives no value, or an unknown object or name.
     */
    ModuleResult execute(String jsobject, String jsmethod, UZModuleContext ctx) {
        if (!"api".equals(jsobject)) {
            return null;
        }
        // A null context becomes an empty one, so every opt lookup in run returns its default.
        Object value = call(jsmethod, ctx != null ? ctx : new UZModuleContext(null, webView));
        return value != null ? new ModuleResult(value) : null;
    }

    BrowserResult executeByTag(int tag, String json) {
        // Example: tag 7 names goBack, and its Boolean is wrapped. An unknown tag gives a null
        // name and so a null result.
        Object value = call(ApiNames.nameOf(tag), new UZModuleContext(json, webView));
        return value != null ? new BrowserResult(value) : null;
    }

    void updateState(boolean show, String title) {
        // Without an open browser the state is dropped.
        if (browser != null) {
            browser.setTitleVisible(show);
            browser.onReceivedTitle(title);
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (browser != null) {
            browser.handleActivityResult(requestCode, resultCode, data);
        }
    }

    void clean() {
        closeBrowser();
    }

    private Object call(final String name, final UZModuleContext ctx) {
        // Unknown tags end here without touching the UI thread.
        if (name == null) {
            return null;
        }
        return onUiThread(new Callable<Object>() {
            @Override
            public Object call() {
                return run(name, ctx);
            }
        });
    }

    private Object run(String name, UZModuleContext ctx) {
        Activity ac = getActivity();
        switch (name) {
            case "setKeepScreenOn":
                // The value that StatusBarUtils returns is what the page receives.
                return StatusBarUtils.setKeepScreenOn(ac, ctx.optBoolean("keepOn"));
            case "setFullScreen":
                StatusBarUtils.setFullscreen(ac, ctx.optBoolean("fullScreen"), ctx.optBoolean("hideSystemBar"));
                return null;
            case "setStatusBarStyle":
                // Integer.MAX_VALUE is passed for a color that is absent or unreadable.
                StatusBarUtils.setStatusBarStyle(ac, color(ctx, "color", Integer.MAX_VALUE),
                        color(ctx, "taskColor", Integer.MAX_VALUE), ctx.optBoolean("blackText"));
                return null;
            case "setScreenSecure":
                StatusBarUtils.setSecureFlag(ac, ctx.optBoolean("secure"));
                return null;
            case "openBrowser":
                openBrowser(ac, ctx);
                return null;
            case "loadUrl":
                if (browser != null) {
                    browser.loadUrl(ctx.optString("url"), HeaderUtils.toMap(headers(ctx)));
                }
                return null;
            case "evaluateScript":
                if (browser != null) {
                    browser.evaluateScript(ctx.optString("script"));
                }
                return null;
            case "goBack":
                // false when no browser is open.
                return browser != null && browser.goBack();
            case "goForward":
                return browser != null && browser.goForward();
            case "closeBrowser":
                closeBrowser();
                return null;
            default:
                return null;
        }
    }

    private void openBrowser(Activity ac, UZModuleContext ctx) {
        // Any browser already open is removed and destroyed first.
        closeBrowser();
        browser = new BrowserView(ac, this, CoreConfig.getInstance().isImmersive());
        ac.addContentView(browser, LayoutParamsUtils.createMatchParentFrameParams());
        Bundle params = new Bundle();
        params.putString("url", ctx.optString("url"));
        params.putBundle("headers", headers(ctx));
        // Keys the page left out take defaults: height 3, visible true, a white background, black
        // text and zoom off. Headers stay null when the page gave none.
        params.putInt("color", color(ctx, "color", 0xff45c01a));
        params.putInt("height", ctx.optInt("height", 3));
        params.putBoolean("visible", ctx.optBoolean("visible", true));
        params.putInt("bg", color(ctx, "bg", Color.WHITE));
        params.putInt("textColor", color(ctx, "textColor", Color.BLACK));
        params.putBoolean("scaleEnabled", ctx.optBoolean("scaleEnabled"));
        browser.setParams(params);
    }

    private void closeBrowser() {
        if (browser == null) {
            return;
        }
        // Detached from its parent before destroy, then set to null, so later calls are ignored
        // and a second close does nothing.
        ViewGroup parent = (ViewGroup) browser.getParent();
        if (parent != null) {
            parent.removeView(browser);
        }
        browser.destroy();
        browser = null;
    }

    private static Bundle headers(UZModuleContext ctx) {
        JSONObject json = ctx.optJSONObject("headers");
        if (json == null) {
            return null;
        }
        Bundle headers = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Each value is stored as text, so {"X-Id": 5} becomes "5".
            headers.putString(key, json.optString(key));
        }
        return headers;
    }

    /**
     * A "#RRGGBB" value; absent or unreadable gives the fallback.
     */
    private static int color(UZModuleContext ctx, String key, int fallback) {
        try {
            // optString gives "" for a missing key and parseColor rejects it, so absence and bad
            // input both end in the fallback. "#ff0000" gives 0xffff0000.
            return Color.parseColor(ctx.optString(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * The page calls on a thread of its own; views belong to the UI thread, and the call waits.
     */
    private <T> T onUiThread(Callable<T> callable) {
        FutureTask<T> task = new FutureTask<T>(callable);
        // On the main thread the task runs in place. Posting it and then blocking in get would
        // wait on the very thread that is waiting.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            module.runOnUiThread(task);
        }
        try {
            return task.get();
        } catch (ExecutionException e) {
            // A runtime exception from the task is rethrown unchanged; a checked one is wrapped.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            // An interrupted wait gives null, the same as an operation that has no value.
            return null;
        }
    }

    /**
     * One call of the page's event function, while the module is valid.
     */
    private void sendEvent(String name, JSONObject json) {
        if (!module.isValid()) {
            return;
        }
        // For "progress" with {"progress":50} this builds
        // window.onBrowserEvent&&onBrowserEvent("progress",{"progress":50}). The guard skips the
        // call when the page defines no such function.
        final String script = "window." + Constants.EVENT_FUNCTION + "&&" + Constants.EVENT_FUNCTION
                + "(" + JSONObject.quote(name) + "," + json + ");";
        onUiThread(new Callable<Object>() {
            @Override
            public Object call() {
                webView.evaluateJavascript(script, null);
                return null;
            }
        });
    }

    private void sendEvent(String name, String key, Object value) {
        // Wraps one key and value as a one-entry JSON object.
        sendEvent(name, new JSONObject(Collections.singletonMap(key, value)));
    }

    @Override
    public void launchForResult(BrowserCallback callback, Intent intent, int request) {
        // The result returns through MainActivity.onActivityResult to this bridge, which hands it
        // to the open browser.
        getActivity().startActivityForResult(intent, request);
    }

    @Override
    public boolean handleBack() {
        // Back from the title bar closes the browser and reports the back press as handled.
        closeBrowser();
        return true;
    }

    @Override
    public void onUrlChanged(String url) {
        sendEvent("urlChanged", "url", url);
    }

    @Override
    public void onPageStarted(String url) {
        sendEvent("pageStarted", "url", url);
    }

    @Override
    public void onPageFinished(String url) {
        sendEvent("pageFinished", "url", url);
    }

    @Override
    public void onProgressChanged(int progress) {
        sendEvent("progress", "progress", progress);
    }

    @Override
    public void onReceivedTitle(String title) {
        sendEvent("title", "title", title);
    }

    @Override
    public Activity getActivity() {
        return (Activity) webView.getContext();
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    @Override
    public View getWebView() {
        // null while no browser is open.
        return browser != null ? browser.getWebView() : null;
    }

    @Override
    public void onEvent(String name, JSONObject extra) {
        // A null extra is sent as {}.
        sendEvent(name, extra != null ? extra : new JSONObject());
    }

}
