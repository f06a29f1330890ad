// Stand-in for the map SDK's camera state (com.baidu.mapapi.map.MapStatus): centre, zoom, the
// screen point the centre is drawn at, and (in BaiduMap.getMapStatus()) the view's window and the
// visible coordinate box. A Builder leaves unset parts alone when the status is applied.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {

    public final LatLng target;
    /** NaN in a built status whose zoom was not set. */
    public final float zoom;
    public final Point targetScreen;
    public final WinRound winRound;
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, Point targetScreen, WinRound winRound, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
        this.winRound = winRound;
        this.bound = bound;
    }

    @Override
    public String toString() {
        return "target: " + target + " zoom: " + zoom + " targetScreen: " + targetScreen;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;
        private Point targetScreen;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder targetScreen(Point targetScreen) {
            this.targetScreen = targetScreen;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, targetScreen, null, null);
        }
    }
}
