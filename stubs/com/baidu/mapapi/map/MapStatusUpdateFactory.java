// Stand-in for the map SDK's camera change factory (com.baidu.mapapi.map.MapStatusUpdateFactory).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    /** Changes only the parts the status sets (target, zoom, target screen point). */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        MapStatusUpdate update = new MapStatusUpdate();
        update.target = status.target;
        update.zoom = status.zoom;
        update.targetScreen = status.targetScreen;
        return update;
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        MapStatusUpdate update = new MapStatusUpdate();
        update.target = target;
        return update;
    }

    /** Centres the box and takes the largest zoom at which it fits into width x height pixels. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        MapStatusUpdate update = new MapStatusUpdate();
        update.bounds = bounds;
        update.width = width;
        update.height = height;
        return update;
    }
}
