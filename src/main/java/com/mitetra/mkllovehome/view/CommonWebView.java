/*
 * Configures a JsBridge web view for the app's pages. Each constructor runs initWebView, which
 * sets up the WebSettings, a user agent that carries the access token, a chrome client and a
 * download handler. bindFragment runs initWebView again and creates a CommonWebViewAction, which
 * registers the JavaScript handlers on this view. The variant that takes a fragment also stores
 * it, so page titles can be forwarded to a CommonWebViewFragment. Scroll changes are reported to
 * an optional OnScrollChangedCallback.
 */
package com.mitetra.mkllovehome.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.fragment.CommonWebViewFragment;

public class CommonWebView extends BridgeWebView {

    /**
     * Only bindFragment(Fragment) sets this; while it is null, received titles are not forwarded
     * anywhere.
     */
    private Fragment fragment;
    private Context context;
    WebSettings webSettings;

    public CommonWebView(Context context) {
        super(context);
        this.context = context;
        initWebView();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initWebView();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWebView();
    }

    public void bindFragment(Fragment fragment) {
        this.fragment = fragment;
        // Running the setup again rebuilds the user agent with the current
        // ConstantValue.ACCESS_TOKEN, which may have changed since construction.
        initWebView();
        // The action is not stored; its constructor registers the bridge handlers on this view,
        // and that registration is what enables the page's bridge calls.
        new CommonWebViewAction(this);
    }

    public void bindFragment() {
        this.initWebView();
        new CommonWebViewAction(this);
    }

    private void initWebView() {
        // Any exception is printed, and the steps after the failing one are skipped, which leaves
        // the view only partly configured.
        try {
             webSettings = getSettings();
            // This must come after webSettings is assigned, because setUserAgent does nothing
            // while webSettings is null.
            setUserAgent();
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true); // 设置适应Html5 //重点是这个设置
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            //自动缩放功能
            webSettings.setBuiltInZoomControls(true);
            //是否允许缩放
            webSettings.setSupportZoom(true);
            //设置提高渲染的优先级
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置 缓存模式
            webSettings.setAllowFileAccess(true);  // 是否可访问本地文件，默认值 true
            webSettings.setJavaScriptEnabled(true); // 是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // chromium, enable cross-origin requests
                webSettings.setAllowUniversalAccessFromFileURLs(true);
            }
            setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (fragment!= null && fragment instanceof CommonWebViewFragment){
                        String newTitle = title;
                        // A title that contains /preview-image is replaced by an empty title
                        // before it reaches the fragment.
                        if (newTitle.contains("/preview-image")){
                            newTitle = "";
                        }
                        ((CommonWebViewFragment)fragment).setPageTitle(newTitle);
                    }
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    // Returning true marks each console message as handled, so the platform's
                    // default console output is skipped.
                    return true;
                }
            });
            // https页面只允许加载http的图片等被动内容，不加载http脚本
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                            String mimetype, long contentLength) {
                    Uri imageUri = Uri.parse(url);
                    // An empty URL ends the handler before any intent is built.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, imageUri);
                    // The download is handed to whichever app can view the URL; NEW_TASK lets the
                    // start succeed even when the stored context is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserAgent() {
        if (webSettings != null){
            String agent = webSettings.getUserAgentString();
            String astring = agent;
            // Any earlier marker, and everything after it, is cut off before a new one is
            // appended, so repeated calls don't stack tokens. For example,
            // "UA;aijia_sh_app;Authorization/old" becomes "UA" plus the marker and the current
            // token.
            if (agent.contains(";aijia_sh_app;Authorization/")){
                astring = agent.substring(0,agent.indexOf(";aijia_sh_app;Authorization/"));
            }
            webSettings.setUserAgentString(astring+";aijia_sh_app;Authorization/"+ ConstantValue.ACCESS_TOKEN);
        }
    }


    /**
     * This listener is optional; while it is null, scroll changes are handled only by the
     * superclass.
     */
    private OnScrollChangedCallback mOnScrollChangedCallback;

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }

    public void setOnScrollChangedCallback(
            final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The new and previous horizontal and vertical offsets are forwarded in the order they
        // were received.
        if (mOnScrollChangedCallback != null) mOnScrollChangedCallback.onScroll(l, t ,oldl ,oldt);
    }

    public static interface OnScrollChangedCallback {
        public void onScroll(int l, int t,int oldl,int oldt);
    }
}
