// Stand-in for com.github.lzyzsd.jsbridge.BridgeWebView: a WebView that keeps native handlers by name.
// A page calls one through WebViewJavascriptBridge.callHandler(name, data, callback) (the script is
// put into each page by BridgeWebViewClient); the named handler runs on the main thread with the data
// and a CallBackFunction whose answer is handed to the page's callback via loadUrl("javascript:...").
// handlerMessage lets the host deliver such a call directly (no page script runs under Robolectric).
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String JS_INTERFACE = "nativeBridge";

    /**
     * Defines window.WebViewJavascriptBridge for the page and fires WebViewJavascriptBridgeReady.
     * init and registerHandler are accepted for pages that call them; native code here never calls
     * into page handlers.
     */
    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,callback){"
            + "if(typeof data==='function'){callback=data;data=null;}"
            + "var id='';if(callback){id='cb_'+(++seq);callbacks[id]=callback;}"
            + JS_INTERFACE + ".callHandler(name,data==null?'':(typeof data==='string'?data:JSON.stringify(data)),id);},"
            + "_handleMessageFromNative:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}},"
            + "init:function(){},"
            + "registerHandler:function(){}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageCalls(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * Runs the handler registered under handlerName with the page's data and the callback.
     * Returns false (and calls nothing) when no handler has that name.
     */
    public boolean handlerMessage(String handlerName, String data, CallBackFunction function) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            return false;
        }
        handler.handler(data, function);
        return true;
    }

    void injectBridgeScript() {
        loadUrl("javascript:" + BRIDGE_SCRIPT);
    }

    /**
     * Hands a handler's answer to the page callback with that id. A '%' is written as a JS escape
     * because javascript: URLs are percent-decoded.
     */
    private void answerPage(String callbackId, String data) {
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(callbackId) + "," + JSONObject.quote(data).replace("%", "\\u0025") + ");");
    }

    private class PageCalls {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handlerMessage(handlerName, data, new CallBackFunction() {
                        @Override
                        public void onCallBack(final String answer) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    answerPage(callbackId, answer);
                                }
                            });
                        }
                    });
                }
            });
        }
    }
}
