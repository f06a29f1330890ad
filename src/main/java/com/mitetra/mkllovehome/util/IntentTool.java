/*
 * Static helpers that each build an explicit Intent for one screen, attach any extras and start it
 * from the given Context. The extra keys, such as "comeFrom", "propertyNo", "houseUuid" and
 * "bannerJson", must match what the target activities read. No FLAG_ACTIVITY_NEW_TASK is set, so
 * callers are expected to pass an Activity context.
 */
package com.mitetra.mkllovehome.util;

import android.content.Context;
import android.content.Intent;

import com.mitetra.mkllovehome.activitys.AboutOurActivity;
import com.mitetra.mkllovehome.activitys.BannerPicPreviewActivity;
import com.mitetra.mkllovehome.activitys.ErShouFangActivity;
import com.mitetra.mkllovehome.activitys.ErShouFangDetailsActivity;
import com.mitetra.mkllovehome.activitys.FeedbackActivity;
import com.mitetra.mkllovehome.activitys.InvitationCodeActivity;
import com.mitetra.mkllovehome.activitys.LoginBindThirdActivity;
import com.mitetra.mkllovehome.activitys.LoginSmsCodeActivity;
import com.mitetra.mkllovehome.activitys.MainActivity;
import com.mitetra.mkllovehome.activitys.NewHouseDetailsActivity;
import com.mitetra.mkllovehome.activitys.RentActivity;
import com.mitetra.mkllovehome.activitys.RentDetailsActivity;
import com.mitetra.mkllovehome.beans.WeiXinUserInfoModel;

public class IntentTool {

    public static void startActivityMain(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        context.startActivity(i);
    }

    public static void startActivityErShouFang(Context context) {
        Intent i = new Intent(context, ErShouFangActivity.class);
        context.startActivity(i);
    }

    public static void startActivityRent(Context context) {
        Intent i = new Intent(context, RentActivity.class);
        context.startActivity(i);
    }

    /**
     * comeFrom is passed through as an extra so the login screen can tell where it was opened
     * from.
     */
    public static void startActivityLogin(Context context, String comeFrom) {
        Intent intent = new Intent(context, LoginSmsCodeActivity.class);
        intent.putExtra("comeFrom", comeFrom);
        context.startActivity(intent);
    }

    public static void startActivityLogin(Context context) {
        // Sends an empty string, so the login screen receives "" under comeFrom rather than a
        // missing extra.
        startActivityLogin(context, "");
    }

    public static void startActivityBindThird(Context context, String comeFrom, WeiXinUserInfoModel bindUserInfo) {
        Intent intent = new Intent(context, LoginBindThirdActivity.class);
        intent.putExtra("comeFrom", comeFrom);
        // The user info is serialised to a string with GsonUtils, so the bind screen must parse it
        // back from "loginThirdBind".
        intent.putExtra("loginThirdBind", GsonUtils.object2Str(bindUserInfo));
        context.startActivity(intent);
    }

    public static void startActivityAboutMe(Context context) {
        Intent intent = new Intent(context, AboutOurActivity.class);
        context.startActivity(intent);
    }

    public static void startActivityFeedBack(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    /**
     * The property number is passed under "propertyNo".
     */
    public static void startActivityErShouDetail(Context context, String propertyNo) {
        Intent intent = new Intent(context, ErShouFangDetailsActivity.class);
        intent.putExtra("propertyNo", propertyNo);
        context.startActivity(intent);
    }

    public static void startActivityRentDetail(Context context, String propertyNo) {
        Intent intent = new Intent(context, RentDetailsActivity.class);
        // The same "propertyNo" key is used for rent details as for resale details.
        intent.putExtra("propertyNo", propertyNo);
        context.startActivity(intent);
    }

    public static void startActivityNewHoseDetail(Context context, String propertyNo) {
        Intent intent = new Intent(context, NewHouseDetailsActivity.class);
        // The propertyNo argument is sent under the key "houseUuid", unlike the two detail helpers
        // above.
        intent.putExtra("houseUuid", propertyNo);
        context.startActivity(intent);
    }

    /**
     * data is passed as-is under "bannerJson", with the tapped index under "clickPosition" so the
     * preview can open at that item.
     */
    public static void startActivityBannerPreview(Context context, String data, String dataType, int clickPosition) {
        Intent intent = new Intent(context, BannerPicPreviewActivity.class);
        intent.putExtra("bannerJson", data);
        intent.putExtra("clickPosition", clickPosition);
        intent.putExtra("dataType", dataType);
        context.startActivity(intent);
    }

    public static void startActivityInvitationCode(Context context) {
        Intent intent = new Intent(context, InvitationCodeActivity.class);
        context.startActivity(intent);
    }
}
