/*
 * Receives results that the WeChat open SDK delivers back to the app. Each launch creates an
 * IWXAPI for ConstantValue.APP_ID and hands it the starting intent, and the SDK then calls back
 * onReq or onResp with this activity as the handler. onResp turns the response type and error code
 * into a toast. A successful login-type response is also posted on the default EventBus as a
 * WeiXinResultEvent, and then the activity finishes. The static api field is replaced on every
 * onCreate and reused by onNewIntent.
 */
package com.mitetra.mkllovehome.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.event.WeiXinResultEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Compared with resp.getType(); any other type is treated as a share in onResp.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;

    public static IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ConstantValue.APP_ID, false);

        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps later getIntent() calls in step with the intent now
        // being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // mState fills the format argument of the chosen string resource, so the toast names the
        // operation.
        String mState = null;//操作 类型:分享or授权
        int resId = 0;

        if (resp.getType() == RETURN_MSG_TYPE_LOGIN) {
            mState = "授权";
        } else {
            mState = "分享";
        }

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK://用户同意
                resId = R.string.errcode_success;
                if (resp.getType() == RETURN_MSG_TYPE_LOGIN) {
                    // The cast to SendAuth.Resp is only made inside the login-type check.
                    EventBus.getDefault().post(new WeiXinResultEvent((SendAuth.Resp) resp));
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                resId = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝
                resId = R.string.errcode_deny;
                break;
            default:
                resId = R.string.errcode_unknown;
                break;
        }

        if (resId != 0)
            Toast.makeText(this, getString(resId, mState), Toast.LENGTH_LONG).show();

        // Finishes whatever the outcome, so the activity exists only to relay one response.
        finish();
    }
}
