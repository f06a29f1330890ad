/*
 * Shows the results of a find-house request built on another screen and passed as a JSON string in
 * the "params" extra. initView renders that JSON's "showList" array as read-only tags. getData
 * re-parses the same string without "showList" and POSTs it, with the access token as
 * Authorization header. A non-empty preference list goes to HelpResultAdapter through setData; an
 * empty answer or an error shows the empty view. The back icon, the change link and the empty view
 * all just finish the screen.
 */
package com.mitetra.mkllovehome.activitys;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.HelpResultAdapter;
import com.mitetra.mkllovehome.beans.FindHouseBean;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.mitetra.mkllovehome.view.FlowLayout;
import com.mitetra.mkllovehome.view.TagAdapter;
import com.mitetra.mkllovehome.view.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindResultActivity extends BaseActivity {

    private RecyclerView rvContent;
    private HelpResultAdapter helpResultAdapter;
    /**
     * Backing list for the result adapter; it is cleared and refilled in place so the adapter
     * created in setData keeps the same instance.
     */
    private List<FindHouseBean.DataDTO.ToSellEstatePreferenceDTODTO> dataList = new ArrayList<>();

    private ImageView imgBack;
    private TextView tvChange;

    private TagFlowLayout tagFlowLayout;
    TagAdapter<String> historyAdapter;


    private LinearLayout linEmpty;

    /**
     * Tag texts read from "showList", one entry per array element, in array order.
     */
    List<String> searchHistoryList = new ArrayList<>();
    /**
     * Raw JSON string from the intent; parsed separately for the tags and for the request.
     */
    private String requestData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_result);
        initView();
    }

    private void initView(){
        requestData = getIntent().getStringExtra("params");

        imgBack = findViewById(R.id.iv_back);
        tvChange = findViewById(R.id.tv_change);
        rvContent = findViewById(R.id.rv_content);
        tagFlowLayout = findViewById(R.id.tag);
        linEmpty = findViewById(R.id.lin_empty);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        linEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvContent.setLayoutManager(new LinearLayoutManager(this));

        try {
            // Each element of "showList" is cast to String, so a non-string element throws a
            // ClassCastException. The catch below then skips the tags, but getData still runs
            // because it is called outside this try.
            JSONObject jsonObject = new JSONObject(requestData);
            JSONArray jsonArray = jsonObject.getJSONArray("showList");
            for (int i = 0; i < jsonArray.length(); i++) {
                String tag = (String) jsonArray.get(i);
                searchHistoryList.add(tag);
            }

            if (historyAdapter == null) {
                historyAdapter = new TagAdapter<String>(searchHistoryList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String tags) {
                        View mView = getLayoutInflater().inflate(R.layout.layout_house_tag, tagFlowLayout, false);
                        TextView textView = mView.findViewById(R.id.tag_text);
                        textView.setText(tags);
                        return mView;
                    }
                };
                tagFlowLayout.setAdapter(historyAdapter);
            }
        }catch (Exception e){}

        getData();
    }

    /**
     * Works on a fresh parse of requestData, so removing "showList" here leaves the tags built in
     * initView untouched.
     */
    private void getData() {
        try {
            JSONObject param = new JSONObject(requestData);
            // showList 仅用于展示标签，不提交
            param.remove("showList");
            Log.e("getFangSource params:", param.toString());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.HELP_FIND_HOUSE, param, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("getFangSource success", response.toString());
                    FindHouseBean entity = GsonUtils.getEntity(response.toString(), FindHouseBean.class);
                    // Every link in the chain is null-checked. A missing entity, missing data, or
                    // null or empty preference list all fall to the empty view.
                    if (entity != null && entity.getData() != null && entity.getData().getToSellEstatePreferenceDTO() != null && entity.getData().getToSellEstatePreferenceDTO().size()>0) {
                        dataList.clear();
                        dataList.addAll(entity.getData().getToSellEstatePreferenceDTO());
                        setData();
                    } else {
                        // The empty view replaces the list; tapping it finishes the activity.
                        rvContent.setVisibility(View.GONE);
                        linEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("getFangSource error", error.getMessage(), error);
                    rvContent.setVisibility(View.GONE);
                    linEmpty.setVisibility(View.VISIBLE);
                }
            }) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the adapter over dataList on the first call and reuses it afterwards. Re-setting it
     * on the RecyclerView makes it rebind from the refilled list.
     */
    private void setData() {
        if (helpResultAdapter == null) {
            helpResultAdapter = new HelpResultAdapter(dataList);
        }
        rvContent.setAdapter(helpResultAdapter);
    }

}
