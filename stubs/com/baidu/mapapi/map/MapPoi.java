// Stand-in for the map SDK's base-map point of interest (com.baidu.mapapi.map.MapPoi). The
// stand-in map draws no base map, so a map click never hits one; only the type is needed for
// BaiduMap.OnMapClickListener.
package com.baidu.mapapi.map;

public final class MapPoi {
}
