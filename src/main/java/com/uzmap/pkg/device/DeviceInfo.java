/*
 * Exposes device and build facts as static values taken from android.os.Build when the class
 * loads, plus predicates over them for manufacturer, OS version and debug mode. The MIUI version
 * is read by reflection from a system property through Build's hidden getString. It is cached in
 * miuiVersion once a value has been parsed.
 */
package com.uzmap.pkg.device;

import android.os.Build;

import com.uzmap.pkg.openapi.APICloud;

import java.lang.reflect.Method;

/**
 * ClassName: DeviceInfo<br/>
 * Function: 设备信息<br/>
 */
public final class DeviceInfo {

    public static int sdkInt = Build.VERSION.SDK_INT;
    /**
     * The manufacturer is lower-cased, and becomes empty when Build.MANUFACTURER is null, so the
     * manufacturer checks never call equalsIgnoreCase on null.
     */
    static final String manufacturer = Build.MANUFACTURER!=null ? Build.MANUFACTURER.toLowerCase(): "";
    public static String systemVersion = Build.VERSION.RELEASE !=null? Build.VERSION.RELEASE: "";

    public static boolean isMeizu() {
        return manufacturer.equalsIgnoreCase("meizu");
    }

    public static boolean isXiaomi() {
        return manufacturer.equalsIgnoreCase("xiaomi");
    }

    public static boolean isAndroid5() {
        // Tests only the leading character of the release string, so "5.0" and "5.1" both match.
        return systemVersion.startsWith("5");
    }

    public static boolean isAndroidN() {
        return sdkInt >= Build.VERSION_CODES.N;
    }

    public static boolean isDebugMode() {
        return APICloud.debugMode;
    }

    /**
     * -1 means not yet known. A device that lacks the property keeps -1, so the reflective lookup
     * runs again on every call; callers comparing with "< 9" treat -1 as an old version.
     */
    static int miuiVersion = -1;

    public static int getMiuiVersion() {
        if (miuiVersion >= 0) {
            return miuiVersion;
        }
        try {
            Method get = Build.class.getDeclaredMethod("getString", String.class);
            get.setAccessible(true);
            String miui = (String) get.invoke(null, "ro.miui.ui.version.name");
            if (miui == null) {
                return miuiVersion;
            }
            // 去掉前缀 "V" 后解析版本号
            String versionNumber = miui.substring(1);
            // For a name such as "V12", the substring is "12" and 12 is cached. Text that does not
            // parse caches 0, which also ends further lookups.
            try {
                miuiVersion = Integer.parseInt(versionNumber);
            } catch (Exception ignore) {
                miuiVersion = 0;
            }
            return miuiVersion;
        } catch (Exception e) {
            e.printStackTrace();
            return miuiVersion;
        }
    }

}
