/*
 * Maps the page's numeric tags to the operation names that ApiBridge.run switches on, by position
 * in one array.
 */
package com.uzmap.pkg.uzcore.uzmodule.browser;

/**
 * ClassName: ApiNames<br/>
 * Function: 页面按序号调用的操作名<br/>
 */
final class ApiNames {

    private static final String[] names = {
            "setKeepScreenOn", "setFullScreen", "setStatusBarStyle", "setScreenSecure",
            "openBrowser", "loadUrl", "evaluateScript", "goBack", "goForward", "closeBrowser"
    };

    /**
     * null for an unknown tag.
     */
    static String nameOf(int tag) {
        // Tag 4 gives "openBrowser"; a negative tag, or 10 and above, gives null.
        return tag >= 0 && tag < names.length ? names[tag] : null;
    }

}
