/*
 * Sends shares to WeChat through the open SDK. wxShareDialog, wxShare and share all end in
 * doShare. doShare gets a registered IWXAPI from createApi, obtains an image if one is needed and
 * passes it to sendShare. sendShare chooses the message object from shareType and scene, adds a
 * title, a description and a compressed thumbnail, and sends the request. openMiniProgress uses
 * the same createApi to launch a mini program. Glide loads images asynchronously, so a share that
 * has an imageUrl but no thumbImage is sent later, when the load succeeds or fails.
 */
package com.mitetra.mkllovehome.share.weixin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.enums.ShareTypeEnum;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.share.ShareDialog;
import com.mitetra.mkllovehome.share.ShareModle;
import com.mitetra.mkllovehome.share.ShareToChatActivity;
import com.mitetra.mkllovehome.util.UmUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信分享：分享面板（微信好友 / 朋友圈 / 发给经纪人的房源卡片）、直接分享到指定场景、打开小程序。
 * 手机未安装微信时只提示，不发请求。
 */
public class WXShareUtils {

    /**
     * Thumbnail edge length in pixels. It is used both for the Glide request size and for the
     * final scaling in thumbBytes.
     */
    private static final int THUMB_SIZE = 150;
    /** 微信对网页/小程序缩略图大小的限制，单位字节 */
    private static final int MAX_THUMB_BYTES = 32 * 1024;

    /**
     * 显示分享面板。只有带房源编号的分享（二手房、租房、新房）显示"房源卡片"一项，它把房源发到一个聊天会话里。
     */
    public static void wxShareDialog(final Context context, final ShareModle shareModle, final String sourceName) {
        if (shareModle == null) {
            return;
        }
        final ShareDialog shareDialog = new ShareDialog(context);
        View cardItem = shareDialog.findViewById(R.id.ly_share_card);
        if (cardItem != null) {
            cardItem.setVisibility(TextUtils.isEmpty(shareModle.houseCode) ? View.GONE : View.VISIBLE);
        }
        shareDialog.setOnPlatformClickListener(new ShareDialog.OnSharePlatformClick() {
            @Override
            public void onPlatformClick(int id) {
                Map<String, Object> map = new HashMap<>();
                // Every click sends one "Share_Click" analytics event with the source name. A
                // click on an id not listed below sends it without a channel.
                map.put("type", sourceName);
                if (id == R.id.ly_share_weichat) {
                    map.put("channel", "微信好友");
                    doShare(context, shareModle, false);
                } else if (id == R.id.ly_share_weichat_circle) {
                    map.put("channel", "朋友圈");
                    doShare(context, shareModle, true);
                } else if (id == R.id.ly_share_card) {
                    map.put("channel", "房源卡片");
                    // The card goes to ShareToChatActivity only when checkUserAndLogin returns
                    // true. Either way, the dialog closes below.
                    if (UserLoginManager.getInstance().checkUserAndLogin(context)) {
                        shareModle.thumbImage = null;
                        ShareToChatActivity.start(context, shareModle);
                    }
                }
                UmUtils.eventTj(context, "Share_Click", map);
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    /**
     * 不经过面板直接分享，场景由 shareModle.wxScene 指定（1 为朋友圈，其它为好友）
     */
    public static void wxShare(Context context, ShareModle shareModle) {
        if (shareModle == null) {
            return;
        }
        // WXSceneTimeline is the SDK's constant for the moments scene; any other wxScene value
        // shares to a chat.
        doShare(context, shareModle, shareModle.wxScene == SendMessageToWX.Req.WXSceneTimeline);
    }

    public static void share(Activity activity, ShareModle shareModle, boolean toTimeline) {
        doShare(activity, shareModle, toTimeline);
    }

    /**
     * 打开微信小程序；userName 为空时用本应用的小程序
     */
    public static void openMiniProgress(Context context, String miniProgramUserName, String path) {
        IWXAPI api = createApi(context);
        if (api == null) {
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = TextUtils.isEmpty(miniProgramUserName) ? URLConstant.WX_MINI_PROGRESS_ID : miniProgramUserName;
        req.path = path;
        // This always launches the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * 返回已注册的 IWXAPI；未安装微信时提示并返回 null
     */
    private static IWXAPI createApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, ConstantValue.APP_ID, false);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您还未安装微信客户端");
            return null;
        }
        // The app id is registered on every call, before the returned api sends any request.
        api.registerApp(ConstantValue.APP_ID);
        return api;
    }

    private static void doShare(final Context context, final ShareModle shareModle, final boolean toTimeline) {
        final IWXAPI api = createApi(context);
        if (api == null) {
            return;
        }
        // A thumbImage that is already present is used as is. With no imageUrl the share is sent
        // with a null image, and sendShare then falls back to the bundled thumbnail, or for PIC to
        // a web page message.
        if (shareModle.thumbImage != null || TextUtils.isEmpty(shareModle.imageUrl)) {
            sendShare(context, api, shareModle, toTimeline, shareModle.thumbImage);
            return;
        }
        // 图片分享发原图，其它只需要缩略图
        int size = isType(shareModle.shareType, ShareTypeEnum.PIC) ? com.bumptech.glide.request.target.Target.SIZE_ORIGINAL : THUMB_SIZE;
        // SIZE_ORIGINAL asks Glide for the full-size bitmap; other types target 150 by 150. The
        // application context keeps the load from being tied to a screen that may close first. If
        // the load fails, the share is still sent, without an image.
        Glide.with(context.getApplicationContext()).asBitmap().load(shareModle.imageUrl).into(new CustomTarget<Bitmap>(size, size) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                sendShare(context, api, shareModle, toTimeline, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                sendShare(context, api, shareModle, toTimeline, null);
            }

            // There is nothing to release, because the bitmap is used only inside onResourceReady.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private static void sendShare(Context context, IWXAPI api, ShareModle shareModle, boolean toTimeline, Bitmap image) {
        String shareType = shareModle.shareType;
        // webpageUrl takes priority over shareWebpageUrl. The chosen url feeds both the mini
        // program message and the web page message.
        String webpageUrl = !TextUtils.isEmpty(shareModle.webpageUrl) ? shareModle.webpageUrl : shareModle.shareWebpageUrl;
        WXMediaMessage msg;
        // The branch order matters. TEXT comes first; PIC applies only when a bitmap exists, so a
        // failed image load falls through; MINIPROGRAM applies only to chats; everything else
        // becomes a web page. For example, type "miniProgram" sent to the timeline becomes a web
        // page with the same url.
        if (isType(shareType, ShareTypeEnum.TEXT)) {
            WXTextObject textObject = new WXTextObject();
            textObject.text = !TextUtils.isEmpty(shareModle.shareDescription) ? shareModle.shareDescription : shareModle.title;
            msg = new WXMediaMessage(textObject);
            msg.description = textObject.text;
        } else if (isType(shareType, ShareTypeEnum.PIC) && image != null) {
            msg = new WXMediaMessage(new WXImageObject(image));
        } else if (isType(shareType, ShareTypeEnum.MINIPROGRAM) && !toTimeline) {
            // 朋友圈不支持小程序，改为分享网页
            WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
            miniProgramObject.webpageUrl = webpageUrl;
            miniProgramObject.userName = TextUtils.isEmpty(shareModle.userName) ? URLConstant.WX_MINI_PROGRESS_ID : shareModle.userName;
            miniProgramObject.path = shareModle.path;
            miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
            msg = new WXMediaMessage(miniProgramObject);
        } else {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = webpageUrl;
            msg = new WXMediaMessage(webpageObject);
        }
        // Every non-text message gets the title, the description and a thumbnail. Without a loaded
        // image the bundled mipmap is used, and if decodeResource returns null, thumbData stays
        // unset.
        if (!isType(shareType, ShareTypeEnum.TEXT)) {
            msg.title = shareModle.title;
            msg.description = shareModle.shareDescription;
            Bitmap thumb = image != null ? image
                    : BitmapFactory.decodeResource(context.getResources(), R.mipmap.fylb_wt);
            if (thumb != null) {
                msg.thumbData = thumbBytes(thumb);
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type name followed by the current millisecond clock, for
        // example "PIC" plus the clock value. A null type uses "share" in its place.
        req.transaction = (shareType == null ? "share" : shareType) + System.currentTimeMillis();
        req.message = msg;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * shareType comes as the enum name from the app (MINIPROGRAM) or as its value from H5 pages
     * (miniProgram); both match, case ignored. A missing type is a web link.
     */
    private static boolean isType(String shareType, ShareTypeEnum type) {
        // A null shareType fails both checks, because equalsIgnoreCase(null) returns false.
        return type.name().equalsIgnoreCase(shareType) || type.getValue().equalsIgnoreCase(shareType);
    }

    private static byte[] thumbBytes(Bitmap bitmap) {
        // Every thumbnail is first scaled to 150 by 150, which stretches images that are not
        // square.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        int quality = 90;
        byte[] bytes;
        // JPEG quality is tried at 90, 70, 50, 30 and 10, stopping at the first result within 32
        // KB. If even quality 10 is larger than that, its result is returned anyway.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 20;
        } while (bytes.length > MAX_THUMB_BYTES && quality > 0);
        return bytes;
    }
}
