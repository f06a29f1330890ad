/*
 * Acts as an ARouter interceptor that either lets a postcard through or interrupts it before
 * navigation. It interrupts when the user agreement is not accepted, when a login-required route
 * has no logged-in user, and for web and meeting routes. The NavigationCallback in RouterUtils
 * then reads the same extra values in onInterrupt to decide what to open.
 */
package com.mitetra.mkllovehome.router;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.mitetra.agreement.AgreementManager;
import com.mitetra.mkllovehome.AppApplication;
import com.mitetra.mkllovehome.manager.UserLoginManager;

/**
 * Description: 路由拦截器
 */
@Interceptor(priority = 1, name = "RouterInterceptor")
public class RouterInterceptor implements IInterceptor {

    /**
     * Checks run in order and each interrupt returns at once, so the agreement check wins over
     * login, and login over web and meeting; for example, extra 2 with no agreement ends as an
     * agreement interrupt.
     */
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        //路由拦截时，需要同意用户协议才能进行跳转
        if (!AgreementManager.getInstance().getAgreementService().isAgree(AppApplication.getApplication())) {
            callback.onInterrupt(new RuntimeException("DeepLink-需要同意用户协议"));
            return;
        }
        //路由拦截时，如果需要登录则进行登录拦截
        if (!UserLoginManager.getInstance().checkUser() && postcard.getExtra() == RouterConstant.EXTRA_NEED_LOGIN) {
            callback.onInterrupt(new RuntimeException("DeepLink-需要登录"));
            return;
        }
        //如果路由拦截是需要打开web页面的情况
        if (postcard.getExtra() == RouterConstant.EXTRA_WEB) {
            callback.onInterrupt(new RuntimeException("DeepLink-打开web页面"));
            return;
        }
        //打开会议的情况
        if (postcard.getExtra() == RouterConstant.EXTRA_MEETING) {
            callback.onInterrupt(new RuntimeException("DeepLink-打开会议"));
            return;
        }

        //继续进行跳转
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
        Log.d("RouterInterceptor", "init");
    }
}
