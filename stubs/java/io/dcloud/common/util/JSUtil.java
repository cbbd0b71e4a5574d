/*
 * Stand-in for the hybrid web runtime's callback helper: hands the answer to the page.
 */
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;

public class JSUtil {

    public static final int OK = 1;

    public static final int ERROR = 9;

    public static void execCallback(IWebview webview, String callbackId, JSONArray message, int status, boolean keepCallback) {
        webview.onCallback(callbackId, status, message.toString(), keepCallback);
    }

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
        webview.onCallback(callbackId, status, message, keepCallback);
    }
}
