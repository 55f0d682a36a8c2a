package com.uzmap.pkg.uzcore.engine;

import com.uzmap.pkg.uzcore.CoreConfig;
import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONObject;

/**
 * ClassName: UZEngine<br/>
 * Function: 一个 WebView 的脚本引擎<br/>
 */
public class UZEngine {

    private final UZWebView webView;

    public UZEngine(UZWebView webView) {
        this.webView = webView;
    }

    /**
     * Loads a script file, relative to the page, into the page.
     */
    public void evaluate(String file) {
        // The file name is JSON-quoted, so a quote in it cannot end the script's string literal.
        webView.evaluateJavascript("(function(){var s=document.createElement('script');s.src="
                + JSONObject.quote(file) + ";document.body.appendChild(s);})();", null);
    }

    /**
     * Remote pages may not call the methods that the config forbids.
     */
    public boolean isForbidden(String url, String object, String method) {
        // Only urls starting with "http" are checked; https matches too. Names are keyed as
        // "object.method".
        return url.startsWith("http") && CoreConfig.getInstance().isForbidden(object + "." + method);
    }

}
