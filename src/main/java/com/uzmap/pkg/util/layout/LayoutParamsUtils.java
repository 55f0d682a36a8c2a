/*
 * Creates, scales and converts Android layout parameter objects for absolute, linear, frame and
 * relative layouts. scaleLayoutParams multiplies margins and fixed sizes by a factor in place. The
 * to... methods copy size and margins into a new params type. toFrameParams also turns a
 * RelativeLayout's parent-alignment rules into a frame gravity, using the static rulesToGravity
 * table built when the class loads.
 */
package com.uzmap.pkg.util.layout;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.view.UZRelativeLayout;

import java.util.HashMap;

/**
 * ClassName: LayoutParamsUtils<br/>
 * Function: 布局工具类<br/>
 */
public final class LayoutParamsUtils {
    /**
     * Maps a RelativeLayout rule index to its gravity bits. It is filled once in the static
     * initializer and read only by toFrameParams.
     */
    static final HashMap<Integer, Integer> rulesToGravity;

    /**
     * Adding 0.5 before the cast rounds positive results to the nearest integer. Example: 7 at
     * scale 1.5 gives 10.5 + 0.5 = 11.0, so 11.
     */
    static int scaleDimension(int dim, float scale) {
        return (int) (dim * scale + 0.5f);
    }

    public static void scaleLayoutParams(final ViewGroup.LayoutParams lp, float uz_scale) {

        // Only MarginLayoutParams are changed; plain ViewGroup.LayoutParams are left untouched.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            final int oldW = mlp.width;
            final int oldH = mlp.height;
            final int oldLm = mlp.leftMargin;
            final int oldTm = mlp.topMargin;
            final int oldRm = mlp.rightMargin;
            final int oldBm = mlp.bottomMargin;

            int Tm = scaleDimension(oldTm, uz_scale);
            int Lm = scaleDimension(oldLm, uz_scale);
            int Bm = scaleDimension(oldBm, uz_scale);
            int Rm = scaleDimension(oldRm, uz_scale);
            int w = oldW;
            // Negative sizes are the MATCH_PARENT (-1) and WRAP_CONTENT (-2) markers. Scaling them
            // would produce values that no longer equal those constants.
            if (oldW >= 0) {
                w = scaleDimension(oldW, uz_scale);
            }
            int h = oldH;
            if (oldH >= 0) {
                h = scaleDimension(oldH, uz_scale);
            }

            mlp.topMargin = Tm;
            mlp.leftMargin = Lm;
            mlp.bottomMargin = Bm;
            mlp.rightMargin = Rm;
            mlp.width = w;
            mlp.height = h;

            // Frame params also have their gravity reset to TOP, discarding any gravity they
            // carried.
            if (lp instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) mlp).gravity = Gravity.TOP;
            }
        }
    }

    /**
     * Only RelativeLayout params are copied into a UZRelativeLayout.LayoutParams and marked
     * wrapped. Anything else is returned as the same object.
     */
    public static ViewGroup.LayoutParams wrapRelativeParams(final ViewGroup.LayoutParams lp) {
        if (lp instanceof RelativeLayout.LayoutParams) {
            UZRelativeLayout.LayoutParams wrapped = new UZRelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
            wrapped.setWrapped(true);
            return wrapped;
        }
        return lp;
    }

    public static ViewGroup.LayoutParams createLayoutParams(int width, int height) {
        return new ViewGroup.LayoutParams(width, height);
    }

    public static UZRelativeLayout.LayoutParams createMatchParentRelativeParams() {
        return new UZRelativeLayout.LayoutParams(matchParent, matchParent);
    }

    public static UZRelativeLayout.LayoutParams createRelativeParams(int width, int height) {
        return new UZRelativeLayout.LayoutParams(width, height);
    }

    /**
     * Left and top margins become the absolute x and y, and right and bottom margins are dropped.
     * Params without margins are placed at 0,0.
     */
    public static AbsoluteLayout.LayoutParams toAbsoluteParams(final ViewGroup.LayoutParams lp) {
        AbsoluteLayout.LayoutParams alp;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            alp = createAbsoluteParams(mlp.width, mlp.height, mlp.leftMargin, mlp.topMargin);
        } else {
            alp = createAbsoluteParams(lp.width, lp.height, 0, 0);
        }
        return alp;
    }

    public static AbsoluteLayout.LayoutParams createAbsoluteParams(int width, int height, int x, int y) {
        return new AbsoluteLayout.LayoutParams(width, height, x, y);
    }

    public static LinearLayout.LayoutParams createLinearParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    public static FrameLayout.LayoutParams createFrameParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    public static FrameLayout.LayoutParams createMatchParentFrameParams() {
        return createFrameParams(matchParent, matchParent);
    }

    // 将 RelativeLayout 规则转换为 FrameLayout 的 gravity
    public static FrameLayout.LayoutParams toFrameParams(final ViewGroup.LayoutParams lp) {
        // Width and height are copied as they are, so MATCH_PARENT and WRAP_CONTENT carry over
        // unchanged.
        FrameLayout.LayoutParams fl = createFrameParams(lp.width, lp.height);
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            fl.leftMargin = mlp.leftMargin;
            fl.topMargin = mlp.topMargin;
            fl.rightMargin = mlp.rightMargin;
            fl.bottomMargin = mlp.bottomMargin;
        }
        int gravity = 0;
        if (lp instanceof RelativeLayout.LayoutParams) {
            int[] rules = ((RelativeLayout.LayoutParams) lp).getRules();
            // getRules() is indexed by rule verb and holds 0 for an unset rule. Each nonzero entry
            // whose index is in the table ORs in that gravity. Example: ALIGN_PARENT_BOTTOM plus
            // CENTER_HORIZONTAL gives BOTTOM | CENTER_HORIZONTAL.
            for(int i=0; i<rules.length; i++) {
                int rule = rules[i];
                if(rule != 0) {
                    Integer arg = rulesToGravity.get(i);
                    if(arg != null) {
                        gravity |= arg;
                    }
                }
            }
        }
        // When no mapped rule is set, gravity stays 0 and TOP is used explicitly.
        if (gravity > 0) {
            fl.gravity = gravity;
        } else {
            fl.gravity = Gravity.TOP;
        }
        return fl;
    }


    static {
        // Only parent-alignment and centring verbs are entered. Sibling rules such as BELOW have
        // no entry, so toFrameParams ignores them.
        rulesToGravity = new HashMap<Integer, Integer>();
        rulesToGravity.put(RelativeLayout.ALIGN_PARENT_TOP, Gravity.TOP);
        rulesToGravity.put(RelativeLayout.ALIGN_PARENT_BOTTOM, Gravity.BOTTOM);
        rulesToGravity.put(RelativeLayout.CENTER_IN_PARENT, Gravity.CENTER);

        rulesToGravity.put(RelativeLayout.ALIGN_PARENT_START, Gravity.START);
        rulesToGravity.put(RelativeLayout.ALIGN_PARENT_END, Gravity.END);

        rulesToGravity.put(RelativeLayout.ALIGN_PARENT_LEFT, Gravity.LEFT);
        rulesToGravity.put(RelativeLayout.ALIGN_PARENT_RIGHT, Gravity.RIGHT);

        rulesToGravity.put(RelativeLayout.CENTER_VERTICAL, Gravity.CENTER_VERTICAL);
        rulesToGravity.put(RelativeLayout.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL);
    }

    /**
     * These are mutable public statics used by the match-parent factories, so an assignment
     * elsewhere changes what every later call builds.
     */
    public static int matchParent = ViewGroup.LayoutParams.MATCH_PARENT;

    public static int wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT;

}
