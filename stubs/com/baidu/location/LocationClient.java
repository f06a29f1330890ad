// Stand-in for the location SDK's client (com.baidu.location.LocationClient). The device's
// position is a device: this stand-in reports one fix per start(), on the main thread, taken from
// the Java system properties
//   stub.location.lat, stub.location.lng   (degrees, default 31.2304, 121.4737)
//   stub.location.type                      (result type, default 61 with GPS on, else 161;
//                                            set e.g. 62 to make the fix fail)
// The address's city is that of the nearest place in the POI stand-in's list (pois.json).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Map<BDAbstractLocationListener, BDLocationListener> wrappers = new HashMap<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /**
     * The context is ignored here; the SDK's client uses it.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void registerLocationListener(final BDAbstractLocationListener listener) {
        BDLocationListener wrapper = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                listener.onReceiveLocation(location);
            }
        };
        wrappers.put(listener, wrapper);
        listeners.add(wrapper);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(wrappers.remove(listener));
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Only one fix is reported per call; the SDK keeps reporting when a scan span of 1000 ms or
     * more is set, but this stub's option ignores the span.
     */
    public void start() {
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentFix();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation currentFix() {
        BDLocation location = new BDLocation();
        int defaultType = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        location.locType = Integer.parseInt(System.getProperty("stub.location.type", String.valueOf(defaultType)));
        location.latitude = Double.parseDouble(System.getProperty("stub.location.lat", "31.2304"));
        location.longitude = Double.parseDouble(System.getProperty("stub.location.lng", "121.4737"));
        if (option.isNeedAddress) {
            location.country = "中国";
            location.city = nearestCity(new LatLng(location.latitude, location.longitude));
            location.addrStr = location.country + location.city;
        }
        return location;
    }

    private static String nearestCity(LatLng position) {
        JSONArray places = PoiSearch.places();
        String city = null;
        double nearest = Double.MAX_VALUE;
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.optJSONObject(i);
            double distance = DistanceUtil.getDistance(position, new LatLng(place.optDouble("lat"), place.optDouble("lng")));
            if (distance < nearest) {
                nearest = distance;
                city = place.optString("city");
            }
        }
        return city;
    }
}
