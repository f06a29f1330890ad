/*
 * Shows the signed-in user's phone number and photo, and handles taps on back, sign-out, feedback
 * and account removal. initView reads the saved login JSON from shared preferences to fill the
 * views. Before each menu action, onClick logs a "UserCenter_Click" analytics event with a title.
 * Account removal opens a confirmation dialog that is created once and reused. Its callback posts
 * a Volley request with the access token header, and only a response code of 200 signs the user
 * out and closes the screen.
 */
package com.mitetra.mkllovehome.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.LoginInfo;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.dialog.CancellationUserDialog;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.IntentTool;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener{

    private ImageView imgBack;
    private ImageView imgPhoto;
    private TextView tvTitle;
    private TextView tvPhone;
    private View exitLoginView;
    private View feedbackView;
    private View removeUserView;

    @Override
    protected void beforeInitView() {
        // Uses a white status bar with dark icons, and fitsSystemWindows(true) keeps the content
        // below the bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true,0.2f)
                .fitsSystemWindows(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        initView();
    }

    private void initView(){
        imgBack = findViewById(R.id.iv_back);
        imgPhoto = findViewById(R.id.img_photo);
        tvTitle = findViewById(R.id.tv_title);
        tvPhone = findViewById(R.id.tv_phone);
        exitLoginView = findViewById(R.id.rl_exit_login);
        feedbackView = findViewById(R.id.rl_feedback);
        removeUserView = findViewById(R.id.rl_user_remove);

        imgBack.setOnClickListener(this);
        exitLoginView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        removeUserView.setOnClickListener(this);

        tvTitle.setText("我的个人信息");

        // An empty default means no stored login. In that case the phone text and photo keep their
        // layout defaults.
        String userInfoStr = SharedPreferenceUtils.getString("userLoginInfo","");
        if (!TextUtils.isEmpty(userInfoStr)) {
            // A null parse result is skipped by the check below.
            LoginInfo loginInfo = GsonUtils.getEntity(userInfoStr, LoginInfo.class);
            if (loginInfo != null) {
                tvPhone.setText(loginInfo.userLocal.mobile);
                // me_icon shows while the photo loads, and centerCrop fills the image view.
                Glide.with(this).load(loginInfo.userLocal.photoUrl).placeholder(R.mipmap.me_icon).centerCrop().into(imgPhoto);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A new map is made on every click. Only the three menu cases fill it and send it, and the
        // back button sends no event.
        Map<String, Object> params = new HashMap<>();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_exit_login:
                params.put("title", "退出登录");
                UmUtils.eventTj(this, "UserCenter_Click", params);
                // The user is signed out before the screen closes and the toast is shown.
                UserLoginManager.getInstance().exit();
                finish();
                ToastUtils.show("已退出");
                break;
            case R.id.rl_feedback:
                params.put("title", "意见反馈");
                UmUtils.eventTj(this, "UserCenter_Click", params);
                IntentTool.startActivityFeedBack(this);
                break;
            case R.id.rl_user_remove:
                params.put("title", "账号注销");
                UmUtils.eventTj(this, "UserCenter_Click", params);
                showCancellationUserDialog();
                break;
        }
    }

    CancellationUserDialog cancellationUserDialog;
    /**
     * The dialog is created on the first request and reused on later ones. The id the dialog
     * passes back is ignored, so every callback leads to cancellationUser.
     */
    private void showCancellationUserDialog(){
        if (cancellationUserDialog == null){
            cancellationUserDialog = new CancellationUserDialog(this, new CancellationUserDialog.OnClickListener(){
                @Override
                public void onClick(int id) {
                    //请求网络，取消注册
                    cancellationUser();
                }
            });
        }
        cancellationUserDialog.show();
    }

    /**
     * Posts to CANCELLATION with no request body. Only the Authorization header from getHeaders
     * goes with it.
     */
    private void cancellationUser() {
        try {
            StringRequest request =
                    new StringRequest(Request.Method.POST,
                            URLConstant.CANCELLATION, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("onResponse", response);
                            try {
                                JSONObject obj = new JSONObject(response);
                                // getInt throws if "code" is missing or not a number, and the
                                // empty catch then swallows it. That case, like any code other
                                // than 200, leaves the user signed in and the screen open.
                                int code = obj.getInt("code");
                                if (code == 200){
                                    UserLoginManager.getInstance().exit();
                                    finish();
                                }
                            }catch (Exception e){
                            }
                        }
                    }, new BaseResponseErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Only the base listener's handling runs, so on a network error the
                            // user stays signed in and the screen stays open.
                            super.onErrorResponse(error);

                        }
                    }
                    ) {

                        @Override
                        public HashMap<String, String> getHeaders()
                                throws AuthFailureError {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            try {
                                // The token value is sent as the whole header value, with no
                                // prefix added here.
                                headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                            } catch (Exception e) {
                                Trace.e(e.toString());
                            }
                            return headers;
                        }
                    };
            // The request goes on the shared queue, and its listeners run later on the main
            // thread.
            VolleySingletonUtil.getInstance(this).getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
