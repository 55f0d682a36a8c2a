package com.uzmap.pkg.openapi;

/**
 * ClassName: APICloud<br/>
 * Function: 引擎对外的全局状态<br/>
 */
public final class APICloud {

    /**
     * Set by the start from the app's debuggable flag.
     */
    public static boolean debugMode;

}
