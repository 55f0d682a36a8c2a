/*
 * Base for modules bound to one UZWebView. It keeps the view and its engine, and carries a valid
 * flag that clean clears when the activity goes away. Subclasses override onActivityResult and
 * onClean.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.engine.UZEngine;

/**
 * ClassName: UZModule<br/>
 * Function: 模块基类<br/>
 */
public class UZModule {

    protected final UZWebView mWebView;
    protected final UZEngine mEngine;

    private String moduleName;
    private volatile boolean valid = true;

    public UZModule(UZWebView webView) {
        mWebView = webView;
        mEngine = webView.getEngine();
    }

    public void setModuleName(String name) {
        moduleName = name;
    }

    public boolean valid() {
        return valid;
    }

    public void runOnUiThread(Runnable action) {
        // Always posts, even from the main thread, so the action runs later and not inside this
        // call.
        new Handler(Looper.getMainLooper()).post(action);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onClean() {
    }

    /**
     * Called when the activity is destroyed; the module is invalid afterwards.
     */
    public final void clean() {
        // Cleared before onClean runs, so subclass cleanup already sees the module as invalid.
        valid = false;
        onClean();
    }

}
