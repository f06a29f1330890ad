/*
 * Shows a property's information split into modules. onCreate reads propertyNO and estateName from
 * the intent, then initData sends a GET with propertyNO appended to the URL. A successful parse
 * with non-null data calls initView, which makes one tab per module name and fills the list from
 * the same data. Choosing a tab scrolls the list to the position at the tab's index. Failures are
 * only logged, leaving the screen with a title and no tabs or rows.
 */
package com.mitetra.mkllovehome.activitys;

import android.os.Bundle;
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
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.NewHouseInfoAdapter;
import com.mitetra.mkllovehome.beans.NewHouseInfoBean;
import com.mitetra.mkllovehome.beans.TabEntity;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.StatusBarUtil;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NewHouseInfoActivity extends BaseActivity {
    View fatherContain;
    ImageView imBack;
    TextView tvTitle;
    CommonTabLayout tabTitle;
    RecyclerView rvContent;
    /**
     * Appended as-is to NEW_HOUSE_PROPERTY_INFO to form the request URL.
     */
    String propertyNO;
    String estateName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_house_info);
        fatherContain = this.findViewById(R.id.fatherContain);
        StatusBarUtil.setPadding(this, fatherContain);
        imBack = this.findViewById(R.id.iv_back);
        tvTitle = this.findViewById(R.id.tv_title);
        // Replaced a few lines later by estateName; if that extra is absent, setText(null) leaves
        // the title blank.
        tvTitle.setText("相似房源");
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabTitle = findViewById(R.id.tab_title);
        rvContent = findViewById(R.id.rv_content);

        propertyNO = getIntent().getStringExtra("propertyNO");
        estateName = getIntent().getStringExtra("estateName");
        tvTitle.setText(estateName);
        initData();
    }

    private void initData() {
        try {
            // Sent as an empty body; the query is carried entirely by the URL.
            JSONObject jsonObject = new JSONObject();
            String url = URLConstant.NEW_HOUSE_PROPERTY_INFO + propertyNO;

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    url,
                    jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("PropertyInfo success", response.toString());
                            // The whole response string is parsed into NewHouseInfoBean; a null
                            // bean or null data list means nothing is shown.
                            NewHouseInfoBean bean = GsonUtils.getEntity(response.toString(), NewHouseInfoBean.class);
                            if (bean != null && bean.getData() != null) {
                                initView(bean.getData());
                            }
                        }
                    }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    Log.e("PropertyInfo error", volleyError.getMessage(), volleyError);
                }
            }
            ) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> head = new HashMap<>();
                    try {
                        head.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return head;
                }
            };

            VolleySingletonUtil.getInstance(this).getRequestQueue().add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tabs and list rows are built from the same list, so tab i corresponds to data.get(i), and
     * the tab position is passed unchanged to smoothScrollToPosition.
     */
    private void initView(List<NewHouseInfoBean.DataDTO> data) {
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            tabEntities.add(new TabEntity(data.get(i).getModuleName(), R.drawable.bg_indicator));
        }
        tabTitle.setTabData(tabEntities);
        tabTitle.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                rvContent.smoothScrollToPosition(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        rvContent.setLayoutManager(new LinearLayoutManager(NewHouseInfoActivity.this));
        NewHouseInfoAdapter adapter = new NewHouseInfoAdapter(NewHouseInfoActivity.this, data);
        rvContent.setAdapter(adapter);
    }

}
