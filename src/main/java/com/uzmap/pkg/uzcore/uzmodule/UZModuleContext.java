package com.uzmap.pkg.uzcore.uzmodule;

import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;

/**
 * ClassName: UZModuleContext<br/>
 * Function: 一次调用的 JSON 参数<br/>
 */
public class UZModuleContext extends JSONObject {

    private final UZWebView webView;

    public UZModuleContext(String json, UZWebView webView) {
        this.webView = webView;
        try {
            JSONObject params = new JSONObject(json);
            // Every top-level value of the parsed JSON is copied into this object.
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(key, params.get(key));
            }
        } catch (Exception ignored) {
            // null, empty or broken JSON: no parameters
        }
    }

    /**
     * fs:// is the app's files folder, cache:// its cache folder; any other path is kept.
     */
    public String makeRealPath(String path) {
        if (path.startsWith("fs://")) {
            return new File(webView.getContext().getFilesDir(), path.substring(5)).getAbsolutePath();
        }
        if (path.startsWith("cache://")) {
            return new File(webView.getContext().getCacheDir(), path.substring(8)).getAbsolutePath();
        }
        return path;
    }

}
