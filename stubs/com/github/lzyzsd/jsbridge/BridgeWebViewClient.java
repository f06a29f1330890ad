// Stand-in for com.github.lzyzsd.jsbridge.BridgeWebViewClient: the WebViewClient of a BridgeWebView.
// Ordinary URLs load in the view; when a page has finished loading it gets the bridge script, so the
// page's WebViewJavascriptBridge.callHandler reaches the view's named handlers.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridgeScript();
    }
}
