package com.uzmap.pkg.uzcore;

/**
 * ClassName: EngineUtils<br/>
 * Function: 引擎工具类<br/>
 */
public final class EngineUtils {

    /**
     * Suffix of a module's script file.
     */
    public static String getSuffix() {
        // Module script file names end with this suffix, dot included.
        return ".js";
    }

}
