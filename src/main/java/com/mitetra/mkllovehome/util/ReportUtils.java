/*
 * Sends exposure and click reports as JSON POSTs through the shared Volley queue. reportData first
 * passes ids through getData, which keeps one static seen-list per visit type (1, 2, 3), so an id
 * is reported at most once per type until clearCache empties that list. reportClick sends every
 * call as it is. Both tag the report with a device id from getClientId, which tries four
 * identifiers in turn and skips any that isEmpty rejects.
 */
package com.mitetra.mkllovehome.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportUtils {
    /**
     * Seen-lists for getData, one each for visitType 1, 2 and 3. Being static, they persist across
     * calls and grow until clearCache, and contains() scans them linearly.
     */
    private static List<String> ershouCache = new ArrayList<>();
    private static List<String> newHouseCache = new ArrayList<>();
    private static List<String> RentCache = new ArrayList<>();


    /**
     * The first and last completely visible positions of a two-column staggered list, for exposure reports. A column
     * with no whole row in view gives -1; the other column's row is then the first.
     */
    public static int[] completelyVisibleRange(StaggeredGridLayoutManager layoutManager) {
        int[] firsts = layoutManager.findFirstCompletelyVisibleItemPositions(null);
        int[] lasts = layoutManager.findLastCompletelyVisibleItemPositions(null);
        // When both columns are non-negative the smaller wins, e.g. firsts [4, 5] gives 4. When
        // one is -1 the larger wins, e.g. [-1, 3] gives 3. The last is the larger of the two, e.g.
        // lasts [7, 8] gives 8. Only indexes 0 and 1 are read, so this assumes two spans.
        int first = firsts[0] < 0 || firsts[1] < 0 ? Math.max(firsts[0], firsts[1]) : Math.min(firsts[0], firsts[1]);
        return new int[]{first, Math.max(lasts[0], lasts[1])};
    }

    /**
     * 打点上报
     * @param page
     * @param module
     * @param visitNoList
     * @param visitType
     */
    public static void reportData(Context context, String page, String module, List<String> visitNoList, int visitType) {
        // Ids enter the seen-list here, before the request is built, so an id already counted is
        // not sent again even if this request later fails or throws. When every id was already
        // seen, nothing is sent.
        List<String> data = getData(visitType, visitNoList);
        if (data.size() == 0) {
            return;
        }
        // Any exception while building or queueing the request ends the call silently. The error
        // listener also ignores failures, and responses are only logged.
        try {
            JSONObject params = new JSONObject();
            JSONArray array = new JSONArray(data);
            params.put("page", page);
            params.put("module", module);
            params.put("visitType", visitType);
            params.put("platform", "android"); //必填
            params.put("physicalSign",getClientId(context));//必填物理信息
            params.put("visitNoList", array);
            params.put("cityId", ConstantValue.CITY_ID);
            params.put("cityName", ConstantValue.CITY_NAME);
            Log.d("---","params: "+ params);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URLConstant.APP_REPORT_SHOW_DATA, params, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.e("reportData",response.toString());
                }
            }, new BaseResponseErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            VolleySingletonUtil.getInstance(context.getApplicationContext()).getRequestQueue().add(request);
        } catch (Exception e) {
        }
    }


    /**
     * 点击事件上报打点
     * @param page
     * @param module
     * @param visitNo
     * @param eventType
     * @param visitType
     */
    public static void reportClick(Context context,String page,String module,String visitNo,int eventType, int visitType){
        // Unlike reportData, there is no dedupe: every click is posted to the same URL, with a
        // single visitNo and an eventType instead of visitNoList.
        try {
            JSONObject params = new JSONObject();
            params.put("page", page);
            params.put("module", module);
            params.put("visitType", visitType);
            params.put("visitNo", visitNo);
            params.put("eventType", eventType);
            params.put("platform", "android"); //必填
            params.put("physicalSign",getClientId(context));//必填物理信息
            params.put("cityId", ConstantValue.CITY_ID);
            params.put("cityName", ConstantValue.CITY_NAME);
            Log.d("---","params: "+ params);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URLConstant.APP_REPORT_SHOW_DATA, params, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.e("reportData",response.toString());
                }
            }, new BaseResponseErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            VolleySingletonUtil.getInstance(context.getApplicationContext()).getRequestQueue().add(request);
        } catch (Exception e) {
        }
    }


    /**
     * Empties the seen-list for visitType 1, 2 or 3 so its ids can be reported again; any other
     * value changes nothing.
     */
    public static void clearCache(int visitType) {
        if (visitType == 1) {
            ershouCache.clear();
        } else if (visitType == 2) {
            newHouseCache.clear();
        } else if (visitType == 3) {
            RentCache.clear();
        }
    }

    /**
     * Always returns a new list. A null input, or a type other than 1 to 3, gives an empty one.
     * Example: [A, B] with A in the type-1 cache gives [B], and B joins the cache. Input order is kept.
     */
    private static List<String> getData(int visitType, List<String> visitNoList) {
        List<String> data = new ArrayList<>();
        if (visitNoList == null) {
            return data;
        }
        if (visitType == 1) {
            for (int i = 0; i < visitNoList.size(); i++) {
                // Repeats inside one input are also dropped: [A, A] adds A on the first pass, then
                // finds it cached, giving [A].
                if (!ershouCache.contains(visitNoList.get(i))) {
                    data.add(visitNoList.get(i));
                    ershouCache.add(visitNoList.get(i));
                }
            }
        } else if (visitType == 2) {
            for (int i = 0; i < visitNoList.size(); i++) {
                if (!newHouseCache.contains(visitNoList.get(i))) {
                    data.add(visitNoList.get(i));
                    newHouseCache.add(visitNoList.get(i));
                }
            }
        } else if (visitType == 3) {
            for (int i = 0; i < visitNoList.size(); i++) {
                if (!RentCache.contains(visitNoList.get(i))) {
                    data.add(visitNoList.get(i));
                    RentCache.add(visitNoList.get(i));
                }
            }
        }
        return data;
    }


    /**
     * 获取客户端ID
     */
    public static String getClientId(Context context) {
        // imei
        String imei = DeviceIdentifier.getIMEI(context);
        // android id
        String androidId = DeviceIdentifier.getAndroidID(context);
        // oaid
        String oaid = DeviceIdentifier.getOAID(context);
        // guid
        String guid = DeviceIdentifier.getGUID(context);
        // All four ids are fetched before any check. The first one that isEmpty does not reject
        // wins, in the order IMEI, Android ID, OAID, GUID; if all are rejected the result is an
        // empty string.
        if (!isEmpty(imei)) {
            return imei;
        }
        if (!isEmpty(androidId)) {
            return androidId;
        }
        if (!isEmpty(oaid)) {
            return oaid;
        }
        if (!isEmpty(guid)) {
            return guid;
        }
        return "";
    }

    public static boolean isEmpty(String uniqueId) {
        // True for null or empty text, or for an exact match with any string in this fixed list;
        // getClientId treats such values as no usable id.
        if (TextUtils.isEmpty(uniqueId) || uniqueId.equals("00000000-0000-0000-0000-000000000000") || uniqueId.equals("000000000000000") || uniqueId.equals("5284047f4ffb4e04824a2fd1d1f0cd62") || uniqueId.equals("37a6259cc0c1dae299a7866489dff0bd") || uniqueId.equals("d41d8cd98f00b204e9800998ecf8427e") || uniqueId.equals("cfcd208495d565ef66e7dff9f98764da") || uniqueId.equals("0") ||uniqueId.equals("9f89c84a559f573636a47ff8daed0d33") ) {
            return true;
        }
        return false;
    }
}
