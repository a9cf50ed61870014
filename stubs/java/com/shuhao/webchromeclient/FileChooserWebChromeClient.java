/*
 * Stand-in for com.shuhao.webchromeclient (not served): a WebChromeClient that hands a page's
 * file chooser intent to its host and delivers the chosen files back to the page.
 */
package com.shuhao.webchromeclient;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserWebChromeClient extends WebChromeClient {

    public interface ActivityCallBack {
        void FileChooserBack(Intent intent);
    }

    public final UploadMessage uploadMessage = new UploadMessage();
    private final ActivityCallBack callBack;

    private FileChooserWebChromeClient(ActivityCallBack callBack) {
        this.callBack = callBack;
    }

    public static FileChooserWebChromeClient createBuild(ActivityCallBack callBack) {
        return new FileChooserWebChromeClient(callBack);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        uploadMessage.cancel();
        uploadMessage.callback = filePathCallback;
        callBack.FileChooserBack(fileChooserParams.createIntent());
        return true;
    }

    public static class UploadMessage {
        private ValueCallback<Uri[]> callback;

        /** Hands the chooser's result to the page: the chosen files, or none when cancelled. */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (callback != null) {
                Uri[] files = null;
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ClipData clip = data.getClipData();
                    if (clip != null) {
                        files = new Uri[clip.getItemCount()];
                        for (int i = 0; i < files.length; i++) files[i] = clip.getItemAt(i).getUri();
                    } else if (data.getData() != null) {
                        files = new Uri[]{data.getData()};
                    }
                }
                callback.onReceiveValue(files);
                callback = null;
            }
        }

        void cancel() {
            if (callback != null) {
                callback.onReceiveValue(null);
                callback = null;
            }
        }
    }
}
