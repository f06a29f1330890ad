// Stand-in for the POI search SDK's result page (com.baidu.mapapi.search.poi.PoiResult).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {

    private final List<PoiInfo> allPoi;

    PoiResult(List<PoiInfo> allPoi) {
        this.allPoi = allPoi;
    }

    /** The places of this page, nearest first; null when nothing matched (as the service does). */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
