// Stand-in for the map SDK's map view (com.baidu.mapapi.map.MapView): see MapViewBase.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public final class MapView extends MapViewBase {

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
