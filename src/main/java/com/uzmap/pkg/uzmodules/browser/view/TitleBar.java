/*
 * A bar with a back button at the start edge and a single-line title in the centre. Pressing back
 * calls the BrowserClient's handleBack, which in ApiBridge closes the browser. The title's text
 * and color are set from outside through setTitle and setTitleColor.
 */
package com.uzmap.pkg.uzmodules.browser.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * ClassName: TitleBar<br/>
 * Function: 浏览器标题栏：返回按钮和标题<br/>
 */
public class TitleBar extends FrameLayout {

    private TextView title;

    public TitleBar(Context context, final BrowserClient client) {
        super(context);
        Button back = new Button(context);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                client.handleBack();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        title = new TextView(context);
        title.setSingleLine();
        // The size is in scaled pixels, the unit setTextSize uses when none is given.
        title.setTextSize(17);
        // The title is centred on the whole bar, not on the space beside the button.
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

}
