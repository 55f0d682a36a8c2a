/*
 * Passes the web view's progress and title straight to a BrowserClient. File choosers are served
 * by having the host start the chooser intent under REQUEST_FILE_CHOOSER. The picked files go back
 * to the page through chosenFiles when the result arrives.
 */
package com.uzmap.pkg.uzmodules.browser.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * ClassName: ChromeClient<br/>
 * Function: 进度、标题和文件选择交给浏览器的宿主<br/>
 */
public class ChromeClient extends WebChromeClient {

    /**
     * Request code that marks chooser results, so they can be told apart from other activity
     * results.
     */
    static final int REQUEST_FILE_CHOOSER = 0x5100;

    private final BrowserClient client;

    public ChromeClient(BrowserClient client) {
        this.client = client;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        client.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        client.onReceivedTitle(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        client.launchForResult(new BrowserCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                filePathCallback.onReceiveValue(chosenFiles(resultCode, data));
            }
        }, fileChooserParams.createIntent(), REQUEST_FILE_CHOOSER);
        // true tells the WebView that the chooser is handled here and its callback will be
        // answered later.
        return true;
    }

    /**
     * The files picked, one or several; null when nothing was picked.
     */
    static Uri[] chosenFiles(int resultCode, Intent data) {
        // A cancelled pick or missing data gives null, which the WebView takes as no file chosen.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        ClipData clip = data.getClipData();
        // Several files arrive as ClipData, one Uri per item, so three picked files give an array
        // of three. A single pick uses getData instead.
        if (clip != null) {
            Uri[] files = new Uri[clip.getItemCount()];
            for (int i = 0; i < files.length; i++) {
                files[i] = clip.getItemAt(i).getUri();
            }
            return files;
        }
        return data.getData() != null ? new Uri[]{data.getData()} : null;
    }

}
