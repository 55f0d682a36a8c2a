/*
 * Opens a BrowserView through the module's openBrowser method and checks it end to end. This
 * covers the URL and headers loaded into its web view, the title bar styling, and navigation and
 * script calls routed through the module. It also covers events sent back to the host page as
 * onBrowserEvent calls and the file chooser going through activity results. The browser is added
 * as the second child of the content view, after the host page. Closing removes it and destroys
 * its web view.
 */
package com.uzmap.pkg.uzmodules.browser.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.MainActivity;
import com.uzmap.pkg.uzcore.engine.config.Constants;
import com.uzmap.pkg.uzcore.uzmodule.browser.BrowserModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserViewTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ViewGroup content = activity.findViewById(android.R.id.content);
    private final ShadowWebView page = shadowOf((WebView) content.getChildAt(0));
    private final BrowserModule module = (BrowserModule) page.getJavascriptInterface(Constants.MODULE_NAME);

    private BrowserView open(String json) {
        module.E("api", "openBrowser", json);
        // The cast assumes openBrowser adds the browser right after the host page.
        return (BrowserView) content.getChildAt(1);
    }

    private BrowserView open() {
        // User-Agent from headers becomes the web view's user agent string, and the other headers
        // are sent with the load.
        return open("{\"url\":\"https://example.org/\",\"headers\":{\"User-Agent\":\"Tester/1\",\"X-Token\":\"t\"},"
                + "\"color\":\"#ff0000\",\"height\":4,\"visible\":true,\"bg\":\"#0000ff\",\"textColor\":\"#ffffff\"}");
    }

    private String lastPageScript() {
        return page.getLastEvaluatedJavascript();
    }

    @Test
    public void openDriveAndClose() {
        BrowserView browser = open();
        WebView webView = (WebView) browser.getWebView();
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://example.org/", shadow.getLastLoadedUrl());
        assertEquals("t", shadow.getLastAdditionalHttpHeaders().get("X-Token"));
        assertEquals("Tester/1", webView.getSettings().getUserAgentString());
        TitleBar titleBar = (TitleBar) browser.getChildAt(0);
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        // bg, given as #0000ff, becomes the title bar background 0xff0000ff. textColor colors the
        // title text, which is the bar's second child.
        assertEquals(0xff0000ff, ((ColorDrawable) titleBar.getBackground()).getColor());
        assertEquals(0xffffffff, ((TextView) titleBar.getChildAt(1)).getCurrentTextColor());

        module.E("api", "loadUrl", "{\"url\":\"https://example.org/two\"}");
        assertEquals("https://example.org/two", shadow.getLastLoadedUrl());
        module.E("api", "evaluateScript", "{\"script\":\"go()\"}");
        // evaluateScript loads the script as a javascript: URL.
        assertEquals("javascript:go()", shadow.getLastLoadedUrl());

        // goBack and goForward report whether they could move. With two pushed entries, going back
        // succeeds and then going forward does too.
        assertEquals("\"false\"", module.E("api", "goBack", "{}"));
        assertEquals("\"false\"", module.E("api", "goForward", "{}"));
        shadow.pushEntryToHistory("https://example.org/a");
        shadow.pushEntryToHistory("https://example.org/b");
        assertEquals("\"true\"", module.E("api", "goBack", "{}"));
        assertEquals("\"true\"", module.E("api", "goForward", "{}"));

        module.E("api", "closeBrowser", "{}");
        // Only the host page remains after closing.
        assertEquals(1, content.getChildCount());
        assertTrue(shadow.wasDestroyCalled());
    }

    @Test
    public void openWithoutUrl() {
        BrowserView browser = open("{}");
        // Without a url a toast is shown and nothing loads, but the browser view is still added.
        assertEquals("无效的url", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) browser.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void eventsReachThePage() throws Exception {
        WebView webView = (WebView) open().getWebView();
        ShadowWebView shadow = shadowOf(webView);
        // Each callback becomes one guarded onBrowserEvent call on the host page, carrying the
        // event name and a JSON payload with slashes escaped.
        shadow.getWebViewClient().onPageStarted(webView, "https://example.org/", null);
        assertEquals("window.onBrowserEvent&&onBrowserEvent(\"pageStarted\",{\"url\":\"https:\\/\\/example.org\\/\"});", lastPageScript());
        WebChromeClient chrome = shadow.getWebChromeClient();
        chrome.onProgressChanged(webView, 40);
        assertTrue(lastPageScript().contains("(\"progress\",{\"progress\":40})"));
        chrome.onReceivedTitle(webView, "Example");
        assertTrue(lastPageScript().contains("(\"title\",{\"title\":\"Example\"})"));
        // The browser's page has an interface named $api$. Its sendEvent relays extra as the
        // payload under the given name.
        Object api = shadow.getJavascriptInterface("$api$");
        api.getClass().getMethod("sendEvent", String.class).invoke(api, "{\"name\":\"shared\",\"extra\":{\"id\":7}}");
        assertTrue(lastPageScript().contains("(\"shared\",{\"id\":7})"));

        // After clean, browser events no longer reach the host page.
        module.clean();
        String last = lastPageScript();
        chrome.onProgressChanged(webView, 60);
        assertEquals(last, lastPageScript());
    }

    @Test
    public void titleBar() {
        BrowserView browser = open();
        TitleBar titleBar = (TitleBar) browser.getChildAt(0);
        ShadowWebView shadow = shadowOf((WebView) browser.getWebView());
        // The back button, the title bar's first child, goes back while history allows. Otherwise
        // it closes the browser.
        shadow.setCanGoBack(true);
        titleBar.getChildAt(0).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        shadow.setCanGoBack(false);
        titleBar.getChildAt(0).performClick();
        assertEquals(1, content.getChildCount());

        browser = open();
        // updateState with false hides the title bar.
        module.updateState(false, "Hidden");
        assertEquals(View.GONE, browser.getChildAt(0).getVisibility());
    }

    @Test
    public void fileChooser() {
        WebView webView = (WebView) open().getWebView();
        final Uri[][] chosen = new Uri[1][];
        // The chooser intent is started for a result on the activity. The returned data URI
        // reaches the callback as a one-element array.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, new WebChromeClient.FileChooserParams() {
            // These minimal params make createIntent return a GET_CONTENT intent for any type.
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        });
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        Uri file = Uri.parse("content://files/1");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen[0]);
    }

}
