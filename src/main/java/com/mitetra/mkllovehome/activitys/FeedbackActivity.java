/*
 * Sends the text typed into one box to the feedback endpoint. onClick routes the back icon to
 * finish and the save button to commit. commit rejects an empty box with a toast, otherwise POSTs
 * {"content": text} through the shared Volley queue with an Authorization header taken from
 * ConstantValue.ACCESS_TOKEN at send time. The success listener shows a toast and closes the
 * screen.
 */
package com.mitetra.mkllovehome.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hjq.toast.ToastUtils;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends free-text feedback and closes the screen once the request succeeds; on failure it stays
 * open with the typed text.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText feedEdit;
    private TextView saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    public void initView(){
        View back = findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("意见反馈");

        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        feedEdit = findViewById(R.id.feed_content);
    }

    private void commit(){
        // Checks the raw text without trimming, so input made only of spaces passes and is sent.
        if (TextUtils.isEmpty(feedEdit.getText().toString())){
            Toast.makeText(this, "反馈信息不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            JSONObject param = new JSONObject();
            // Puts the Editable itself into the JSON object rather than a String copy; it is
            // turned into JSON text when the request body is built.
            param.put("content",feedEdit.getText());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.COMMIT_OPTIONS, param, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("commit Success",response.toString());
                    ToastUtils.show("反馈信息已提交");
                    finish();
                }
            }, new BaseResponseErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the screen stays open so the typed text is kept for a retry.
                    Log.e("commit Error", String.valueOf(error));
                    ToastUtils.show("反馈信息提交失败，请重试");
                }
            }){
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    try {
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };
            VolleySingletonUtil.getInstance(this).getRequestQueue().add(jsonObjectRequest);
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.save:
                commit();
                break;
            default:;
        }
    }
}
