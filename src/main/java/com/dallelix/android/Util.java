/*
 * Keeps the shared AgentWeb and start address, sends commands into the page by calling its
 * JavaScript receive function, and empties the app cache directory.
 */
package com.dallelix.android;

import android.content.Context;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.just.agentweb.AgentWeb;

import java.io.File;

public class Util {
    public static AgentWeb agentWeb;
    public static String baseUrl = "http://shop.sample-store.example/";

    public static void sendToJs(String cmd, String data) {
        JSONObject json = new JSONObject().fluentPut("cmd", cmd).fluentPut("data", data);
        WebView view = agentWeb.getWebCreator().getWebView();
        // The call is posted so the script runs on the view's thread, whatever thread calls
        // sendToJs.
        view.post(() -> view.evaluateJavascript("receive(" + json.toJSONString() + ")", null));
    }

    public static void clearCache(Context context) {
        clear(context.getCacheDir());
    }

    /**
     * Each child is emptied before its own delete, since delete fails on a non-empty directory;
     * dir itself is kept.
     */
    private static void clear(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                clear(file);
                file.delete();
            }
        }
    }
}
