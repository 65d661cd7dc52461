package com.prisara.ad.channel.util.helper;

import android.webkit.WebView;

import com.bg.sdk.common.BGSession;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Tells the game's page in the WebView that a template ad showed or closed, and raises the
 * WebView. Shows or clicks no ad itself.
 */
public class BGAdJsInterfaceWrapper {

    private static final BGAdJsInterfaceWrapper INSTANCE = new BGAdJsInterfaceWrapper();

    /**
     * Null until setup is called, and every call below does nothing while it is null.
     */
    private WebView webView;

    public static BGAdJsInterfaceWrapper getInstance() {
        return INSTANCE;
    }

    public void setup(WebView webView) {
        this.webView = webView;
    }

    /**
     * A template showed: the page's onTemplateShow gets its settings (may be null) as JSON.
     */
    public void setupJs(Map<String, String> settings) {
        // Gson writes a null map as null, so the page gets onTemplateShow(null).
        evaluate("javascript:onTemplateShow(" + new Gson().toJson(settings) + ")");
    }

    public void bringToFront() {
        if (webView != null) {
            webView.bringToFront();
        }
    }

    /**
     * A template closed: the page's onTemplateClose gets its mistakes setting, when set.
     */
    public void checkHandle(String mistakes) {
        if (mistakes != null) {
            // mistakes goes into the script unquoted, so it must already be a JavaScript value.
            evaluate("javascript:onTemplateClose(" + mistakes + ")");
        }
    }

    private void evaluate(final String javascript) {
        // Scripts are checked here and dropped before any WebView is set up. The post is there
        // because evaluateJavascript must run on the main thread.
        if (webView == null) {
            return;
        }
        BGSession.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(javascript, null);
            }
        });
    }
}
