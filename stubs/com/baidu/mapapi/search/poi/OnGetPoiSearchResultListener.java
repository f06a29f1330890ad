// Stand-in for the POI search SDK's result listener
// (com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener). The stand-in PoiSearch only runs
// nearby searches, so only onGetPoiResult is ever called.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
