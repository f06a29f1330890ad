/*
 * Runs a WeChat OAuth login for subclass activities. onCreate registers the app and passes the
 * launching intent to this handler. onClickLogin4WeiXin either sends an authorization request
 * carrying a random state or offers a download page when WeChat is missing. A subclass hands the
 * auth response to getWeiXinAccessToken, which checks the state once, exchanges the code for a
 * token, and then calls getWeiXinUserInfo; that method passes the profile and the saved comeFrom
 * to LoginUtil. onResp only shows a toast for the result code.
 */
package com.mitetra.mkllovehome.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.WeiXinInfoModel;
import com.mitetra.mkllovehome.beans.WeiXinUserInfoModel;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.LoginUtil;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.SecureRandom;

public abstract class BaseThirdLoginActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private static final String WEIXIN_SCOPE = "snsapi_userinfo";
	private static final String WEIXIN_STATE = "aijia";
	private static final SecureRandom STATE_RANDOM = new SecureRandom();
	/**
	 * Static, so it is shared by every instance and survives activity recreation. Volatile, so a
	 * write is seen by later readers. It holds the latest request's state until a response
	 * consumes it.
	 */
	private static volatile String pendingState;
	protected IWXAPI weixin_api;
	/**
	 * Caller tag saved at the login click and passed to LoginUtil once the profile arrives.
	 */
	private String comeFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		weixin_api = WXAPIFactory.createWXAPI(this, ConstantValue.APP_ID,
				false);
		weixin_api.registerApp(ConstantValue.APP_ID);
		// Dispatches the launching intent to onReq or onResp through this handler.
		weixin_api.handleIntent(getIntent(),this);
	}

	protected void onClickLogin4WeiXin(String comeFrom) {
		this.comeFrom = comeFrom;
		if (weixin_api.isWXAppInstalled()) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = WEIXIN_SCOPE;
			// BigInteger(130, random) is uniform in [0, 2^130), and toString(32) gives at most 26
			// base-32 digits; for example, 33 becomes "11". The digits are appended to the fixed
			// prefix.
			String state = WEIXIN_STATE + new BigInteger(130, STATE_RANDOM).toString(32);
			// Stored before sendReq so the response check can see it. A second click overwrites
			// it, so only the latest request's response can match.
			pendingState = state;
			req.state = state;
			weixin_api.sendReq(req);
		} else {
			// Without WeChat installed, the dialog either opens the download page in a browser or
			// just closes.
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setMessage("您尚未安装微信，是否现在下载安装呢？");
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW);  
					intent.setData(Uri.parse("http://weixin.qq.com/m"));
					startActivity(intent);
					dialog.dismiss();
				}
			});
			builder.show();

		}
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq baseReq) {

	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp baseResp) {
		// Any code other than the three listed shows the unknown-error message.
		int resultId = 0;
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			resultId = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			resultId = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			resultId = R.string.errcode_deny;
			break;
		default:
			resultId = R.string.errcode_unknown;
			break;
		}
		showToast(getString(resultId));
	}


	public void getWeiXinAccessToken(SendAuth.Resp resp) {
		String expectedState = pendingState;
		// Cleared before the comparison so each state is used at most once; a repeated or late
		// response finds null and is rejected.
		pendingState = null;
		if (expectedState == null || resp == null || !expectedState.equals(resp.state)) {
			Log.e("getWeiXinAccessToken", "auth response state does not match the request");
			return;
		}
		// Exchanges the one-time authorization code for the access token and openid used by
		// getWeiXinUserInfo.
		String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",ConstantValue.APP_ID, ConstantValue.AppSecret, resp.code);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
					@Override
					public void onResponse(String responseStr) {
						// the response carries the access token, so its content is not logged
						Log.e("getFilterData", "access token response received");
						// An empty body sends no further request, so the login stops with no
						// message.
						if (!TextUtils.isEmpty(responseStr)) {
							WeiXinInfoModel entity = GsonUtils.getEntity(responseStr, WeiXinInfoModel.class);
							getWeiXinUserInfo(entity);
						}

					}
				},new BaseResponseErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);

					}
				});
		VolleySingletonUtil.getInstance(this).getRequestQueue().add(stringRequest);
	}

	protected void getWeiXinUserInfo(WeiXinInfoModel dto) {
		// Uses the access_token and openid parsed from the token response.
		String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",dto.access_token, dto.openid);
		StringRequest request = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
			@Override
			public void onResponse(String responseStr) {
				Log.e("getFilterData", responseStr);
				try {
					// Volley's StringRequest decodes with ISO-8859-1 when the response names no
					// charset. Re-encoding to those bytes and decoding them as UTF-8 restores
					// multi-byte text such as Chinese nicknames.
					String result = new String(responseStr.getBytes("ISO-8859-1"), "UTF-8");
					if (!TextUtils.isEmpty(result)) {
						WeiXinUserInfoModel entity = GsonUtils.getEntity(result, WeiXinUserInfoModel.class);
						Log.e("getWeiXinUserInfo", "openid:" + entity.openid);
						// Completes the login with the profile and the comeFrom saved at the
						// click.
						LoginUtil.thirdLoginOpenId(BaseThirdLoginActivity.this, comeFrom,entity);
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

			}
		},new BaseResponseErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}
		});
		// Volley delivers the listener callbacks on the main thread, so LoginUtil runs there.
		VolleySingletonUtil.getInstance(this).getRequestQueue().add(request);
	}
}
