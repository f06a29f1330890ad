/*
 * Lists the recommended agents carried by the new-house detail object in the serializable "data"
 * extra, and reacts to each row's buttons. Every button logs an analytics event with the same type
 * and position before it acts. The message button needs a logged-in user, the avatar opens the
 * agent's web profile, and the call button requests a phone number. The card button fetches the
 * agent's card over Volley and shows it in a dialog, and isRequesting allows only one card request
 * at a time.
 */
package com.mitetra.mkllovehome.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.FYZhuanJiaAdapter;
import com.mitetra.mkllovehome.beans.CardInfoBean;
import com.mitetra.mkllovehome.beans.FYZhuanJiaItem;
import com.mitetra.mkllovehome.beans.NewHouseBaseBean;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.dialog.CardInfoDialog;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.FYJumpUtils;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.StatusBarUtil;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MoreZhuanjiaActivity extends BaseActivity {
    View fatherContain;
    ImageView imBack;
    TextView tvTitle;
    private RecyclerView rvZhuanjia;
    /**
     * Kept as a field because the message callback passes it on to FYJumpUtils.getWorkUserName.
     */
    NewHouseBaseBean.DataDTO.Bean detailsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_zhuanjia);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {

        rvZhuanjia = findViewById(R.id.rv_zhuanjia);

        fatherContain = findViewById(R.id.fatherContain);
        StatusBarUtil.setPadding(this,fatherContain);
        imBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("推荐经纪人");
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // The cast requires the "data" extra to hold this bean type.
        detailsBean = (NewHouseBaseBean.DataDTO.Bean) intent.getSerializableExtra("data");
        List<FYZhuanJiaItem> dataList = detailsBean.getPropertyZhuanJiaList();

        // With a null or empty list, no layout manager or adapter is set, so the list stays blank.
        if (dataList != null && dataList.size() > 0) {

            rvZhuanjia.setLayoutManager(new LinearLayoutManager(this));
            FYZhuanJiaAdapter adapter = new FYZhuanJiaAdapter(this,false,false, new FYZhuanJiaAdapter.OnClickListener() {
                @Override
                public void onClickWL(FYZhuanJiaItem zhuanJiaItem) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "新房");
                    map.put("position", "推荐经纪人");
                    UmUtils.eventTj(MoreZhuanjiaActivity.this, "HouseDetail_Message", map);

                    // The conversation lookup runs only when checkUserAndLogin reports a logged-in
                    // user.
                    boolean isLogin = UserLoginManager.getInstance().checkUserAndLogin(MoreZhuanjiaActivity.this);
                    if (isLogin) {
                        String userCode = zhuanJiaItem.getUserCode();
                        FYJumpUtils.getWorkUserName(userCode, MoreZhuanjiaActivity.this, "newhouse", detailsBean, "");
                    }
                }

                @Override
                public void onClickIcon(FYZhuanJiaItem zhuanJiaItem) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "新房");
                    map.put("position", "推荐经纪人");
                    UmUtils.eventTj(MoreZhuanjiaActivity.this, "HouseDetail_Agent", map);

                    // The profile page address is H5_USER_INFO followed by the agent's userCode.
                    CommonWebViewActivity.start(MoreZhuanjiaActivity.this, URLConstant.H5_USER_INFO + zhuanJiaItem.getUserCode());
                }

                @Override
                public void onClickCall(FYZhuanJiaItem zhuanJiaItem) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "新房");
                    map.put("position", "推荐经纪人");
                    UmUtils.eventTj(MoreZhuanjiaActivity.this, "HouseDetail_Tel", map);

                    // Passes both the user code and the getZhuanjiehao value to the phone lookup.
                    FYJumpUtils.getPhoneNumber(MoreZhuanjiaActivity.this, zhuanJiaItem.getUserCode(), zhuanJiaItem.getZhuanjiehao());
                }

                @Override
                public void onClickCard(FYZhuanJiaItem zhuanJiaItem) {
                    getCardInfo(zhuanJiaItem.getUserCode());
                }
            });

            adapter.setDataList(dataList);

            rvZhuanjia.setAdapter(adapter);

        }

    }

    /**
     * True from the moment a card request is queued until its success or error callback; taps in
     * between are ignored, so a double tap sends one request.
     */
    private boolean isRequesting = false;

    /**
     * 获取信息卡片
     * @param userCode
     */
    private void getCardInfo(String userCode) {
        try {
            if (isRequesting) {
                return;
            }

            // userCode is appended as the last path segment.
            String url = URLConstant.BASEHOST + "/fang-api/employee/getAgentCardForUserCode/" + userCode;

            JsonObjectRequest mCardRequest= new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // Cleared first, so the next tap can send a request whatever this response
                    // holds.
                    isRequesting = false;

                    Log.e("cardInfo success",jsonObject.toString());


                    CardInfoBean cardInfoBean = GsonUtils.getEntity(jsonObject.toString(), CardInfoBean.class);
                    // The dialog appears only when the response carries a non-empty card URL and
                    // the screen is still open. Otherwise nothing is shown.
                    if (cardInfoBean != null && cardInfoBean.getData() != null
                            && !TextUtils.isEmpty(cardInfoBean.getData().getAgentInfoCardUrl()) && !isFinishing()) {
                        //显示弹窗
                        showCardInfoDialog(cardInfoBean.getData().getAgentInfoCardUrl());
                    }


                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The shared error handling runs first, then the flag is reset so the card can
                    // be requested again.
                    super.onErrorResponse(volleyError);
                    isRequesting = false;
                    Log.e("cardInfo error",volleyError.getMessage(),volleyError);
                }
            }){
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    // Built each time Volley asks for headers, so the token held in ConstantValue
                    // at that moment is sent.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    try{
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    }catch (Exception e){
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };
            // Set only after the request is built, so an exception during construction leaves the
            // flag false.
            isRequesting = true;
            VolleySingletonUtil.getInstance(this).getRequestQueue().add(mCardRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showCardInfoDialog(String url) {
        // The dialog shows the card at the URL taken from the response.
        new CardInfoDialog(this, url).show();
    }


}
