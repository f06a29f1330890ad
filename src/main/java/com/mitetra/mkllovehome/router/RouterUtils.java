/*
 * Turns a deep-link Uri into an ARouter navigation with a slide transition and handles each
 * outcome. Routes that are not found, or that throw while building or navigating, send the user
 * back to MainActivity with a toast. For routes interrupted by RouterInterceptor, onInterrupt
 * reads postcard.getExtra(): login opens the SMS login screen carrying the original URI, web opens
 * CommonWebViewActivity with the url query parameter, and meeting starts the video call screen.
 */
package com.mitetra.mkllovehome.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.toast.ToastUtils;
import com.hyphenate.easecallkit.ui.EaseMultipleVideoActivity;
import com.mitetra.agreement.AgreementManager;
import com.mitetra.mkllovehome.AppApplication;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.activitys.LoginSmsCodeActivity;
import com.mitetra.mkllovehome.activitys.MainActivity;

public class RouterUtils {
    /**
     * A null uri returns with nothing shown; otherwise context both navigates and starts the
     * fallback activities, so it must be able to start activities.
     */
    public static void navigation(Uri uri, Context context) {
        if (uri == null) {
            return;
        }
        Log.d("lovehome-----", "uri: " + uri.toString());
        NavigationCallback callback = new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {
            }

            @Override
            public void onLost(Postcard postcard) {
                //路由未找到时回到首页
                Intent mainIntent = new Intent(context, MainActivity.class);
                // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity and removes
                // the screens above it, instead of stacking a second home screen.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(mainIntent);
                ToastUtils.show("不支持的路由地址，请检查APP版本");
            }

            @Override
            public void onArrival(Postcard postcard) {

            }

            @Override
            public void onInterrupt(Postcard postcard) {
                //如果协议未签署则此处返回，不进行路由操作
                if (!AgreementManager.getInstance().getAgreementService().isAgree(AppApplication.getApplication())) {
                    return;
                }
                //如果是postcard.getExtra() == RouterConstant.EXTRA_NEED_LOGIN 则跳转到登录页面
                if (postcard.getExtra() == RouterConstant.EXTRA_NEED_LOGIN) {
                    Intent login = new Intent(context, LoginSmsCodeActivity.class);
                    // The original deep-link URI travels as the login intent's data.
                    login.setData(postcard.getUri());
                    context.startActivity(login);
                    return;
                }
                //如果是postcard.getExtra() == RouterConstant.EXTRA_WEB 则跳转到webView页面
                if (postcard.getExtra() == RouterConstant.EXTRA_WEB) {
                    String url = postcard.getUri().getQueryParameter("url");
                    CommonWebViewActivity.start(context, url);
                    return;
                }

                //如果是postcard.getExtra() == RouterConstant.EXTRA_MEETING 则跳转到视频接听
                if (postcard.getExtra() == RouterConstant.EXTRA_MEETING) {
                    String channelName = postcard.getUri().getQueryParameter("channelName");
                    Intent video = new Intent(context, EaseMultipleVideoActivity.class);
                    // Extras describe an incoming call with an empty username and the channelName
                    // taken from the URI query; isRouter tells the call screen it was opened by a
                    // route.
                    video.putExtra("isComingCall", true);
                    video.putExtra("username", "");
                    video.putExtra("channelName", channelName);
                    video.putExtra("isRouter", true);
                    context.startActivity(video);
                    return;
                }
            }
        };
        // Exceptions thrown while building or navigating end in the same home-screen fallback as
        // onLost.
        try {
            ARouter.getInstance().build(uri).withTransition(R.anim.in_activity, R.anim.out_activity).navigation(context, callback);
        } catch (Exception e) {
            //路由失败时回到首页
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(mainIntent);
            ToastUtils.show("不支持的路由地址，请检查APP版本");
        }
    }

}
