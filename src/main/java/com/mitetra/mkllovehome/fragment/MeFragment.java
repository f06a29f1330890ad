/*
 * Builds the user-centre screen: it inflates the layout, wires every tappable row to one click
 * handler, and registers with UserLoginManager so login and logout events redraw the header. On
 * creation it fills the header from the login JSON saved in shared preferences and asks the
 * version service whether an update exists. The answer is kept in updateBean for the update row to
 * use later. On each resume it fetches the current user from the server and passes it to
 * UserLoginManager. Most rows check login first and open an H5 page in CommonWebViewActivity,
 * while the invitation-code row asks the server before opening its screen.
 */
package com.mitetra.mkllovehome.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.activitys.PreviewHistoryActivity;
import com.mitetra.mkllovehome.activitys.UserInfoActivity;
import com.mitetra.mkllovehome.beans.FYBaseResultInfo;
import com.mitetra.mkllovehome.beans.LoginInfo;
import com.mitetra.mkllovehome.beans.UpdateUserBean;
import com.mitetra.mkllovehome.beans.VersionUpdateBean;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.CommonUtils;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.IntentTool;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.mitetra.mkllovehome.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener and login observer, so one instance handles all row taps and all
 * login state callbacks.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, UserLoginManager.LoginStatObserver {

    private View parentView;
    TextView mobileTV;
    TextView moreTV;
    RelativeLayout relCertification;
    View orderRecordView;
    View relYqhy;
    View invitationCodeView;
    View couponView;
    CircleImageView photoIv;
    View updateView;
    TextView updateTv;
    View updateHintView;
    ImageView imgYezhu;
    /**
     * Stays null until checkUpdateVersion gets a 200 response with data, so the update row does
     * nothing before that.
     */
    VersionUpdateBean.DataDTO updateBean;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, and the view is returned as the fragment's root from
        // createView.
        parentView = LayoutInflater.from(context).inflate(R.layout.activity_me, null);
        initView();
        initData();
        return parentView;
    }

    public void initView() {

        parentView.findViewById(R.id.me_login).setOnClickListener(this);
        parentView.findViewById(R.id.iv_user_photo).setOnClickListener(this);
        parentView.findViewById(R.id.rl_me_preview).setOnClickListener(this);
        parentView.findViewById(R.id.rl_me_manager).setOnClickListener(this);
        relCertification = parentView.findViewById(R.id.rel_certification);
        mobileTV = parentView.findViewById(R.id.tv_me_name);
        moreTV = parentView.findViewById(R.id.tv_me_more);
        orderRecordView = parentView.findViewById(R.id.rl_me_order);
        relYqhy = parentView.findViewById(R.id.rl_yqhy);
        invitationCodeView = parentView.findViewById(R.id.rl_invitation_code);
        couponView = parentView.findViewById(R.id.rl_me_coupon);
        updateView = parentView.findViewById(R.id.rl_me_update);
        updateTv = parentView.findViewById(R.id.tv_version_update);
        updateHintView = parentView.findViewById(R.id.update_hint);
        imgYezhu = parentView.findViewById(R.id.img_yezhu);
        imgYezhu.setOnClickListener(this);
        orderRecordView.setOnClickListener(this);
        relYqhy.setOnClickListener(this);
        invitationCodeView.setOnClickListener(this);
        couponView.setOnClickListener(this);
        updateView.setOnClickListener(this);
        photoIv = parentView.findViewById(R.id.iv_user_photo);
        parentView.findViewById(R.id.rl_me_about).setOnClickListener(this);
        // The observer registered here is removed in onDestroy.
        UserLoginManager.getInstance().addObserver(this);
        // Shows the same version string that checkUpdateVersion sends as appVersion.
        updateTv.setText("3.2.1");
    }

    public void initData() {
        // Calls the observer callback directly, so the header shows the stored user without
        // waiting for a login event.
        onLoginSuccess();
        checkUpdateVersion();
    }

    private void checkUpdateVersion() {
        final String channelName = CommonUtils.getChannelName(getContext());
        // The query carries the app version, the channel name from CommonUtils and the application
        // id, and the service decides from these whether an update exists.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URLConstant.APP_VERSION_HOST + "common/appVersion/check?appVersion=3.2.1&appChannel=" + channelName + "&appId=com.mitetra.mkllovehome", new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                Log.e("checkUpdateVersion", string.trim());
                VersionUpdateBean response = GsonUtils.getEntity(string, VersionUpdateBean.class);
                // Each level of the response is checked before use, so a parse failure, a non-200
                // code or a missing data object leaves updateBean and the hint dot unchanged.
                if (response != null) {
                    if (response.getCode() == 200) {
                        if (response.getData() != null) {
                            updateBean = response.getData();
                            // Any non-zero updateState counts as an update being available, and
                            // zero hides the hint dot.
                            if (updateBean.getUpdateState() != 0) {
                                updateHintView.setVisibility(View.VISIBLE);
                            } else {
                                updateHintView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }, new BaseResponseErrorListener() {
            // Network errors are ignored here, so the hint dot keeps whatever state it already
            // had.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleySingletonUtil.getInstance(getActivity()).getRequestQueue().add(stringRequest);
    }

    /**
     * The invitation-code screen opens only when the server reply parses to code 200 with ok true.
     * Otherwise the server message is shown as a toast if there is one, and a network error shows
     * a fixed toast.
     */
    private void queryInvitationStatus() {
        try {
            String url = URLConstant.INVITESTATUS;
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("InviteStatus Success", response.toString());
                            FYBaseResultInfo livenessBean = GsonUtils.getEntity(response.toString(), FYBaseResultInfo.class);
                            if (livenessBean != null && livenessBean.code == 200 && livenessBean.ok) {
                                IntentTool.startActivityInvitationCode(MeFragment.this.context);
                            } else {
                                if (livenessBean != null && livenessBean.message != null) {
                                    ToastUtils.show(livenessBean.message);
                                }
                            }
                        }
                    }, new BaseResponseErrorListener() {
                // Calls the shared error listener before showing this screen's own toast.
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    ToastUtils.show("未查询到邀请状态");
                }
            }) {

                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> map = new HashMap<>();
                    try {
                        map.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return map;
                }
            };
            VolleySingletonUtil.getInstance(context).getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when checkUser reports a logged-in user. A reply with code 200 and non-null data
     * is handed to UserLoginManager.setUserInfo.
     */
    private void updateUserInfo() {
        if (UserLoginManager.getInstance().checkUser()) {
            try {
                StringRequest request = new StringRequest(Request.Method.GET, URLConstant.GET_USER_INFO, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("updateUser success", response);
                        // Parse failures and a null result are caught here and dropped, leaving
                        // the stored user info as it was.
                        try {
                            UpdateUserBean accountResultInfo = GsonUtils.getEntity(response, UpdateUserBean.class);
                            if (accountResultInfo.code == 200 && accountResultInfo.data != null) {
                                UserLoginManager.getInstance().setUserInfo(accountResultInfo);
                            }
                        } catch (Exception e) {

                        }
                    }
                }, new BaseResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        Log.e("updateUser error", "null");
                    }
                }) {

                    @Override
                    public HashMap<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> map = new HashMap<>();
                        try {
                            map.put("Authorization", ConstantValue.ACCESS_TOKEN);
                        } catch (Exception e) {
                            Trace.e(e.toString());
                        }
                        return map;
                    }
                };
                // Uses the fragment's current context for the shared Volley queue, while the other
                // requests pass the activity or the context field.
                VolleySingletonUtil.getInstance(MeFragment.this.getContext()).getRequestQueue().add(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Required by LoginStatObserver. Nothing on this screen changes on this event.
     */
    @Override
    public void onChanged() {

    }

    @Override
    public void onClick(View view) {
        // Both the header row and the avatar lead to the user info screen. checkUserAndLogin
        // returns false when no user is logged in, and then nothing opens here.
        if (view.getId() == R.id.me_login || view.getId() == R.id.iv_user_photo) {
            if (UserLoginManager.getInstance().checkUserAndLogin(getActivity())) {
                startActivity(new Intent(getContext(), UserInfoActivity.class));
            }
        } else if (view.getId() == R.id.rl_me_preview) {
            // Each row sends a UserCenter_Click analytics event with its own title before the
            // login check, so the tap is counted even when the user is not logged in.
            Map<String, Object> map = new HashMap<>();
            map.put("title", "浏览记录");
            UmUtils.eventTj(getContext(), "UserCenter_Click", map);
            if (UserLoginManager.getInstance().checkUserAndLogin(getActivity())) {
                startActivity(new Intent(getContext(), PreviewHistoryActivity.class));
            }
        } else if (view.getId() == R.id.rl_me_order) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", "交易记录");
            UmUtils.eventTj(getContext(), "UserCenter_Click", map);
            if (UserLoginManager.getInstance().checkUserAndLogin(getActivity())) {
                CommonWebViewActivity.start(context, URLConstant.H5_ORDER_RECORD);
            }
        } else if (view.getId() == R.id.rl_me_manager) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", "看房记录");
            UmUtils.eventTj(getContext(), "UserCenter_Click", map);
            if (UserLoginManager.getInstance().checkUserAndLogin(getActivity())) {
                CommonWebViewActivity.start(context, URLConstant.H5_VIEWHOUSE);
            }
        } else if (view.getId() == R.id.rl_me_about) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", "关于我们");
            UmUtils.eventTj(getContext(), "UserCenter_Click", map);
            IntentTool.startActivityAboutMe(context);
        } else if (view.getId() == R.id.rl_yqhy) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", "邀请好友");
            UmUtils.eventTj(getContext(), "UserCenter_Click", map);
            if (UserLoginManager.getInstance().checkUserAndLogin(getActivity())) {
                CommonWebViewActivity.start(context, URLConstant.H5_INVITATION);
            }
        } else if (view.getId() == R.id.rl_invitation_code) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", "经纪人邀请码");
            UmUtils.eventTj(getContext(), "UserCenter_Click", map);
            // This row has no local login check; whether the screen opens depends only on the
            // server's invitation-status reply.
            queryInvitationStatus();
        } else if (view.getId() == R.id.rl_me_coupon) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", "礼券");
            UmUtils.eventTj(getContext(), "UserCenter_Click", map);
            if (UserLoginManager.getInstance().checkUserAndLogin(getActivity())) {
                CommonWebViewActivity.start(context, URLConstant.H5_MY_COUPON);
            }
        } else if (view.getId() == R.id.rl_me_update) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", "检查更新");
            UmUtils.eventTj(getContext(), "UserCenter_Click", map);
            // Acts only when the last version check reported an update. Otherwise the tap is
            // logged and nothing else happens.
            if (updateBean != null && updateBean.getUpdateState() != 0) {
                try {
                    // Opens the app's own store page through the market scheme. If no activity can
                    // handle it, the exception is caught and a toast is shown instead.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show("未找到应用市场");
                }
            }
        } else if (view.getId() == R.id.img_yezhu) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", "我是业主");
            UmUtils.eventTj(getContext(), "UserCenter_Click", map);
            if (UserLoginManager.getInstance().checkUserAndLogin(getActivity())) {
                CommonWebViewActivity.start(context, URLConstant.H5_USER_CERTIFICATION_INFO);
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        // Reads the login JSON saved under the userLoginInfo key. An empty string means no stored
        // login, and then the header is left as it is.
        String loginInfo = SharedPreferenceUtils.getString("userLoginInfo", "");
        if (!TextUtils.isEmpty(loginInfo)) {
            LoginInfo loginBean = GsonUtils.getEntity(loginInfo, LoginInfo.class);
            if (loginBean != null) {
                // The hint text is hidden and the mobile number and photo are shown, with me_icon
                // as the placeholder while Glide loads.
                moreTV.setVisibility(View.GONE);
                mobileTV.setText(loginBean.userLocal.mobile);
                Glide.with(getActivity()).load(loginBean.userLocal.photoUrl).placeholder(R.mipmap.me_icon).centerCrop().into(photoIv);
                // The certification row appears only for users whose fangOwner flag is true.
                if (loginBean.userLocal.fangOwner) {
                    relCertification.setVisibility(View.VISIBLE);
                } else {
                    relCertification.setVisibility(View.GONE);
                }
            }
            // Outside the null check, so the invitation-code row is shown whenever some login
            // string is stored, even if it failed to parse.
            invitationCodeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onExited() {
        // Returns the header to its logged-out look and hides the rows that need a user:
        // certification and invitation code.
        moreTV.setVisibility(View.VISIBLE);
        mobileTV.setText("点击登录");
        relCertification.setVisibility(View.GONE);
        photoIv.setImageResource(R.mipmap.me_icon);
        invitationCodeView.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        // Refreshes user info from the server each time the fragment comes back to the foreground,
        // not only on first creation.
        updateUserInfo();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the fragment is destroyed, so later login events no longer reach its
        // views.
        UserLoginManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
