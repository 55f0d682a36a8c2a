package com.uzmap.pkg.uzkit;

import android.content.res.Resources;

/**
 * ClassName: UZUtility<br/>
 * Function: 工具类<br/>
 */
public final class UZUtility {

    /**
     * dp to px with the system display density, rounded.
     */
    public static int dipToPix(int dip) {
        // Example: 3 dp at density 2.75 is 8.25, which rounds to 8 px.
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

}
