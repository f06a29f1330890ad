/*
 * Runs an estate search screen whose results update live as the user types and can hand a chosen
 * keyword back to the calling screen. initView reads "keyword" and "searchType" from the intent,
 * wires the views and loads stored search history for that type as tags. Each edit of the box goes
 * through afterTextChanged to searchEstateList, which POSTs the text and fills allEstateList for
 * the shared result adapter. A response is applied only while its keyword still matches the box.
 * Pressing the keyboard search action, or tapping a history tag that has an estate id, puts the
 * keyword in the result intent and finishes.
 */
package com.mitetra.mkllovehome.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.FYEstateListSearchResultAdapter;
import com.mitetra.mkllovehome.beans.EstateListItemDTO;
import com.mitetra.mkllovehome.beans.SearchHistoryBean;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.DBManager;
import com.mitetra.mkllovehome.util.FYResponseDataDeal;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.StatusBarUtil;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.mitetra.mkllovehome.view.FlowLayout;
import com.mitetra.mkllovehome.view.TagAdapter;
import com.mitetra.mkllovehome.view.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EstateListSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {

    /**
     * Root view; StatusBarUtil pads it so the layout clears the status bar.
     */
    View fatherContain;
    EditText searchEt;

    View TVCancel;
    RecyclerView LvEstateList;
    FYEstateListSearchResultAdapter searchResultAdapter;
    /**
     * Backing list handed to the result adapter at creation. It is cleared and refilled in place,
     * never replaced, so the adapter keeps seeing the same instance.
     */
    List<EstateListItemDTO> allEstateList = new ArrayList<>();

    String keyword;
    TagFlowLayout tagFlowLayout;
    LinearLayout linTag;
    ImageView imageDeleteTag;

    /**
     * Same idea for history: the tag adapter is built over this list once, and updateSearchHistory
     * refills it in place before notifying.
     */
    List<SearchHistoryBean> searchHistoryList = new ArrayList<>();
    TagAdapter<SearchHistoryBean> historyAdapter;

    /**
     * The default is overwritten in initView by the intent's "searchType" extra, and that value
     * drives both the history query and searchEstateList.
     */
    String searchType = "secondhand";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estate_list_search);

        initView();
        initData();
    }

    /**
     * The order matters here: the activity's own watcher is attached before the prefilled text is
     * set, and the result adapter is created at the end.
     */
    public void initView() {
        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyword");
        searchType = intent.getStringExtra("searchType");

        fatherContain = findViewById(R.id.fatherContain);
        View clearIv = findViewById(R.id.iv_clear);

        tagFlowLayout = findViewById(R.id.tag);
        linTag = findViewById(R.id.lin_tag);

        imageDeleteTag = findViewById(R.id.image_delete_tag);

        clearIv.setOnClickListener(this);
        searchEt = findViewById(R.id.edit_search);
        searchEt.requestFocus();

        // Because this watcher is attached before setText below, a prefilled keyword already
        // triggers searchEstateList through afterTextChanged; initData then searches the same
        // keyword again.
        searchEt.addTextChangedListener(this);
        if (!TextUtils.isEmpty(keyword)) {
            searchEt.setText(keyword);
            searchEt.setSelection(keyword.length());
            // Set by hand because the watcher that toggles the clear icon is only attached further
            // down, after this setText.
            clearIv.setVisibility(View.VISIBLE);
        } else {
            clearIv.setVisibility(View.GONE);
        }
        searchEt.setOnEditorActionListener(this);
        // Second watcher only toggles the clear icon. Searching is done by the activity's own
        // afterTextChanged, so both run on every edit.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    clearIv.setVisibility(View.GONE);
                } else {
                    clearIv.setVisibility(View.VISIBLE);
                }
            }
        });

        TVCancel = findViewById(R.id.TVCancel);
        TVCancel.setOnClickListener(this);
        imageDeleteTag.setOnClickListener(this);

        StatusBarUtil.setPadding(this, fatherContain);

        LvEstateList = findViewById(R.id.lv_estate_list);
        LvEstateList.setLayoutManager(new LinearLayoutManager(this));
        searchResultAdapter = new FYEstateListSearchResultAdapter(this, allEstateList);
        LvEstateList.setAdapter(searchResultAdapter);
        LvEstateList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        updateSearchHistory();
    }

    /**
     * Reloads history for the current searchType from DBManager. With no rows it only hides the
     * tag row. Otherwise it copies the rows into searchHistoryList and either creates the tag
     * adapter on the first call or notifies the existing one.
     */
    private void updateSearchHistory() {
        List<SearchHistoryBean> temp = DBManager.getInstance(this).querySearchHistoryByType(searchType);
        if (temp == null || temp.size() == 0) {
            linTag.setVisibility(View.GONE);
        } else {
            searchHistoryList.clear();
            searchHistoryList.addAll(temp);
            if (historyAdapter == null) {
                historyAdapter = new TagAdapter<SearchHistoryBean>(searchHistoryList) {
                    @Override
                    public View getView(FlowLayout parent, int position, SearchHistoryBean tags) {
                        View mView = getLayoutInflater().inflate(R.layout.layout_search_tag, tagFlowLayout, false);
                        TextView textView = mView.findViewById(R.id.tag_text);
                        textView.setText(tags.getSearchKey());
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A history entry with a non-null, non-zero estate id is a direct
                                // pick. It logs the "Search_Keyword" event and returns both
                                // keyword and estateId to the caller. Any other entry just fills
                                // the box, which starts a live search through the watcher.
                                if (tags.getEstateId() != null && tags.getEstateId() != 0) {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("keyword", tags.getSearchKey());
                                    params.put("type", searchType);
                                    UmUtils.eventTj(EstateListSearchActivity.this, "Search_Keyword", params);

                                    Intent intent = new Intent();
                                    intent.putExtra("keyword", tags.getSearchKey());
                                    intent.putExtra("estateId", tags.getEstateId());

                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    searchEt.setText(tags.getSearchKey());
                                }
                            }
                        });
                        return mView;
                    }
                };
                tagFlowLayout.setAdapter(historyAdapter);
            } else {
                historyAdapter.notifyDataChanged();
            }
            linTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the initial search only when the intent supplied a non-empty keyword.
     */
    public void initData() {
        if (!TextUtils.isEmpty(keyword)) {
            searchEstateList(keyword);
        }
    }

    /**
     * Called once per edit, so typing "abc" queues three requests ("a", "ab", "abc"). The keyword
     * captured here lets the listener drop answers for text that is no longer in the box. For
     * searchType "newhouse" nothing is requested at all.
     */
    public void searchEstateList(final String keyword) {
        if ("newhouse".equals(searchType)) {
            return;
        }
        try {
            JSONObject param = new JSONObject();
            param.put("keyword", keyword);
            // The city name gets the suffix, e.g. "上海" becomes "上海市". A name that already
            // contains it is sent as it is.
            if (!ConstantValue.CITY_NAME.contains("市")) {
                param.put("cityName", ConstantValue.CITY_NAME + "市");
            } else {
                param.put("cityName", ConstantValue.CITY_NAME);
            }

            // POST goes to the shared Volley queue. Both callbacks run after the request
            // completes, so they read the views' state at that later moment.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URLConstant.SEARCH_ESTATE_LIST, param, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // 输入内容已变化时忽略旧的结果
                    if (!keyword.equals(searchEt.getText().toString().trim())) {
                        return;
                    }
                    // Old results are dropped before the new body is parsed. An empty data string
                    // hides the list instead of showing zero rows.
                    allEstateList.clear();
                    Log.e("searchEstate success", response.toString());
                    String dataStr = FYResponseDataDeal.getDataStr(response);
                    if (!TextUtils.isEmpty(dataStr)) {
                        List<EstateListItemDTO> estateList = GsonUtils.parseString2List(dataStr, EstateListItemDTO.class);
                        if (!estateList.isEmpty()) {
                            Log.e("searchEstate estateList", estateList.get(0).toString());
                        }
                        allEstateList.addAll(estateList);
                        // The keyword is passed along with the list, presumably so the adapter can
                        // use it when binding rows; afterTextChanged passes null when the box is
                        // emptied.
                        searchResultAdapter.setDataList(allEstateList, keyword);
                        LvEstateList.setVisibility(View.VISIBLE);
                    } else {
                        allEstateList.clear();
                        searchResultAdapter.notifyDataSetChanged();
                        LvEstateList.setVisibility(View.GONE);
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("searchEstateList error", error.getMessage(), error);
                }
            });
            VolleySingletonUtil.getInstance(this).getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing the text goes through afterTextChanged, which empties and hides the result
        // list. Deleting history removes every stored entry for this searchType, and the refresh
        // then hides the tag row.
        switch (v.getId()) {
            case R.id.iv_clear:
                searchEt.setText("");
                break;
            case R.id.TVCancel:
                finish();
                break;
            case R.id.image_delete_tag:
                DBManager.getInstance(this).deleteSearchHistoryByType(searchType);
                updateSearchHistory();
                break;
            default:
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Reads the trimmed box text rather than s, so whitespace-only input counts as empty. Empty
     * input clears and hides results; anything else fires a new search.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String str = searchEt.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            allEstateList.clear();
            searchResultAdapter.setDataList(allEstateList, null);
            LvEstateList.setVisibility(View.GONE);
        } else {
            searchEstateList(str);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the keyboard search action is consumed (returns true). It returns the trimmed text
        // with no estateId, so the caller sees a plain keyword search; other actions return false
        // and keep default handling.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            String str = textView.getText().toString().trim();

            Map<String, Object> params = new HashMap<>();
            params.put("keyword", str);
            params.put("type", searchType);
            UmUtils.eventTj(this, "Search_Keyword", params);
            Intent intent = new Intent();
            intent.putExtra("keyword", str);

            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return false;
    }
}
