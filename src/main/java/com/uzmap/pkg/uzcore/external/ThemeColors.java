/*
 * Holds one shared, writable color value that starts out fully transparent.
 */
package com.uzmap.pkg.uzcore.external;

import android.graphics.Color;

/**
 * ClassName: ThemeColors<br/>
 * Function: 主题颜色<br/>
 */
public final class ThemeColors {

    public static int immersiveStatusBarColor = Color.TRANSPARENT;

}
