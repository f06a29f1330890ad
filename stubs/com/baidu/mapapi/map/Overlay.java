// Stand-in for the map SDK's overlay (com.baidu.mapapi.map.Overlay): something added to a
// BaiduMap, which keeps it until it is removed or the map is cleared.
package com.baidu.mapapi.map;

public abstract class Overlay {

    final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }
}
