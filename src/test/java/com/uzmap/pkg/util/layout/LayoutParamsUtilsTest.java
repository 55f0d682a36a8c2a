/*
 * Checks LayoutParamsUtils conversions between layout parameter types. These cover scaling sizes
 * and margins, wrapping RelativeLayout params for UZRelativeLayout, and turning relative rules or
 * margins into FrameLayout gravity or AbsoluteLayout positions.
 */
package com.uzmap.pkg.util.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.view.UZRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutParamsUtilsTest {

    @Test
    public void scaleLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        lp.setMargins(2, 3, 4, 5);
        // Each pixel value is multiplied by 1.5 and rounded half up: 10 to 15, 3 to 5 (4.5), 5 to
        // 8 (7.5). MATCH_PARENT is kept as it is rather than scaled.
        LayoutParamsUtils.scaleLayoutParams(lp, 1.5f);
        assertEquals(15, lp.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.height);
        assertEquals(3, lp.leftMargin);
        assertEquals(5, lp.topMargin);
        assertEquals(6, lp.rightMargin);
        assertEquals(8, lp.bottomMargin);
        // The BOTTOM gravity comes back as TOP after scaling.
        assertEquals(Gravity.TOP, lp.gravity);
    }

    @Test
    public void wrapRelativeParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(100, 50);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.leftMargin = 7;
        ViewGroup.LayoutParams wrapped = LayoutParamsUtils.wrapRelativeParams(lp);
        // Size, margins and rules are all carried over into the UZRelativeLayout type.
        assertTrue(wrapped instanceof UZRelativeLayout.LayoutParams);
        UZRelativeLayout.LayoutParams ulp = (UZRelativeLayout.LayoutParams) wrapped;
        assertEquals(100, ulp.width);
        assertEquals(7, ulp.leftMargin);
        assertEquals(RelativeLayout.TRUE, ulp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        ViewGroup.LayoutParams plain = new ViewGroup.LayoutParams(1, 2);
        // Params that are not RelativeLayout params are returned as the same object.
        assertSame(plain, LayoutParamsUtils.wrapRelativeParams(plain));
    }

    @Test
    public void toFrameParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(100, 50);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.setMargins(1, 2, 3, 4);
        FrameLayout.LayoutParams fl = LayoutParamsUtils.toFrameParams(lp);
        // ALIGN_PARENT_BOTTOM plus CENTER_HORIZONTAL become BOTTOM | CENTER_HORIZONTAL gravity,
        // and the size and margins are copied.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, fl.gravity);
        assertEquals(100, fl.width);
        assertEquals(4, fl.bottomMargin);

        // Params with no rules map to TOP gravity.
        assertEquals(Gravity.TOP, LayoutParamsUtils.toFrameParams(new RelativeLayout.LayoutParams(1, 1)).gravity);
    }

    @Test
    public void toAbsoluteParams() {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(100, 50);
        lp.setMargins(11, 22, 33, 44);
        AbsoluteLayout.LayoutParams alp = LayoutParamsUtils.toAbsoluteParams(lp);
        // The left and top margins become the absolute x and y.
        assertEquals(11, alp.x);
        assertEquals(22, alp.y);
        assertEquals(100, alp.width);

        // Without margins the position is 0,0 and the size is kept.
        alp = LayoutParamsUtils.toAbsoluteParams(new ViewGroup.LayoutParams(5, 6));
        assertEquals(0, alp.x);
        assertEquals(6, alp.height);
    }

}
