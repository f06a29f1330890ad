/*
 * Asks the user to confirm binding an invitation code, showing the inviter's name and avatar. The
 * constructor stores the code, name and image URL, fills the views and wires the two buttons.
 * Confirm acts only once the login manager reports success. It then posts the code to the server
 * and closes the dialog right away, so the result arrives after dismissal as a toast, an optional
 * web page and the bind-success callback.
 */
package com.mitetra.mkllovehome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.google.gson.internal.LinkedTreeMap;
import com.hjq.toast.ToastUtils;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.beans.FYBaseResultInfo;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.CommonUtils;
import com.mitetra.mkllovehome.util.GlideImageUtils;
import com.mitetra.mkllovehome.util.GlideRoundTransform;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.UIUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class CheckInvitationDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView textName;
    private ImageView mImageView;
    private TextView textCancel;
    private TextView textAffirm;
    /**
     * Optional; set through setOnClickListener and only called after a successful bind.
     */
    private OnClickListener mListener;

    private String userCode;
    private String userName;
    private String imageUrl;

    public CheckInvitationDialog(Context context, String userCode, String userName, String imageUrl) {
        super(context);
        this.context = context;
        this.userCode = userCode;
        this.userName = userName;
        this.imageUrl = imageUrl;
        View view = getLayoutInflater().inflate(R.layout.dialog_check_invitation, null);
        textName = view.findViewById(R.id.text_name);
        textCancel = view.findViewById(R.id.text_cancel);
        textAffirm = view.findViewById(R.id.text_affirm);
        mImageView = view.findViewById(R.id.image_url);

        // Runs after the views are found, since it writes into them; a null view skips filling
        // both the name and the image.
        setData();
        textCancel.setOnClickListener(this);
        textAffirm.setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }

    private void setData() {
        if (textName != null && mImageView != null){
            textName.setText(userName);
            if (!TextUtils.isEmpty(imageUrl)) {
                // Asks the image server for a 200 by 200 filled crop, for example "a.jpg" becomes
                // "a.jpg?x-oss-process=image/resize,m_fill,w_200,h_200"; an empty or null URL is
                // left as is and still handed to the loader.
                imageUrl = imageUrl + "?x-oss-process=image/resize,m_fill,w_200,h_200";
            }
            // Fits the image first, then passes 60 dp converted to pixels to the rounding
            // transform.
            MultiTransformation multi = new MultiTransformation(new FitCenter(), new GlideRoundTransform(UIUtils.dip2px(60)));
            GlideImageUtils.loadImageWithTransform(context, mImageView, imageUrl, multi);
        }
    }

    /**
     * Sends the invite code as a query parameter of a POST with no body, with the stored access
     * token as the Authorization header; any exception while building or queuing the request is
     * only printed.
     */
    private void bindCode() {
        try {
            String url = URLConstant.ADDINVITE+"?inviteCode="+userCode;
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.e("bindCode Success", jsonObject.toString());
                            FYBaseResultInfo resultInfo = GsonUtils.getEntity(jsonObject.toString(), FYBaseResultInfo.class);
                            // Success needs a parsed result, code 200 and the ok flag together;
                            // otherwise the server message is toasted when present, and nothing
                            // shows if parsing failed.
                            if (resultInfo != null && resultInfo.code == 200 && resultInfo.ok) {
                                ToastUtils.show("绑定成功");
                                // Gson leaves an untyped data field as a LinkedTreeMap, so jumpUrl
                                // is read by key; when it is empty no web page opens.
                                String jumpUrl = (String) ((LinkedTreeMap) resultInfo.data).get("jumpUrl");
                                if (!TextUtils.isEmpty(jumpUrl))
                                    CommonWebViewActivity.start(context, jumpUrl);
                                if (mListener!=null)
                                    mListener.onBindSuccess();
                            } else {
                                if (resultInfo != null && resultInfo.message != null)
                                    ToastUtils.show(resultInfo.message);
                            }
                        }
                    }, new BaseResponseErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                        }
                    }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    try {
                        // The header map is built on each call, so it carries whatever token is
                        // current when Volley sends the request.
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };
            VolleySingletonUtil.getInstance(context).getRequestQueue().add(request);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);  //居中
        WindowManager wm = getWindow().getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();

        //设置dialog的宽高
        params.width = CommonUtils.dip2px(context,275);
        // Fixed 275 by 240 dp box, converted to pixels for the current screen density.
        params.height = CommonUtils.dip2px(context,240);

        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    public void setOnClickListener(OnClickListener lis){
        mListener = lis;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 绑定邀请码成功回调
     */
    public interface OnClickListener {
         void onBindSuccess();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_cancel:
                dismiss();
                break;
            case R.id.text_affirm:
                // When the check fails, nothing is sent and the dialog stays open.
                if (UserLoginManager.getInstance().checkUserAndLogin(context)) {
                    // The request is only queued here, so dismissing right after does not stop it;
                    // its callbacks still run with this dialog's context.
                    bindCode();
                    dismiss();
                }
                break;
        }
    }
}
