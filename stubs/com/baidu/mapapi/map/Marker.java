// Stand-in for the map SDK's marker (com.baidu.mapapi.map.Marker): an icon drawn with its bottom
// centre at a position on the map, with the title, z-index and extra info it was made with.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng position;
    private BitmapDescriptor icon;
    private final int zIndex;
    private final String title;
    private final Bundle extraInfo;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map);
        position = options.position;
        icon = options.icon;
        zIndex = options.zIndex;
        title = options.title;
        extraInfo = options.extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }

    BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        map.redraw();
    }

    public int getZIndex() {
        return zIndex;
    }

    public String getTitle() {
        return title;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    /** Draws this marker above all others (and makes it the first hit by a tap). */
    public void setToTop() {
        map.bringToTop(this);
    }
}
