/*
 * Keeps the app's signed-in state and tells registered observers when a user logs in or out. A
 * login response string goes through loginSuccess into refreshLoginInfo, which copies the access
 * token and user id into ConstantValue's static fields and saves the raw JSON under the
 * "userLoginInfo" preference key; other methods read that key back. The chat client is then logged
 * in with the IM name and password from that JSON, observers are notified, and a coupon query may
 * open a dialog. checkUserAndLogin treats an empty access token as logged out and opens either the
 * one-tap phone verify page or the login activity. A token from that page reaches the server
 * through phoneTokenLogin and then flows into loginSuccess.
 */
package com.mitetra.mkllovehome.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hjq.toast.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.mitetra.mkllovehome.AppApplication;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.EMUserInfoBean;
import com.mitetra.mkllovehome.beans.Go2Home;
import com.mitetra.mkllovehome.beans.LoginInfo;
import com.mitetra.mkllovehome.beans.UpdateUserBean;
import com.mitetra.mkllovehome.beans.UserInfo;
import com.mitetra.mkllovehome.common.model.repositories.EMClientRepository;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.dialog.GetCouponDialog;
import com.mitetra.mkllovehome.ease.DemoHelper;
import com.mitetra.mkllovehome.ease.HMSPushHelper;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.DBManager;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.IntentTool;
import com.mitetra.mkllovehome.util.RequestBaseParamsUtils;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Used as one shared instance from getInstance, so every caller registers observers on the same
 * list.
 */
public class UserLoginManager {
    /**
     * Observers in the order they were added; addObserver skips any already present by equals, so
     * each one is called once per event.
     */
    private List<LoginStatObserver> mObservers = new LinkedList<>();

    private static UserLoginManager manager;

    private UserLoginManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static UserLoginManager getInstance() {
        if (manager == null) {
            synchronized (UserLoginManager.class) {
                if (manager == null) {
                    manager = new UserLoginManager();

                }
            }
        }
        return manager;
    }

    /**
     * A null observer is rejected before locking. The contains check runs under the instance lock,
     * the same lock deleteObserver uses.
     */
    public void addObserver(LoginStatObserver obs) {
        if (obs == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            if (!mObservers.contains(obs)) {
                mObservers.add(obs);
            }
        }
    }

    /**
     * Removes an existing observer from this <code>Observable</code>'s list.
     *
     * @param observer the observer to remove.
     */
    public synchronized void deleteObserver(LoginStatObserver observer) {
        // Removes the first equal entry; an observer that was never added leaves the list
        // unchanged.
        mObservers.remove(observer);
    }

    /**
     * Notifies the observers that the user has logged in.
     */
    public void notifyLogined() {
        // Calls onLoginSuccess on each observer in list order. loginSuccess and setUserInfo both
        // reach this, so a profile update also arrives as a login event.
        ListIterator i = mObservers.listIterator();
        while (i.hasNext()) {
            ((LoginStatObserver) i.next()).onLoginSuccess();
        }
    }

    public void notifyChanged() {
        ListIterator i = mObservers.listIterator();
        while (i.hasNext()) {
            ((LoginStatObserver) i.next()).onChanged();
        }
    }

    /**
     * The listener most recently handed to PhoneNumberLoginManager.
     */
    PhoneNumberLoginManager.PhoneVerifyListener phoneVerifyListener;

    /**
     * Notifies the observers that the user has logged out.
     */
    public void notifyExited() {
        // exit calls this only after cleanUserLoginInfo, so observers handling onExited already
        // see an empty token.
        ListIterator i = mObservers.listIterator();
        while (i.hasNext()) {
            ((LoginStatObserver) i.next()).onExited();
        }
    }

    /**
     * Implementations receive events only between addObserver and deleteObserver.
     */
    public interface LoginStatObserver {
        //登录成功回调，需要更新数据，请回调此方法
        void onLoginSuccess();

        //用户信息更改，请回调此方法
        void onChanged();

        //退出登录后需要更新界面，请回调此方法
        void onExited();
    }

    /********************
     * 清理用户登录信息的方法
     ************************/
    public void cleanUserLoginInfo() {
        // Stores an empty string rather than removing the key; every reader here tests with
        // TextUtils.isEmpty, so "" counts as no saved login.
        SharedPreferenceUtils.setString("userLoginInfo", "");
        // With ACCESS_TOKEN null, checkUser and checkUserAndLogin report the user as logged out.
        initPram();
        exitEase();
    }

    public void exitEase() {
        // In the chat SDK the true argument asks logout to also unbind the push token.
        EMClient.getInstance().logout(true);
    }

    /*******************
     * 退出登录操作
     ********************/
    public void exit() {
        // Clears state before notifying, so observers never see a half-cleared login.
        UserLoginManager.getInstance().cleanUserLoginInfo();
        UserLoginManager.getInstance().notifyExited();

    }

    /*******************
     * 初始化参数
     ********************/
    public void initPram() {
        // Only the token and the chat credentials are reset; USER_CODE keeps its last value.
        ConstantValue.ACCESS_TOKEN = null;
        ConstantValue.EASE_USERNAME = null;
        ConstantValue.EASE_PWD = null;

    }

    /****************
     * 用户登录成功
     *****************/
    public void loginSuccess(String data) {
        // Stores the token and saves data; data is then parsed again below to get the chat
        // credentials.
        refreshLoginInfo(data);
        LoginInfo userInfo = GsonUtils.getEntity(data,LoginInfo.class);
        // Without userLocal no chat login happens, but observers are still notified and the coupon
        // query still runs.
        if(userInfo.userLocal != null){
            ConstantValue.EASE_USERNAME = userInfo.userLocal.imUserName;
            ConstantValue.EASE_PWD = userInfo.userLocal.imPassWord;
            easeLogin(userInfo.userLocal.imUserName, userInfo.userLocal.imPassWord,userInfo.userLocal.nickName,userInfo.userLocal.photoUrl,userInfo.userLocal.id);
        }
        UserLoginManager.getInstance().notifyLogined();
        // The query is asynchronous, so any coupon dialog appears after the observers have run.
        queryCoupon();
    }

    private void queryCoupon() {
        try {
            JSONObject obj = new JSONObject();
            obj = RequestBaseParamsUtils.createPostParams(AppApplication.getApplication(), obj);
            // Adds the current city to the shared base parameters built just above.
            obj.put("cityId",ConstantValue.CITY_ID);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URLConstant.QUERYCOUPON, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("queryCoupon success", response.toString());
                    try {
                         // The response's "data" field is read as a boolean and only true opens
                         // the dialog; a missing or non-boolean field is caught and ignored.
                         boolean isShow = response.getBoolean("data");
                         if(isShow){
                             showCouponDialog();
                         }
                    } catch (Exception e) {

                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // BaseResponseErrorListener runs its own handling first, then the failure is
                    // logged here.
                    Log.e("queryCoupon error", error.getMessage(), error);
                }
            }) {

                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {

                    //重写请求头部
                    HashMap<String, String> headers = new HashMap<>();
                    try {
                        // Sends the raw token saved by refreshLoginInfo with no scheme prefix;
                        // HashMap accepts a null value, so a null token is put as null.
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };
            VolleySingletonUtil.getInstance(AppApplication.getApplication()).getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCouponDialog() {
        // The dialog attaches to the most recent activity; with none available nothing is shown.
        Activity activity =AppApplication.getLastActivity();
        if(activity != null){
            GetCouponDialog dialog = new GetCouponDialog(activity);
            dialog.show();
        }
    }

    /***********************************
     *  更新用户信息
     *********************************/
    public LoginInfo refreshLoginInfo(String data) {
        LoginInfo userInfo = GsonUtils.getEntity(data, LoginInfo.class);
        // The user id is null when the response has no userLocal.
        Log.d("refreshLoginInfo", "data: " + (userInfo.userLocal != null ? userInfo.userLocal.id : null));

        // Stored even when null, in which case checkUser reports logged out.
        ConstantValue.ACCESS_TOKEN = userInfo.accessToken;
        ConstantValue.USER_CODE = userInfo.userLocal != null ? userInfo.userLocal.id : null;
        new EMClientRepository();
        // This reads "userLoginInfo" before the next line writes the new data, so it sees the
        // previously saved value, and it does nothing while the chat client is connected.
        checkAndUpdateEase();
        SharedPreferenceUtils.setString("userLoginInfo", data);
        return userInfo;
    }

    public void checkAndUpdateEase() {
        if (DemoHelper.getInstance().getEMClient().isConnected()) {
            return;
        }
        final String data = SharedPreferenceUtils.getString("userLoginInfo", "");
        // Nothing was saved, so there are no credentials to log in with.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String userName = "";
        String userPwd = "";
        com.mitetra.mkllovehome.beans.LoginInfo response = GsonUtils.getEntity(data, com.mitetra.mkllovehome.beans.LoginInfo.class);
        UserInfo userInfo = response.userLocal;
        if (userInfo == null) {
            return;
        }
        userName = userInfo.imUserName;
        userPwd = userInfo.imPassWord;
        // easeLogin ends any existing chat session before signing in again.
        easeLogin(userName, userPwd,userInfo.nickName,userInfo.photoUrl,userInfo.id);
    }

    /**
     * 环信登录
     */
    public void easeLogin(String userName, String pwd, String nickName, String photoUrl, String id) {
        EMClientRepository emClient = new EMClientRepository();
        // Logging out first means only one chat account is signed in at a time.
        if (emClient.isLoggedIn()) {
            emClient.logout(true);
        }
        // With an empty name or password the logout above still happened, but no login, push token
        // request or database row follows.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
            emClient.loginToServer(userName, pwd, false);
            HMSPushHelper.getInstance().getHMSToken(AppApplication.getApplication());
            EMUserInfoBean bean = new EMUserInfoBean();
            bean.setUserName(userName);
            bean.setAvatar(photoUrl);
            bean.setNickName(nickName);
            bean.setUserCode(id);
            bean.setType(1);
            // Keeps the user's chat name, avatar, nickname and id in the local database.
            DBManager.getInstance(AppApplication.sContext).insertEMUserInfo(bean);
        }
    }

    /***********************************
     *  获取当前用户的登录状态
     *********************************/
    public boolean checkUser() {
        // Only the presence of a token is checked; it is not validated with the server.
        if (TextUtils.isEmpty(ConstantValue.ACCESS_TOKEN)) {
            return false;
        } else {
            return true;
        }
    }
    /************************************************
     *  更新本地sp是数据中的用户信息
     ***********************************************/
    public void setUserInfo(UpdateUserBean updateUserBean) {
        // Logged-out users are ignored, so a stale saved login is not rewritten.
        if (!checkUser()) {
            return;
        }
        String data = SharedPreferenceUtils.getString("userLoginInfo", "");
        if (!TextUtils.isEmpty(data)) {
            LoginInfo response = GsonUtils.getEntity(data, LoginInfo.class);
            if (response != null) {
                // Replaces the whole userLocal with the update and keeps the token and other
                // fields, then writes the JSON back and notifies observers through onLoginSuccess.
                response.userLocal = updateUserBean.data;
                SharedPreferenceUtils.setString("userLoginInfo", GsonUtils.object2Str(response));
                notifyLogined();
            }
        }
    }
    /************************************************
     *  检查当前用户的状态
     ***********************************************/
    public boolean checkUserAndLogin(final Context context,final String from) {
        // The logged-out branch always returns false at once; any login it starts completes later
        // and reports through observers.
        if (TextUtils.isEmpty(ConstantValue.ACCESS_TOKEN)) {
            Map<String, Object> trackMap = new HashMap<>();
            trackMap.put("title", "登录");
            // Records an analytics click event titled "登录" before any login screen opens.
            UmUtils.eventTj(context, "UserCenter_Click", trackMap);
            // When one-tap phone verification is available the verify page is used; otherwise the
            // ordinary login activity opens.
            boolean versionCheck = PhoneNumberLoginManager.getInstance().checkEnvAvailable();
            // 初始化自定义 XML 布局。
            if (versionCheck) {
                // Supplies a custom header layout for the verify page; the view delegate does
                // nothing with the created view.
                AuthRegisterXmlConfig authRegisterXmlConfig = new AuthRegisterXmlConfig.Builder().setLayout(R.layout.layout_phone_login_head, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {

                    }
                }).build();
                // 设置监听器。
                    // Created anew on every call, so it uses this call's context and from.
                    phoneVerifyListener = new PhoneNumberLoginManager.PhoneVerifyListener() {
                        @Override
                        public void onTokenSuccess(String token) {
                            // The token is sent to the server and the page closes at once, without
                            // waiting for the server's answer.
                            phoneTokenLogin(token,from);
                            PhoneNumberLoginManager.getInstance().quitVerifyPage();
                        }

                        @Override
                        public void onTokenFailed(String msg) {
                            // Falls back to the ordinary login activity and detaches this
                            // listener.
                            IntentTool.startActivityLogin(context,from);
                            PhoneNumberLoginManager.getInstance().clearPhoneVerifyListener();
                        }

                        @Override
                        public void onClickLogin() {

                        }

                        @Override
                        public void onClickBack() {
                            // Backing out detaches the listener with no fallback screen; the
                            // caller has already received false.
                            PhoneNumberLoginManager.getInstance().clearPhoneVerifyListener();
                        }

                        @Override
                        public void onClickSwitchOther() {
                            IntentTool.startActivityLogin(context,from);
                            PhoneNumberLoginManager.getInstance().clearPhoneVerifyListener();
                        }

                        @Override
                        public void onClickPrivacy(String tag) {

                        }

                        @Override
                        public void onPageShow() {

                        }
                    };
                // Set before openVerifyPage so the page's callbacks reach this listener.
                PhoneNumberLoginManager.getInstance().setPhoneVerifyListener(phoneVerifyListener);
                // 打开登录界面。
                PhoneNumberLoginManager.getInstance().openVerifyPage(authRegisterXmlConfig);
            } else {
                IntentTool.startActivityLogin(context,from);
            }
            return false;
        } else {
            return true;
        }
    }
    /************************
     *   判断用户是否认证
     ***********************/
    public boolean isCertification(){
        // Certified means the saved login's userLocal has fangOwner set; with no saved login the
        // result is false.
        String loginData = SharedPreferenceUtils.getString("userLoginInfo", "");
        if (!TextUtils.isEmpty(loginData)) {
            LoginInfo response = GsonUtils.getEntity(loginData, LoginInfo.class);
            if (response != null&&response.userLocal.fangOwner) {
                return true;
            }
        }
        return false;
    }


    /***********************************
     * 未登录返回false
     *****************************/
    public boolean checkUserAndLogin(final Context context) {
        // An empty from means a one-tap login switches no tab afterwards.
        return checkUserAndLogin(context,"");
    }

    /**
     * 一键登录，后续操作
     */
    public void phoneTokenLogin(String token,String from){

        Log.d("login", "from: " + from);
        // The application context is used because the request can outlive the screen that started
        // it.
        final Context context = AppApplication.getApplication();
        try {
            JSONObject obj = new JSONObject();
            obj = RequestBaseParamsUtils.createPostParams(context, obj);

            // Sends the one-tap verification token under "accessToken"; this is not the app's own
            // access token.
            obj.put("accessToken", token);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URLConstant.PHONETOKENLOGIN, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                try{
                    // 响应中含有令牌与密码，不写入日志
                    Log.d("login", "response received");
                    // Code 300001 shows the server's message as a toast and stops before
                    // loginSuccess; any other code continues.
                    int code = response.getInt("code");
                    if(300001 == code){
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Any exception here, such as a missing "code" or "data" field, is caught and
                    // logged, so a malformed response ends the flow with no message to the user.
                    loginSuccess(response.getString("data"));
                    // Only "messageItem" and "collectItem" switch tabs, to positions 2 and 3; an
                    // empty or other value leaves the tab unchanged. This runs after loginSuccess,
                    // so MainActivity's login check for these tabs sees the new token.
                    if(!TextUtils.isEmpty(from)){
                        Go2Home go2Home = new Go2Home();
                        if(from.equals("messageItem")){
                            go2Home.position = 2;
                            TabChangeManager.getInstance().notifyChanged(go2Home);
                        }else if(from.equals("collectItem")){
                            go2Home.position = 3;
                            TabChangeManager.getInstance().notifyChanged(go2Home);
                        }
                    }
                    // Any exception here, such as a missing "code" or "data" field, is caught and
                    // logged, so a malformed response ends the flow with no message to the user.
                    loginSuccess(response.getString("data"));
                    // Shown only when everything above ran without an exception.
                    ToastUtils.show("登录成功");
                } catch (Exception e) {
                    Log.e("login", "phoneTokenLogin failed", e);
                }
            }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only the base listener's handling runs; no fallback login screen opens.
                    super.onErrorResponse(error);
                }
            });
            VolleySingletonUtil.getInstance(context).getRequestQueue().add(request);
        } catch (Exception e) {
            // A failure while building the parameters means no request is queued; it is only
            // printed.
            e.printStackTrace();
        }
    }
}
