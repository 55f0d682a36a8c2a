/*
 * Drives StatusBarUtils against the window of a started MainActivity. It checks the window flags,
 * system UI visibility bits, status bar color and decor background that result. Layout effects are
 * read as the page view's height after a layout pass. That height stays MATCH_PARENT unless the
 * soft input adjuster is active. immersiveEnabled is static state shared across tests, so it is
 * reset after each test.
 */
package com.uzmap.pkg.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.uzmap.pkg.uzcore.CoreConfig;
import com.uzmap.pkg.uzcore.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusBarUtilsTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final Window window = activity.getWindow();
    private final View decor = window.getDecorView();

    @After
    public void resetImmersive() {
        StatusBarUtils.immersiveEnabled = false;
    }

    private boolean hasFlag(int flag) {
        return (window.getAttributes().flags & flag) != 0;
    }

    /** The page's height after a layout pass: fixed while the soft input adjuster is on. */
    private int pageHeightAfterLayout() {
        // The global layout callback is dispatched by hand, so the height is read after any
        // listener on the view tree has run.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getLayoutParams().height;
    }

    @Test
    public void windowFlags() {
        StatusBarUtils.setKeepScreenOn(activity, true);
        assertTrue(hasFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        StatusBarUtils.setKeepScreenOn(activity, false);
        assertFalse(hasFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));

        // These three bits hide the status and navigation bars with sticky immersive behaviour.
        // Masking with them ignores any other visibility bits.
        int bars = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        StatusBarUtils.setFullscreen(activity, true, true);
        assertTrue(hasFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
        assertEquals(bars, decor.getSystemUiVisibility() & bars);
        // With the bars hidden the page gets a fixed height; leaving fullscreen brings back
        // MATCH_PARENT.
        assertNotEquals(ViewGroup.LayoutParams.MATCH_PARENT, pageHeightAfterLayout());
        StatusBarUtils.setFullscreen(activity, false, true);
        assertFalse(hasFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
        assertEquals(0, decor.getSystemUiVisibility() & bars);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, pageHeightAfterLayout());

        // With the third argument false, only the window's fullscreen flag is set and the system
        // UI bits stay clear.
        StatusBarUtils.setFullscreen(activity, true, false);
        assertTrue(hasFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
        assertEquals(0, decor.getSystemUiVisibility() & bars);

        StatusBarUtils.setSecureFlag(activity, true);
        assertTrue(hasFlag(WindowManager.LayoutParams.FLAG_SECURE));
        StatusBarUtils.setSecureFlag(activity, false);
        assertFalse(hasFlag(WindowManager.LayoutParams.FLAG_SECURE));
    }

    @Test
    public void windowBackground() {
        Bundle settings = new Bundle();
        settings.putBoolean("backgroundTransparent", true);
        // backgroundTransparent goes into the shared CoreConfig first. Applying it then gives a
        // fully transparent decor, color 0, and a black status bar.
        CoreConfig.getInstance().load(settings);
        StatusBarUtils.applyWindowBackground(activity);
        assertEquals(0, ((ColorDrawable) decor.getBackground()).getColor());
        assertEquals(0xFF000000, window.getStatusBarColor());

        // the start applies the manifest's setting, false
        MainActivity opaque = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotEquals(0, ((ColorDrawable) opaque.getWindow().getDecorView().getBackground()).getColor());
    }

    @Test
    public void statusBarStyle() {
        // Integer.MAX_VALUE in the status color slot keeps the current color. So the first call
        // sets 0xFF123456 with light icons, and the second keeps that color while clearing the
        // light flag.
        StatusBarUtils.setStatusBarStyle(activity, 0xFF123456, Integer.MAX_VALUE, true);
        assertEquals(0xFF123456, window.getStatusBarColor());
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarUtils.setStatusBarStyle(activity, Integer.MAX_VALUE, 0xFF00FF00, false);
        assertEquals(0xFF123456, window.getStatusBarColor());
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void statusBarDrawable() {
        ColorDrawable opaque = new ColorDrawable(0xFF336699);
        // An opaque drawable becomes the decor background. The half-transparent one, alpha 0x80,
        // is not applied, so the first stays in place.
        StatusBarUtils.setStatusBarDrawable(activity, opaque);
        assertSame(opaque, decor.getBackground());
        StatusBarUtils.setStatusBarDrawable(activity, new ColorDrawable(0x80FFFFFF));
        assertSame(opaque, decor.getBackground());
    }

    @Test
    public void immersiveStatusBar() {
        // Immersive mode sets the translucent status and bar background flags and a transparent
        // status bar. It leaves exactly the layout stable and layout fullscreen visibility bits.
        StatusBarUtils.enableImmersiveStatusBar(activity);
        assertTrue(hasFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS));
        assertTrue(hasFlag(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS));
        assertEquals(0, window.getStatusBarColor());
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, decor.getSystemUiVisibility());
        assertNotEquals(ViewGroup.LayoutParams.MATCH_PARENT, pageHeightAfterLayout());

        // Hiding the status bar turns the page height adjustment off again.
        StatusBarUtils.hideStatusBar(activity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, pageHeightAfterLayout());
    }

}
