// Stand-in for the map SDK's info window (com.baidu.mapapi.map.InfoWindow): a view drawn above a
// position, its bottom centre at the position moved by yOffset pixels (negative is up).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    final Bitmap image;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.image = BitmapDescriptorFactory.render(view);
        this.position = position;
        this.yOffset = yOffset;
    }
}
