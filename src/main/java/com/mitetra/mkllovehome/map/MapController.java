/*
 * Creates one MapConfig on construction and returns that same instance from getMapConfig.
 */
package com.mitetra.mkllovehome.map;

import android.content.Context;

/**
 *
 * 地图控制类
 */
public class MapController {


    private MapConfig mapConfig;

    public MapController(Context context) {
        mapConfig = new MapConfig();
    }

    public MapConfig getMapConfig() {
        return mapConfig;

    }
}
