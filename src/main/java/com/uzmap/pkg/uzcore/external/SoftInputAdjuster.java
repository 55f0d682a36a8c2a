/*
 * Makes the activity's first content child follow the visible window area. enable hooks a global
 * layout listener on the decor view, and the listener sets the child's height to the bottom of the
 * visible frame. disable unhooks the listener and puts the height back to MATCH_PARENT. One
 * listener is kept per activity so that it can be removed later.
 */
package com.uzmap.pkg.uzcore.external;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.WeakHashMap;

/**
 * ClassName: SoftInputAdjuster<br/>
 * Function: 窗口不能 resize 时，让内容随可见区域变高变矮，软键盘不再遮住它<br/>
 */
public final class SoftInputAdjuster {

    /**
     * Weak keys let an activity that was never disabled be collected together with its entry.
     */
    private static final WeakHashMap<Activity, ViewTreeObserver.OnGlobalLayoutListener> listeners =
            new WeakHashMap<Activity, ViewTreeObserver.OnGlobalLayoutListener>();

    public static void enable(final Activity ac) {
        // A second enable for the same activity is ignored, so only one listener is ever added for
        // it.
        if (listeners.containsKey(ac)) {
            return;
        }
        final ViewGroup content = (ViewGroup) ac.findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View child = content.getChildAt(0);
                if (child == null) {
                    return;
                }
                Rect frame = new Rect();
                content.getWindowVisibleDisplayFrame(frame);
                // The content starts at the top of the window here, so its height ends at the frame's bottom.
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                // Example: a 1920 px window with an 800 px keyboard gives frame.bottom 1120, and
                // the child becomes 1120 px tall. The check skips requestLayout when the height is
                // already right; without it, every layout pass would request another one.
                if (lp.height != frame.bottom) {
                    lp.height = frame.bottom;
                    child.requestLayout();
                }
            }
        };
        listeners.put(ac, listener);
        ac.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public static void disable(Activity ac) {
        ViewTreeObserver.OnGlobalLayoutListener listener = listeners.remove(ac);
        // Nothing to undo for an activity that was not enabled.
        if (listener == null) {
            return;
        }
        ac.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        View child = ((ViewGroup) ac.findViewById(android.R.id.content)).getChildAt(0);
        if (child != null) {
            child.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            child.requestLayout();
        }
    }

}
