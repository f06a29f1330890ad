// Stand-in for the POI search SDK's indoor POI result (com.baidu.mapapi.search.poi.PoiIndoorResult): only named by the listener
// interface; the stand-in PoiSearch never produces one.
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
