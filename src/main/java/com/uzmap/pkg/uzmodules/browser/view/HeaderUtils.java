/*
 * Turns header Bundles into maps for loading urls. It also says whether a software layer is used,
 * taking the answer from DeviceInfo's Android 5 check.
 */
package com.uzmap.pkg.uzmodules.browser.view;

import android.os.Bundle;

import com.uzmap.pkg.device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * ClassName: HeaderUtils<br/>
 * Function: 请求头与 WebView 设置<br/>
 */
public final class HeaderUtils {

    /**
     * The bundle's string values; null gives null.
     */
    public static Map<String, String> toMap(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (String key : bundle.keySet()) {
            String value = bundle.getString(key);
            // Entries whose value is not a string read as null and are left out.
            if (value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    public static boolean useSoftwareLayer() {
        return DeviceInfo.isAndroid5();
    }

}
