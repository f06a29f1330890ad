/*
 * Shows a paged, pull-to-refresh list of collected entries of type FangYuanTypeEnum.ER_SHOU_FANG.
 * Refresh clears dataList and resets pageNo to 1, load-more advances pageNo, and both post
 * getRequestParams to URLConstant.COLLECTPROPERTYLIST with the access token as header. The success
 * handler appends the page and sets the no-more flag, the error handler rolls back a failed
 * load-more, and a RefreshCollectNotify on EventBus triggers a refresh.
 */
package com.mitetra.mkllovehome.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.CollectErHandlerAdapter;
import com.mitetra.mkllovehome.beans.CollectErshouFangData;
import com.mitetra.mkllovehome.beans.RefreshCollectNotify;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.enums.FangYuanTypeEnum;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.FYResponseDataDeal;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CollectErshoufangFragment extends BaseFragment implements SuperRecyclerView.LoadingListener {
	View parentView;
	SuperRecyclerView recyclerView;
	List<CollectErshouFangData> dataList = new ArrayList<>();
	CollectErHandlerAdapter collectErHandlerAdapter;
	/**
	 * True while the pending request came from onLoadMore; the error handler uses it to decide
	 * whether to roll pageNo back.
	 */
	public boolean mLoadMore;
	public int pageNo = 1;
	/**
	 * Compared with each page's item count to detect the last page; getRequestParams sends its own
	 * literal 10, so both must change together.
	 */
	public int pageSize = 10;
	private String channel;
	/**
	 * The channel is also put in the arguments, so an instance rebuilt through the empty
	 * constructor can read it back in createView.
	 */
	public CollectErshoufangFragment(String channel) {
		this.channel = channel;
		Bundle args = new Bundle();
		args.putString("channel", channel);
		setArguments(args);
	}

	public CollectErshoufangFragment() {
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = LayoutInflater.from(context).inflate(R.layout.home_fang_list, null);
		if (channel == null && getArguments() != null) {
			channel = getArguments().getString("channel");
		}
		initView();
		return parentView;
	}

	public void initView() {
		recyclerView = parentView.findViewById(R.id.rv_fang_result);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		collectErHandlerAdapter = new CollectErHandlerAdapter(getActivity(), dataList,channel);
		recyclerView.setRefreshEnabled(true);
		recyclerView.setLoadMoreEnabled(true);
		recyclerView.setLoadingListener(this);
		recyclerView.setLoadingMoreProgressStyle(2);
		recyclerView.setRefreshProgressStyle(22);
		recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);// 下拉箭头样式
		recyclerView.setRefreshing(true);
		recyclerView.setAdapter(collectErHandlerAdapter);
		// Registered here and unregistered in onDestroy, so refresh notifications arrive between
		// view creation and destruction.
		EventBus.getDefault().register(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Object object) {
		if (object instanceof RefreshCollectNotify) {
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		mLoadMore = false;
		dataList.clear();
		collectErHandlerAdapter.notifyDataSetChanged();
		pageNo = 1;
		recyclerView.removeAllViews();

		getCollectFangSourceDataPostJson(getRequestParams());
	}

	@Override
	public void onLoadMore() {
		mLoadMore = true;
		pageNo++;
		getCollectFangSourceDataPostJson(getRequestParams());
	}

	public JSONObject getRequestParams() {
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson.put("pageNo", pageNo);
			paramsJson.put("pageSize", 10);
			paramsJson.put("collectType",FangYuanTypeEnum.ER_SHOU_FANG.getValue());
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return paramsJson;
	}

	/**
	 * Scratch list reused by every response; it holds only the latest page before being copied
	 * into dataList.
	 */
	private List<CollectErshouFangData> tempList = new ArrayList<>();

	public void getCollectFangSourceDataPostJson(JSONObject jsonObject) {

		try {
			JsonObjectRequest mRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.COLLECTPROPERTYLIST, jsonObject,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							Log.e("getFangSource success", response.toString());
							recyclerView.completeLoadMore();
							recyclerView.completeRefresh();

							String resultStr = FYResponseDataDeal.getDataStr(response);
							List<CollectErshouFangData> collectErshouFangDatas = GsonUtils.parseString2List(resultStr,
									CollectErshouFangData.class);
							tempList.clear();
							if (!resultStr.equals("[]") && null != collectErshouFangDatas) {
								tempList.addAll(collectErshouFangDatas);
								// A short page ends paging: 7 items against pageSize 10 sets
								// no-more, a full page of 10 clears it. A "[]" body or null parse
								// result skips this block and leaves the flag unchanged.
								if (tempList.size() < pageSize) {
									recyclerView.setNoMore(true);
								} else {
									recyclerView.setNoMore(false);
								}
							}
							dataList.addAll(tempList);
							// When no page so far produced rows, one placeholder flagged
							// isEmptyData is added, giving the adapter a single item.
							if (dataList.size() == 0) {
								CollectErshouFangData eder = new CollectErshouFangData();
								eder.isEmptyData = true;
								dataList.add(eder);
							}
							// Fewer than 3 rows, placeholder included, overrides the short-page
							// result: a first page of 2 items sets no-more above, then this resets
							// it to false.
							if (dataList.size() < 3) {
								recyclerView.setNoMore(false);
							}
							collectErHandlerAdapter.notifyDataSetChanged();
						}
					}, new BaseResponseErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							super.onErrorResponse(error);
							Log.e("getFangSource error", error.getMessage(), error);
							recyclerView.completeLoadMore();
							recyclerView.completeRefresh();
							// mLoadMore is set on load-more and cleared on refresh or on this failure path.
							if (mLoadMore) {
								// Undo the increment from onLoadMore so the next load-more asks
								// for the same page: a failed request for page 3 leaves pageNo at
								// 2, and the retry sends 3 again.
								mLoadMore = false;
								pageNo--;
							}
						}
					}) {
				@Override
				public HashMap<String, String> getHeaders() throws AuthFailureError {
					// Volley calls this when sending, so ConstantValue.ACCESS_TOKEN is read at
					// that moment, not when the request is built.
					HashMap<String, String> headers = new HashMap<String, String>();
					try {
						headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
					} catch (Exception e) {
						Trace.e(e.toString());
					}
					return headers;
				}
			};
			VolleySingletonUtil.getInstance(getActivity()).getRequestQueue().add(mRequest);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

}
