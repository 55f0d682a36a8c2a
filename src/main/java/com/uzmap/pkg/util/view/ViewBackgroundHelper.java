package com.uzmap.pkg.util.view;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * ClassName: ViewBackgroundHelper<br/>
 * Function: 背景设置<br/>
 */
public final class ViewBackgroundHelper {

    /**
     * With null, the view's current background is set again.
     */
    public static void applyBackground(View view, Drawable drawable) {
        // The drawable is read before the background is cleared, so a null argument still sets the
        // old background back.
        Drawable background = drawable != null ? drawable : view.getBackground();
        // A view ignores the drawable it already has, so it is cleared first.
        view.setBackground(null);
        view.setBackground(background);
    }

}
