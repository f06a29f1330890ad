// Stand-in for the map SDK's camera change (com.baidu.mapapi.map.MapStatusUpdate): the parts of
// the status to change, or a coordinate box to fit into a pixel size. Made by
// MapStatusUpdateFactory, applied by BaiduMap.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    LatLng target;
    float zoom = Float.NaN;
    Point targetScreen;
    LatLngBounds bounds;
    int width;
    int height;

    MapStatusUpdate() {
    }
}
