// Stand-in for the POI search SDK's POI detail result (com.baidu.mapapi.search.poi.PoiDetailResult): only named by the listener
// interface; the stand-in PoiSearch never produces one.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
