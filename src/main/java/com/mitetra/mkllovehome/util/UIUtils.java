/*
 * Gives static access to the application context, its resources and the main-thread Handler that
 * AppApplication holds. post runs a task at once when the caller is already on the main thread and
 * otherwise queues it on that Handler. The three toast methods go through post, so they can be
 * called from any thread. dip2px and px2dip convert sizes with the screen density and round to the
 * nearest whole value.
 */
package com.mitetra.mkllovehome.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.mitetra.mkllovehome.AppApplication;

/**
 * @Description UI工具类
 */
public class UIUtils {

    /**
     * 获取上下文
     */
    public static Context getContext() {
        return AppApplication.getApplication();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    /**
     * 获取字符串
     *
     * @param id 资源id
     */
    public static String getString(int id) {
        return getResources().getString(id);
    }

    /**
     * 获取字符串数组
     *
     * @param id 资源id
     */
    public static String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }


    /**
     * 获取包名
     */
    public static String getPackageName() {
        return getContext().getPackageName();
    }


    /**
     * 获取颜色
     *
     * @param colorId 颜色的id
     */
    public static int getColor(int colorId) {
        return getResources().getColor(colorId);
    }


    public static Handler getMainHandler() {
        return AppApplication.getMainHandler();
    }

    public static long getMainThreadId() {
        return AppApplication.getMainThreadId();
    }

    /**
     * 运行在主线程
     */
    public static void post(Runnable task) {


        //判断当前的线程是不是主线程
        int currentTid = android.os.Process.myTid();
        //获取主线程的id
        long mainThreadId = getMainThreadId();
        // Relies on AppApplication storing the main thread's id in the same terms as
        // Process.myTid(). On a match the task runs synchronously, before post returns; otherwise
        // it runs later, in order with other messages on the main Handler.
        if (currentTid == mainThreadId) {
            task.run();
        } else {
            //让消息处理机制去处理
            getMainHandler().post(task);
        }
    }

    /**
     * Toast
     *
     * @param msg 显示内容
     */
    public static void showToast(final String msg) {

        //对toast进行一个封装
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Toast
     *
     * @param id 显示的内容的id
     */
    public static void showToast(final int id) {

        //对toast进行一个封装
        post(new Runnable() {
            @Override
            public void run() {
                // The string is looked up inside run, on the main thread, not when showToast is
                // called.
                Toast.makeText(getContext(), getString(id), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToastInCenter(final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
                // CENTER with offsets 0, 0 places the toast in the middle of the screen instead of
                // the default bottom position.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

    }


    public static int dip2px(int dip) {

        //获取屏幕的密度
        //1,1.5,2,3,4
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example:
        // 3dip at density 1.5 gives 4.5 + 0.5 = 5.0, so 5px.
        return (int) (dip * density + 0.5f);

    }

    /**
     * px转化为dip
     */
    public static int px2dip(int px) {
        //获取屏幕的密度
        //1,1.5,2,3,4
        float density = getResources().getDisplayMetrics().density;
        // Example: 5px at density 1.5 gives 3.33 + 0.5 = 3.83, which the cast turns into 3dip.
        return (int) (px / density + 0.5f);
    }


    /**
     * 延迟执行的任务
     *
     * @param task        任务
     * @param millisPlush 延迟的毫秒值
     */
    public static void postDelayed(Runnable task, int millisPlush) {
        // Always queued on the main Handler, even when called on the main thread, so unlike post
        // the task never runs inline.
        getMainHandler().postDelayed(task, millisPlush);
    }


}
