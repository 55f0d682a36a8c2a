/*
 * Exposes a JavaScript bridge to the page. Every @JavascriptInterface entry point except ovrri
 * first checks the current page URL against the configured access policy and the engine's
 * forbidden list, then hands the call to an ApiBridge built in the constructor. Results go back to
 * JavaScript as strings. Activity results, title-state updates and cleanup are forwarded to the
 * same bridge, so it lives exactly as long as this module.
 */
package com.uzmap.pkg.uzcore.uzmodule.browser;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.AppWebView;
import com.uzmap.pkg.uzcore.EngineUtils;
import com.uzmap.pkg.uzcore.access.AccessPolicy;
import com.uzmap.pkg.uzcore.engine.config.Constants;
import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class BrowserModule extends UZModule {

    public static final String moduleName = Constants.MODULE_NAME;

    private ApiBridge bridge;

    private AccessPolicy policy;

    public BrowserModule(UZWebView webview) {
        super(webview);
        setModuleName(moduleName);
        bridge = new ApiBridge(webview, this);
        // The cast requires the hosting web view to be an AppWebView; the policy is read once
        // here, so later config changes are not seen.
        policy = ((AppWebView) webview).getConfig().getAccessPolicy();
    }

    /**
     * Only prints the stack trace, so a denied call returns the same null as an empty result.
     */
    private void logSecurityError(SecurityException e) {
        e.printStackTrace();
    }

    /**
     * A call is allowed when the current page passes the access policy and
     * the engine does not block the given object and method for it.
     */
    private boolean checkPermission(String jsobject, String jsmethod) {
        final String url = mWebView.getPageUrl();
        return (policy.allowAll() || (policy.localOnly() ? !url.startsWith("http") : policy.isAllowed(url))) && !mEngine.isForbidden(url, jsobject, jsmethod);
    }

    /**
     * Denied calls get an empty string rather than null.
     */
    @JavascriptInterface
    public String A(int what) {
        if (!checkPermission("api", "attribute")) {
            return "";
        }
        return bridge.getAttribute(what);
    }

    @JavascriptInterface
    public String E(String jsobject, String jsmethod, String jsonData) {
        // Stays null, and null is returned, when permission is denied, a SecurityException is
        // thrown, or the bridge returns anything other than a ModuleResult.
        Object result = null;
        if (!checkPermission(jsobject, jsmethod)) {
            return null;
        }
        final UZModuleContext moduleContext = new UZModuleContext(jsonData, mWebView);
        try {
            result = bridge.execute(jsobject, jsmethod, moduleContext);
        } catch (SecurityException e) {
            logSecurityError(e);
        }

        if (result instanceof ModuleResult) {
            return ((ModuleResult) result).quote();
        }
        return null;
    }

    /**
     * Returns "" when the module is no longer valid or the bridge returns null, but null when
     * permission is denied, so callers can tell those cases apart.
     */
    @JavascriptInterface
    public String ES(String jsobject, String jsmethod) {
        if (!valid()) {
            return "";
        }

        if (checkPermission(jsobject, jsmethod)) {
            Object o = bridge.execute(jsobject, jsmethod, null);
            return o != null ? o.toString() : "";
        }

        return null;
    }

    /**
     * The numeric tag is turned into an API name only for the permission check; execution itself
     * still goes by tag.
     */
    @JavascriptInterface
    public String G(int tag, String jsonData) {
        if (!checkPermission("api", ApiNames.nameOf(tag))) {
            return null;
        }

        BrowserResult result = null;
        try {
            result = bridge.executeByTag(tag, jsonData);
        } catch (SecurityException e) {
            logSecurityError(e);
        }
        if (result != null) {
            return result.quote();
        }
        return null;
    }

    /**
     * Bridge calls arrive off the UI thread, so evaluation is posted to the UI thread, with the
     * engine's suffix appended to the module text.
     */
    @JavascriptInterface
    public void R(final String module) {
        if (!checkPermission("api", "require")) {
            return;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mEngine.evaluate(module + EngineUtils.getSuffix());
            }

        });
    }

    public void updateState(boolean show, String title) {
        bridge.updateState(show, title);
    }

    boolean isValid() {
        return valid();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        bridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onClean() {
        bridge.clean();
    }

    /**
     * Guarded only by valid(), not by the access policy.
     */
    @JavascriptInterface
    public void ovrri() {
        if (valid()) {
            mWebView.applyOverride();
        }
    }

}
