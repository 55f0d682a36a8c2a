/*
 * Exercises the BrowserModule that MainActivity registers on its page as the JavaScript interface
 * named by Constants.MODULE_NAME, calling it directly as the page would. It checks api method
 * dispatch and JSON-encoded results, tolerance of broken JSON, and the access and forbidden
 * settings loaded into the shared CoreConfig. It also checks that a cleaned module stops acting.
 */
package com.uzmap.pkg.uzcore.uzmodule.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.uzmap.pkg.device.DeviceInfo;
import com.uzmap.pkg.uzcore.AppWebView;
import com.uzmap.pkg.uzcore.CoreConfig;
import com.uzmap.pkg.uzcore.MainActivity;
import com.uzmap.pkg.uzcore.engine.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserModuleTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final AppWebView page = (AppWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    /**
     * The cast relies on the start registering a BrowserModule under that name.
     */
    private final BrowserModule module = (BrowserModule) shadowOf(page).getJavascriptInterface(Constants.MODULE_NAME);

    private boolean keepScreenOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /** A module of a page at the url, made as the start makes it, under these settings. */
    private BrowserModule moduleAt(String url, String access, String forbidden) {
        Bundle settings = new Bundle();
        settings.putString("access", access);
        settings.putString("forbidden", forbidden);
        // CoreConfig is a singleton, so each call replaces the settings that the next web view is
        // built with.
        CoreConfig.getInstance().load(settings);
        AppWebView webView = new AppWebView(activity, CoreConfig.getInstance());
        webView.loadUrl(url);
        return new BrowserModule(webView);
    }

    @Test
    public void pageCallsTheBridge() {
        assertEquals(DeviceInfo.systemVersion, module.A(0));
        assertEquals("false", module.A(1));
        assertEquals("", module.A(7));

        // A true result arrives as a JSON string, quotes included. An unknown index or a namespace
        // other than api gives null and has no effect.
        assertEquals("\"true\"", module.E("api", "setKeepScreenOn", "{\"keepOn\":true}"));
        assertTrue(keepScreenOn());
        assertEquals("false", module.ES("api", "goBack"));
        assertEquals("\"true\"", module.G(0, "{\"keepOn\":false}"));
        assertFalse(keepScreenOn());
        assertNull(module.G(99, "{}"));
        assertNull(module.E("other", "setKeepScreenOn", "{\"keepOn\":true}"));
        assertFalse(keepScreenOn());

        // The script runs through the main looper, so the looper is idled before the evaluated
        // JavaScript is read. The path is JSON-escaped and given a .js suffix.
        module.R("modules/x");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("s.src=\"modules\\/x.js\""));

        module.ovrri();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(page).getWebViewClient());
        // Once the client is installed, an ordinary https URL is left to load in the web view.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.org/"));
    }

    @Test
    public void emptyOrBrokenJsonRunsWithNoParameters() {
        module.E("api", "setKeepScreenOn", "{\"keepOn\":true}");
        // Broken or empty JSON runs the method with no parameters, so keepOn reads as false and
        // the flag is cleared.
        assertEquals("\"true\"", module.E("api", "setKeepScreenOn", "{broken"));
        assertFalse(keepScreenOn());
        module.E("api", "setKeepScreenOn", "{\"keepOn\":true}");
        assertEquals("\"true\"", module.E("api", "setKeepScreenOn", ""));
        assertFalse(keepScreenOn());
    }

    @Test
    public void accessPolicy() {
        // The access value * admits any page.
        assertEquals(DeviceInfo.systemVersion, moduleAt("http://a.example/", "*", "").A(0));

        BrowserModule remote = moduleAt("https://a.example/", "local", "");
        assertEquals("", remote.A(0));
        assertNull(remote.E("api", "setKeepScreenOn", "{\"keepOn\":true}"));
        assertFalse(keepScreenOn());
        assertEquals(DeviceInfo.systemVersion, moduleAt("file:///android_asset/a.html", "local", "").A(0));

        String prefixes = "https://a.example/app/, https://b.example/";
        assertEquals(DeviceInfo.systemVersion, moduleAt("https://b.example/x", prefixes, "").A(0));
        assertEquals("", moduleAt("https://a.example/other", prefixes, "").A(0));
    }

    @Test
    public void forbiddenMethodsOnRemotePages() {
        // Forbidden entries are api.method names. They block a remote page, but the asset page
        // still runs the same method.
        assertNull(moduleAt("https://a.example/", "*", "api.goBack,api.setKeepScreenOn")
                .E("api", "setKeepScreenOn", "{\"keepOn\":true}"));
        assertFalse(keepScreenOn());
        assertEquals("\"true\"", moduleAt("file:///android_asset/a.html", "*", "api.setKeepScreenOn")
                .E("api", "setKeepScreenOn", "{\"keepOn\":true}"));
        assertTrue(keepScreenOn());
    }

    @Test
    public void cleanedModuleDoesNothing() {
        module.clean();
        // After clean, calls return an empty string and no web view client is installed.
        assertEquals("", module.ES("api", "goBack"));
        module.ovrri();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getWebViewClient());
    }

}
