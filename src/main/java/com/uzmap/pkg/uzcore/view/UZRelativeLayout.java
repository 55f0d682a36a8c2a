/*
 * A plain RelativeLayout with its own LayoutParams subclass. The subclass adds a wrapped flag set
 * through setWrapped, and can be built from a size or copied from existing RelativeLayout params.
 */
package com.uzmap.pkg.uzcore.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * ClassName: UZRelativeLayout<br/>
 * Function: 引擎的相对布局<br/>
 */
public class UZRelativeLayout extends RelativeLayout {

    public UZRelativeLayout(Context context) {
        super(context);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {

        /**
         * false unless setWrapped changes it.
         */
        private boolean wrapped;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Size, margins and rules are copied.
         */
        public LayoutParams(RelativeLayout.LayoutParams source) {
            super(source);
        }

        public void setWrapped(boolean wrapped) {
            this.wrapped = wrapped;
        }

    }

}
