/*
 * Builds a phoneInfoDTO object and attaches it to a caller's POST body. It holds the device id
 * from ReportUtils, brand, SDK level, app version, channel and package name, plus the user code
 * when checkUser reports a logged-in user.
 */
package com.mitetra.mkllovehome.util;

import android.content.Context;
import android.os.Build;

import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.manager.UserLoginManager;

import org.json.JSONObject;

/**
 * @Description post请求添加phoneInfoDTO
 */
public class RequestBaseParamsUtils {


    /**
     * 创建post请求paramJsonObject配置
     * @param context:     上下文
     * @param paramJsonObject ：post请求原参数jsonObject实例
     * @return JSONObject
     */
    public static JSONObject createPostParams(Context context, JSONObject paramJsonObject) {
        // The caller's object is itself changed and returned, not a copy. A null argument makes
        // the put below throw, the catch absorbs it, and null is returned.
        JSONObject mPostParams = paramJsonObject;
        try {
            JSONObject phoneInfoDTO = new JSONObject();
            phoneInfoDTO.put("physicalSign", ReportUtils.getClientId(context));
            phoneInfoDTO.put("brand", Build.BRAND);                           //手机品牌
            phoneInfoDTO.put("systemVersion", Build.VERSION.SDK_INT);         //系统版本
            phoneInfoDTO.put("appVersion", CommonUtils.getAppVersion());      //版本号
            phoneInfoDTO.put("channel", CommonUtils.getChannelName(context)); //渠道
            phoneInfoDTO.put("appName", CommonUtils.getPackageName());        //包名
            if (UserLoginManager.getInstance().checkUser()) {
                phoneInfoDTO.put("userCode", ConstantValue.USER_CODE);        //用户编号，用于登录后唯一标识
            }
            // If anything above throws, this put is skipped and the body is returned without
            // phoneInfoDTO.
            mPostParams.put("phoneInfoDTO", phoneInfoDTO);
        } catch (Exception e) {

        }
        return mPostParams;
    }
}
