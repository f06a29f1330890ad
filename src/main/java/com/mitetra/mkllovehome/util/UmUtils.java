package com.mitetra.mkllovehome.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * @Description 友盟埋点统计
 */
public class UmUtils {


    /**
     * 事件埋点统计 带参数
     *
     * @param keyWord 服务器配置的关键字
     * @param map     存放统计的键值对
     */
    public static void eventTj(Context context, String keyWord, Map<String, Object> map) {
        MobclickAgent.onEventObject(context, keyWord, map);
    }

    /**
     * 事件埋点统计 无参数
     *
     * @param keyWord 服务器配置的关键字
     */
    public static void eventTj(Context context, String keyWord) {
        MobclickAgent.onEvent(context, keyWord);
    }

}
