/*
 * Lets a signed-in user enter an agent's invitation code, looks the code up on the server, and
 * shows the agent's name and photo in a confirmation dialog. clickAffirm sends an authorized GET
 * request through the shared Volley queue; an accepted reply opens CheckInvitationDialog, whose
 * bind callback closes this screen, while a failed or rejected reply only shows a toast. The
 * explanatory text under the field carries a tappable span that opens a web page.
 */
package com.mitetra.mkllovehome.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.internal.LinkedTreeMap;
import com.hjq.toast.ToastUtils;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.FYBaseResultInfo;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.dialog.CheckInvitationDialog;
import com.mitetra.mkllovehome.router.RouterConstant;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.StatusBarUtil;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;

import java.util.HashMap;

import org.json.JSONObject;

@Route(path = RouterConstant.ROUTER_INVITATION_CODE, extras = RouterConstant.EXTRA_NEED_LOGIN)
public class InvitationCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText editCode;
    private TextView textAffirm;
    private TextView textInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);
        initView();
    }

    private void initView(){
        StatusBarUtil.setPadding(this, findViewById(R.id.fatherContain));
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView title = findViewById(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        title.setText("填经纪人邀请码");

        editCode = findViewById(R.id.edit_code);
        textAffirm = findViewById(R.id.text_affirm);
        textInfo = findViewById(R.id.text_info);

        // Characters 107 to 113 of this resource become a blue link without underline; the offsets
        // are fixed, so editing the string means moving them, and a string shorter than 113
        // characters makes setSpan throw.
        String strInfo = getBaseContext().getResources().getString(R.string.invitation_code_info);
        int oneColor = Color.parseColor("#2395FF");
        SpannableStringBuilder strV = new SpannableStringBuilder(strInfo);
        strV.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(InvitationCodeActivity.this,
                        URLConstant.H5_INVITATION_INFO);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 107, 113, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        strV.setSpan(new ForegroundColorSpan(oneColor), 107, 113,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textInfo.setText(strV);
        // LinkMovementMethod is required for taps on the ClickableSpan to be delivered to its
        // onClick.
        textInfo.setMovementMethod(LinkMovementMethod.getInstance());

        textAffirm.setOnClickListener(this);
    }

    private void clickAffirm() {
        // Only an empty field is rejected; whitespace counts as input, and the text is appended to
        // the lookup URL exactly as typed.
        final String inviteCode = editCode.getText().toString();
        if (TextUtils.isEmpty(inviteCode)) {
            ToastUtils.show("邀请码不能为空");
            return;
        }
        try {
            String url = URLConstant.INVITECODEINFO + inviteCode;
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                    url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("InviteCodeInfo Success", response.toString());
                            FYBaseResultInfo resultInfo = GsonUtils.getEntity(response.toString(), FYBaseResultInfo.class);
                            // All three conditions must hold; a null result from an unparseable
                            // reply falls to the else branch and ends without a toast.
                            if (resultInfo != null && resultInfo.code == 200 && resultInfo.ok) {
                                // Gson fills an Object-typed field from a JSON object as a
                                // LinkedTreeMap, which is why data is cast to it before name and
                                // photoUrl are read by key.
                                LinkedTreeMap dataTreeMap = (LinkedTreeMap) resultInfo.data;
                                String broker_name = (String) dataTreeMap.get("name");
                                String broker_img = (String) dataTreeMap.get("photoUrl");
                                CheckInvitationDialog conformDialog = new CheckInvitationDialog(InvitationCodeActivity.this,
                                        inviteCode, broker_name, broker_img);
                                conformDialog.setOnClickListener(new CheckInvitationDialog.OnClickListener() {
                                    @Override
                                    public void onBindSuccess() {
                                        finish();
                                    }
                                });
                                conformDialog.show();
                            } else {
                                // A rejection whose message is null ends silently.
                                if (resultInfo != null && resultInfo.message != null)
                                    ToastUtils.show(resultInfo.message);
                            }
                        }
                    },
                    new BaseResponseErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every transport or HTTP error shows the same not-found toast,
                            // whatever its cause.
                            ToastUtils.show("未查询到邀请人");
                        }
                    }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    try {
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception exception) {
                        Trace.e(exception.toString());
                    }
                    return headers;
                }
            };
            VolleySingletonUtil.getInstance(this).getRequestQueue().add(request);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }else if (v.getId() == R.id.text_affirm) {
            clickAffirm();
        }
    }
}
