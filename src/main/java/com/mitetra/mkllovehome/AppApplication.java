/*
 * Sets up process-wide state when the app process starts and keeps it in static fields for the
 * getters below: the application instance, its Context, a Handler on the main looper and the main
 * thread id. A lifecycle callback keeps the activities list in creation order. It adds each
 * activity when created and removes it when destroyed, so getLastActivity and isContainsActivity
 * see only activities not yet destroyed. Toast, router, city and login state are set up on every
 * start. delayInit runs here only when the agreement service reports consent, and it is public and
 * static so it takes the Application as an argument.
 */
package com.mitetra.mkllovehome;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;
import com.fm.openinstall.OpenInstall;
import com.mitetra.agreement.AgreementManager;
import com.mitetra.mkllovehome.ease.DemoHelper;
import com.mitetra.mkllovehome.util.CitySwitchTool;
import com.mitetra.mkllovehome.util.LoginUtil;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：进程级的 Context、主线程 Handler 和存活 Activity 的记录。
 * 涉及隐私的 SDK 只在用户同意协议后由 delayInit 初始化。
 */
public class AppApplication extends Application {
    /**
     * Holds the application context rather than any activity, so it outlives every screen; it
     * stays null until onCreate assigns it.
     */
    public static Context sContext;
    private static AppApplication application;
    private static Handler mainHandler;
    private static long mainThreadId;
    /**
     * Static and shared by every caller; list order is creation order, not the order screens were
     * last shown.
     */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        sContext = getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        // Process.myTid called inside onCreate runs on the main thread, so this is the main
        // thread's id; other code can compare it with Process.myTid() to tell whether it is on
        // that thread.
        mainThreadId = Process.myTid();
        activities.clear();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added at creation, so the last element is the most recently created live
                // activity, which is not necessarily the one in front.
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removed on destroy, so finished screens drop out of getLastActivity and
                // isContainsActivity.
                activities.remove(activity);
            }
        });
        com.hjq.toast.ToastUtils.init(this);
        ARouter.init(this);
        CitySwitchTool.restoreCityInfo();
        LoginUtil.initLoginInfo(this);
        // Without recorded consent none of the delayInit SDKs start in this process.
        if (AgreementManager.getInstance().getAgreementService().isAgree(this)) {
            delayInit(this);
        }
    }

    /**
     * 用户同意隐私协议后才初始化的 SDK：环信 IM、地图、友盟、OpenInstall、微信。
     */
    public static void delayInit(Application application) {
        DemoHelper.getInstance().init(application);
        // The privacy flag is set before initialize because the map SDK needs it first.
        SDKInitializer.setAgreePrivacy(application, true);
        SDKInitializer.initialize(application);
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, "");
        OpenInstall.init(application);
        WXAPIFactory.createWXAPI(application, ConstantValue.APP_ID, true).registerApp(ConstantValue.APP_ID);
    }

    public static Application getApplication() {
        return application;
    }

    public static Activity getLastActivity() {
        // Returns null when no activity is alive, for example before the first screen is created
        // or after the last one is destroyed.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Matches the fully qualified class name, such as
     * "com.mitetra.mkllovehome.activitys.AboutOurActivity"; a simple name like "AboutOurActivity"
     * never matches.
     */
    public static boolean isContainsActivity(String className) {
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static long getMainThreadId() {
        return mainThreadId;
    }
}
