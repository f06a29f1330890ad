/*
 * Hosts a CommonWebView page inside its activity, taking the address, an optional fixed title and
 * an isNoBar flag from the activity's intent. onCreateView runs initView before initData. initView
 * binds the views, registers the listeners and subscribes to login changes, and the views must
 * exist before initData loads the page. The back buttons and the hardware back key step through
 * web history before closing the activity. Long-pressing an image offers to save it to the
 * gallery, and every login state change reapplies the web view's user agent.
 */
package com.mitetra.mkllovehome.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.util.UrlIntercept;
import com.mitetra.mkllovehome.view.CommonWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommonWebViewFragment extends Fragment implements UserLoginManager.LoginStatObserver {

    private String url;
    /**
     * Title taken from the intent; when it is non-empty, it overrides any title passed to
     * setPageTitle.
     */
    private String replaceTitle;
    private TextView mTitle;
    /**
     * mBackWhite is the back button shown in place of the header when isNoBar is set.
     */
    private ImageView mBackImg, mBackWhite;
    private ImageView mCloseImg;
    private Activity mActivity;
    /**
     * 视图
     */
    protected View view;
    private CommonWebView mWebView;
    private boolean isNoBar;
    private View headView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_common_webview, null);
        initView();
        initData();
        return view;
    }

    private void initView() {
        mActivity = getActivity();
        headView = view.findViewById(R.id.fragment_common_webview_title_container);
        mBackWhite=view.findViewById(R.id.back_white);
        mWebView = view.findViewById(R.id.fragment_common_webview_webview);
        mTitle = view.findViewById(R.id.fragment_common_webview_title_txt);
        mBackImg = view.findViewById(R.id.fragment_common_webview_back_img);
        mCloseImg = view.findViewById(R.id.fragment_common_webview_close_img);
        mWebView.bindFragment(this);
        registerListener();
        // This observer is removed again in onDestroy.
        UserLoginManager.getInstance().addObserver(this);
    }

    public void hideHead() {
        headView.setVisibility(View.GONE);
    }

    private void initData() {
        url = getActivity().getIntent().getStringExtra("URL");
        replaceTitle = getActivity().getIntent().getStringExtra("TITLE");
        isNoBar=getActivity().getIntent().getBooleanExtra("isNoBar",false);
        if (!url.contains("http")) {
            url = "http://" + url;
        }
        mWebView.loadUrl(url);
        // isNoBar swaps the header for the white back button; the status bar set-up is the same in
        // both branches.
        if(isNoBar){
            headView.setVisibility(View.GONE);
            mBackWhite.setVisibility(View.VISIBLE);
            ImmersionBar.with(getActivity())
                    .statusBarColor(R.color.transparent)
                    .statusBarDarkFont(true, 0.2f)
                    .fitsSystemWindows(true)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .init();
        }else{
            headView.setVisibility(View.VISIBLE);
            mBackWhite.setVisibility(View.GONE);
            ImmersionBar.with(getActivity())
                    .statusBarColor(R.color.transparent)
                    .statusBarDarkFont(true, 0.2f)
                    .fitsSystemWindows(true)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .init();
        }
    }

    private void registerListener() {
//        处理返回键点击
        if (getActivity() instanceof CommonWebViewActivity) {
            ((CommonWebViewActivity) mActivity).setOnKeyDownListener(new OnKeyDownListener() {
                @Override
                public void onBack() {
                    goBack();
                }
            });
        }
//        点击返回或关闭
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        mBackWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close ignores web history and ends the activity at once.
                getActivity().finish();
            }
        });
//        处理图片长按点击
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = mWebView.getHitTestResult();
                // 仅处理图片类型
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String picUrl = result.getExtra();
                    if (picUrl != null) {
                        getItemDialog(picUrl);
                    }
                }
                // Returns true for every long press, image or not, so the press always counts as
                // handled.
                return true;
            }
        });
//        Webview加载页面监听
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // UrlIntercept sees each navigation first. An empty result cancels loading in this
                // WebView; otherwise the returned address, which may differ from url, goes to the
                // bridge client.
                String interceptUrl = UrlIntercept.interceptUrl(getActivity(), url, true);
                if (TextUtils.isEmpty(interceptUrl)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, interceptUrl);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Checked again on each resource load, so the close button appears once there is
            // history to go back through.
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
//                判断能否回退
                if (mWebView.canGoBack()) {
                    mCloseImg.setVisibility(View.VISIBLE);
                } else {
                    mCloseImg.setVisibility(View.GONE);
                }
            }

        });

    }

    //    保存图片弹出对话框事件
    protected final void getItemDialog(final String imageUrl) {
        String[] items = {"保存图片至相册"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The dialog has a single item, so any selection saves imageUrl.
        builder.setItems(items, (DialogInterface.OnClickListener) (dialog, which) -> saveImgToLocal(getContext(), imageUrl));
        builder.create().show();
    }

    //    保存图片到本地
    public final void saveImgToLocal(final Context context, String url) {
        // Glide loads the image at its original size without blocking the caller and delivers the
        // bitmap to onResourceReady, which passes it to saveToAlbum.
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (resource != null) {
                    saveToAlbum(context, resource);
                }

            }
        });
    }

    //    保存至相册
    public final void saveToAlbum(Context context, Bitmap bitmap) {
        // insertImage returns the new content URI string, or null on failure, and that result
        // picks the toast. The title is current_ plus the current time in milliseconds.
        String saved = MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                bitmap, "current_" + System.currentTimeMillis(), "appSave");
        if (saved != null) {
            Toast.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "图片保存到相册失败", Toast.LENGTH_SHORT).show();
        }
    }

    //    保存到手机相册
    public final void copy(File src, File target) {
        InputStream input = null;
        OutputStream output = null;
        boolean copied = false;
        try {
            input = new FileInputStream(src);
            output = new FileOutputStream(target);
            // Copies in chunks of 1024 bytes until read returns -1 at the end of the file.
            byte[] buf = new byte[1024];
            int len;
            while ((len = input.read(buf)) > 0) {
                output.write(buf, 0, len);
            }
            copied = true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "图片保存到相册失败", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }

                // Success is reported only after both streams have closed. The media scan
                // broadcast lets the gallery pick up the new file. If a close throws, the
                // broadcast and the toast are skipped.
                if (copied) {
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                    Toast.makeText(getContext(), "图片保存到相册成功", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
    //    处理回退点击
    private void goBack() {
        // Steps back through web history while any remains, and ends the activity only from the
        // first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * 设置页面标题
     *
     * @param title
     */
    public void setPageTitle(String title) {
        // Whenever the intent supplied a title, that title wins over the one passed in.
        if (!TextUtils.isEmpty(replaceTitle)) {
            mTitle.setText(replaceTitle);
        } else {
            mTitle.setText(title);
        }
    }

    /**
     * All three login callbacks reset the user agent, so the agent string is rebuilt after any
     * change in login state.
     */
    @Override
    public void onLoginSuccess() {
        mWebView.setUserAgent();
    }

    @Override
    public void onExited() {
        mWebView.setUserAgent();
    }

    @Override
    public void onChanged() {
        mWebView.setUserAgent();
    }

    /**
     * Web View返回监听
     */
    public interface OnKeyDownListener {
        void onBack();
    }

    @Override
    public void onDestroy() {
        // Removing the observer before super.onDestroy stops login callbacks from reaching this
        // fragment's web view once it is destroyed.
        UserLoginManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
