// Stand-in for the POI search SDK's search client (com.baidu.mapapi.search.poi.PoiSearch). The
// search service can't be reached, so nearby searches are answered from the place list pois.json
// next to this class (a classpath resource): places tagged with the keyword (their categories),
// within the radius of the centre, nearest first, cut into the requested page. Like
// the service's answer, the result reaches the listener later on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    /** Stands for the service's round trip; the answer comes after the caller's current work. */
    static final long RESPONSE_DELAY_MS = 200;

    private static JSONArray places;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Frees the client: answers still on their way are dropped. */
    public void destroy() {
        listener = null;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        final PoiResult result = new PoiResult(findNearby(option));
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        }, RESPONSE_DELAY_MS);
        return true;
    }

    private static List<PoiInfo> findNearby(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        JSONArray all = places();
        for (int i = 0; i < all.length(); i++) {
            JSONObject place = all.optJSONObject(i);
            if (!matches(place, option.keyword)) {
                continue;
            }
            PoiInfo info = new PoiInfo();
            info.name = place.optString("name");
            info.address = place.optString("address");
            info.city = place.optString("city");
            info.location = new LatLng(place.optDouble("lat"), place.optDouble("lng"));
            double distance = DistanceUtil.getDistance(option.location, info.location);
            if (distance <= option.radius) {
                info.distance = (int) distance;
                found.add(info);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Integer.compare(a.distance, b.distance);
            }
        });
        int from = option.pageNum * option.pageCapacity;
        if (from >= found.size()) {
            return null;
        }
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + option.pageCapacity)));
    }

    private static boolean matches(JSONObject place, String keyword) {
        JSONArray tags = place.optJSONArray("tags");
        for (int i = 0; i < tags.length(); i++) {
            if (keyword.equalsIgnoreCase(tags.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** The place list, also read by the location stand-in for the located city. */
    public static synchronized JSONArray places() {
        if (places == null) {
            try (InputStream in = PoiSearch.class.getResourceAsStream("pois.json")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                places = new JSONArray(bytes.toString("UTF-8"));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cannot read pois.json", e);
            }
        }
        return places;
    }
}
