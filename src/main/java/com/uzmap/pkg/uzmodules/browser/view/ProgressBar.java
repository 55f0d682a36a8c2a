/*
 * Draws a bar filled from the left in proportion to its progress, and redraws whenever the color
 * or the progress changes.
 */
package com.uzmap.pkg.uzmodules.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * ClassName: ProgressBar<br/>
 * Function: 页面加载进度条，进度为 0 到 10000<br/>
 */
public class ProgressBar extends View {

    private final Paint paint = new Paint();
    private int progress;

    public ProgressBar(Context context, int color) {
        super(context);
        paint.setColor(color);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The float divisor keeps fractions: progress 2500 on a 400 px wide view fills 100 px,
        // where integer division would give 0.
        canvas.drawRect(0, 0, getWidth() * (progress / 10000f), getHeight(), paint);
    }

}
