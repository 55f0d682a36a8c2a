/*
 * Starts MainActivity under Robolectric and prints its state after start-up. It prints the URL
 * last loaded by the first content child, the class of the interface registered under
 * Constants.MODULE_NAME, the debug mode and the window flags in hex. Nothing is asserted, so the
 * run fails only if start-up or one of these lookups throws.
 */
package com.uzmap.pkg.uzcore;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.uzmap.pkg.device.DeviceInfo;
import com.uzmap.pkg.uzcore.engine.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the program under Robolectric and prints what it shows: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ShadowWebView page = shadowOf((WebView) content.getChildAt(0));
        System.out.println("page loaded: " + page.getLastLoadedUrl());
        System.out.println("interface " + Constants.MODULE_NAME + ": "
                + page.getJavascriptInterface(Constants.MODULE_NAME).getClass().getName());
        System.out.println("debug mode: " + DeviceInfo.isDebugMode());
        System.out.println("window flags: 0x" + Integer.toHexString(activity.getWindow().getAttributes().flags));
    }

}
