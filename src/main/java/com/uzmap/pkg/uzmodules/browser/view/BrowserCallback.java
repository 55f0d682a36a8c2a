package com.uzmap.pkg.uzmodules.browser.view;

import android.content.Intent;

/**
 * ClassName: BrowserCallback<br/>
 * Function: 浏览器启动的 Activity 的结果<br/>
 */
public interface BrowserCallback {

    /**
     * Gets the request code, result code and data of an activity the browser started.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
