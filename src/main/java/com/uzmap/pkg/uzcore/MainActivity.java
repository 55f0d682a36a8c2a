/*
 * Launch activity. onCreate loads CoreConfig from the manifest meta-data, records the debuggable
 * flag in APICloud.debugMode and styles the window. It then builds an AppWebView, registers a
 * BrowserModule as its JavaScript interface and loads the start page. Activity results and
 * destruction are passed on to that module.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.uzmap.pkg.device.StatusBarUtils;
import com.uzmap.pkg.openapi.APICloud;
import com.uzmap.pkg.uzcore.engine.config.Constants;
import com.uzmap.pkg.uzcore.uzmodule.browser.BrowserModule;

/**
 * ClassName: MainActivity<br/>
 * Function: 启动页：加载配置，创建页面和它的接口模块<br/>
 */
public class MainActivity extends Activity {

    static final String START_PAGE = "file:///android_asset/widget/index.html";

    private BrowserModule module;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreConfig config = CoreConfig.getInstance();
        try {
            // If the package lookup fails, load(null) leaves every setting at its default.
            config.load(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData);
        } catch (PackageManager.NameNotFoundException e) {
            config.load(null);
        }
        // True only when the debuggable bit is set in the application flags.
        APICloud.debugMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        StatusBarUtils.applyWindowBackground(this);
        if (config.isImmersive()) {
            StatusBarUtils.enableImmersiveStatusBar(this);
        }

        AppWebView webView = new AppWebView(this, config);
        module = new BrowserModule(webView);
        // Registered before loadUrl, so the first page already sees the interface under
        // Constants.MODULE_NAME.
        webView.addJavascriptInterface(module, Constants.MODULE_NAME);
        setContentView(webView);
        webView.loadUrl(START_PAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        module.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cleaned before super.onDestroy, so the module is already marked invalid while the
        // activity is torn down.
        module.clean();
        super.onDestroy();
    }

}
