// Stand-in for the POI search SDK's POI detail search result (com.baidu.mapapi.search.poi.PoiDetailSearchResult): only named by the listener
// interface; the stand-in PoiSearch never produces one.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchResult {
}
