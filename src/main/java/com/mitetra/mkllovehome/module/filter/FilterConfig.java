/*
 * Process-wide singleton that supplies parsed filter-code data (SolrCodeInfo) per key, looked up
 * in three tiers: an in-memory map, then the raw JSON saved in SharedPreferences under the same
 * key, then a JSON asset bundled with the app. Network refreshes for the common and new-house
 * filters save the full response text to SharedPreferences and at once re-parse it into the memory
 * map, so later lookups see the new data without a restart.
 */
package com.mitetra.mkllovehome.module.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mitetra.mkllovehome.AppApplication;
import com.mitetra.mkllovehome.beans.CityAreaInfo;
import com.mitetra.mkllovehome.beans.FYBaseResultInfo;
import com.mitetra.mkllovehome.beans.SolrCodeInfo;
import com.mitetra.mkllovehome.beans.SolrCodeResultData;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;
import com.mitetra.mkllovehome.util.SystemUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 过滤配置
 */
public class FilterConfig {
    private Map<String, String> cacheCityCode;
    private Map<String, SolrCodeInfo> cacheList;
    private static final String CITY_INFO = "cityinfo";
    private Context context;
    private static final String CITY_INFO_LOCAL_PATH = "cityInfo.txt";
    private static final String SOLRCODE_INFO_LOCAL_PATH = "solrcode.txt";
    private static final String NEW_SOLRCODE_INFO_LOCAL_PATH = "newsolrcode.txt";
    private static final String COMMUNITY_INFO_LOCAL_PATH = "community_filter.txt";
    private static final String DEMANDHOUSE_CONFIG_PATH = "demandhouse.txt";
    private static final String RENT_SOLRCODE_INFO_LOCAL_PATH = "rent_solrcode.txt";
    private static final String SCHOOL_SOLRCODE_INFO_LOCAL_PATH = "school_district_solrcode.txt";
    private static final String TAG_FILTER_ATTRS_RENT = "rent_solrcode";
    private static final String TAG_FILTER_ATTRS_SCHOOL_DISTRICT = "school_solrcode";
    private CityAreaInfo cityAreaInfo;
    private static final String TAG_FILTER_ATTRS_COMMUNITY = "community_solrcode";
    private static final String TAG_FILTER_ATTRS = "solrcode";
    private static final String TAG_FILTER_NEW_HOUSE_ATTRS = "newhouse_solrcode";
    private static final String TAG_DEMANDHOUSE_CONFIG = "demandhouse_config";
    private static final String XIAOQU = "xiaoqu";
    private static final String XUEQU = "xuequ";
    private static final String ZUFANG = "zufang";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile FilterConfig instance;

    public static FilterConfig getInstance() {
        if (instance == null)
            synchronized (FilterConfig.class) {
                if (instance == null)
                    instance = new FilterConfig();
            }
        return instance;
    }

    private FilterConfig() {
        cacheCityCode = new HashMap<String, String>();
        cacheList = new HashMap<String, SolrCodeInfo>();
        // The application context is kept, so the singleton does not hold on to an activity.
        context = AppApplication.getApplication();
    }

    public SolrCodeInfo getNotNullCodeInfo(String key) {
        return getNotNullCodeInfo(false, key);
    }

    /**
     * isNeed forces a reload by discarding the cached entry. Saved text is parsed as a
     * SolrCodeResultData envelope whose data field is used; a parse error there is swallowed and
     * falls through to the asset. Whatever is found, including a new empty SolrCodeInfo when data
     * is null, is cached under key before returning.
     */
    public SolrCodeInfo getNotNullCodeInfo(boolean isNeed, String key) {
        SolrCodeInfo info = cacheList.get(key);
        if (isNeed)
            info = null;
        SolrCodeResultData data = null;
        if (info == null) {
            String solrCode = getCacheSolrCode(key);
            if (!TextUtils.isEmpty(solrCode)) {
                try {
                    data = GsonUtils.getEntity(solrCode, SolrCodeResultData.class);
                    info = data.data;
                } catch (Exception e) {
                }
            }
        }
        if (info == null) {
            // Reaching the asset also rewrites SharedPreferences through setCacheSolrCode, which
            // re-enters this method with isNeed true and caches its parse; this outer call then
            // parses the same text again and caches that result.
            data = GsonUtils.getEntity(getLocalSolrCode(key), SolrCodeResultData.class);
            info = data.data;
        }
        if (info == null) {
            info = new SolrCodeInfo();
        }
        cacheList.put(key, info);
        return info;
    }

    /**
     * Copies the bundled asset for key into SharedPreferences under the same key, and returns it.
     */
    private String getLocalSolrCode(String key) {
        String solrcode = SystemUtils.getAssetFile(context, getLocalFilePath(key));
        setCacheSolrCode(solrcode, key);
        return solrcode;
    }

    /**
     * Only the new-house key has its own asset; every other key, including the rent, school and
     * community tags, reads solrcode.txt.
     */
    private String getLocalFilePath(String key) {
        if (TAG_FILTER_NEW_HOUSE_ATTRS.equals(key)) {
            return NEW_SOLRCODE_INFO_LOCAL_PATH;
        } else {
            return SOLRCODE_INFO_LOCAL_PATH;
        }
    }

    // 获取筛选数据
    public void getFilterData(Long cityid) {
        // The city id is appended directly to PROPERTY_FILTER; the request runs asynchronously on
        // the shared Volley queue and nothing is returned here.
        StringRequest request = new StringRequest(Request.Method.GET, URLConstant.PROPERTY_FILTER + cityid,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("getFilterData", response.trim());
                        FYBaseResultInfo info = GsonUtils.getEntity(response,
                                FYBaseResultInfo.class);
                        // Only a 200 code with data replaces the cache; the whole response text,
                        // envelope included, is stored so getNotNullCodeInfo can extract its data
                        // field.
                        if (info != null && info.code == 200) {
                            if (info.data != null) {
                                FilterConfig.getInstance().setCacheSolrCode(response, FilterConfig.
                                        getCommonFilterAttrs());
                            }
                        }
                    }
                }, new BaseResponseErrorListener() {
            // Failures are ignored, leaving the earlier SharedPreferences copy or the asset in
            // use.
            @Override
            public void onErrorResponse(VolleyError error) {}
        });
        VolleySingletonUtil.getInstance(context.getApplicationContext()).getRequestQueue().add(request);
    }

    //获取新房筛选数据
    public void getNewHouseFilterData(Long cityid) {
        // Unlike getFilterData, the city id goes in a cityId query parameter.
        StringRequest request = new StringRequest(Request.Method.GET,
                URLConstant.PROPERTY_NEW_HOUSE_FILTER + "?cityId=" + cityid,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("getNewFilterData", response.trim());
                        FYBaseResultInfo info = GsonUtils.getEntity(response,
                                FYBaseResultInfo.class);
                        if (info != null && info.code == 200) {
                            if (info.data != null) {
                                FilterConfig.getInstance().setCacheSolrCode(response, FilterConfig.getNewHouseFilterAttrs());
                            }
                        }
                    }
                }, new BaseResponseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {}
        });
        VolleySingletonUtil.getInstance(context.getApplicationContext()).getRequestQueue().add(request);
    }

    // 获取缓存的筛选编码信息
    private String getCacheSolrCode(String key) {
        // The empty default means nothing is stored, which getNotNullCodeInfo treats as a miss.
        return SharedPreferenceUtils.getString(key, "");
    }

    // 设置缓存的筛选编码信息
    public void setCacheSolrCode(String solrCode, String key) {
        // Writing also re-parses into the memory cache for key, so the next lookup returns the new
        // data.
        SharedPreferenceUtils.setString(key, solrCode);
        getNotNullCodeInfo(true, key);
    }

    public static String getCommonFilterAttrs() {
        return TAG_FILTER_ATTRS;
    }

    public static String getNewHouseFilterAttrs() {
        return TAG_FILTER_NEW_HOUSE_ATTRS;
    }
}
