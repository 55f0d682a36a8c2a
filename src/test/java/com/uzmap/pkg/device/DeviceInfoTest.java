/*
 * Checks DeviceInfo's static version and vendor checks on the Robolectric device. It also checks
 * that the debug mode is taken from the application's flags when MainActivity starts.
 */
package com.uzmap.pkg.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.uzmap.pkg.uzcore.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void versionChecks() {
        // The default Robolectric SDK is expected to count as N or later but not as Android 5, and
        // as neither vendor.
        assertTrue(DeviceInfo.isAndroidN());
        assertFalse(DeviceInfo.isAndroid5());
        assertFalse(DeviceInfo.isXiaomi());
        assertFalse(DeviceInfo.isMeizu());
        // systemVersion is shared static state, so it is restored after being forced to 5.1,
        // leaving other tests unaffected.
        String release = DeviceInfo.systemVersion;
        DeviceInfo.systemVersion = "5.1";
        assertTrue(DeviceInfo.isAndroid5());
        DeviceInfo.systemVersion = release;
    }

    @Test
    public void debugModeFollowsTheStart() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(DeviceInfo.isDebugMode());
        // The debuggable flag is set before a second start, and that start is expected to pick it
        // up.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(DeviceInfo.isDebugMode());
    }

    @Test
    public void miuiVersionWithoutMiui() {
        // below 9 is what StatusBarUtils reads as "no light status bar of its own"
        assertTrue(DeviceInfo.getMiuiVersion() < 9);
    }

}
