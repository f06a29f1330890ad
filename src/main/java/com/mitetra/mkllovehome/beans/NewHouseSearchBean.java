/*
 * Holds the parsed new-home map-search reply: a result code and a data block with district markers
 * and project rows. The fields have no setters and stay null, or 0 for code, unless parsing fills
 * them.
 */
package com.mitetra.mkllovehome.beans;

import java.util.List;

/**
 * New-home map search response: {code, data: {districtList: [marker], xinfangList: [project]}}.
 */
public class NewHouseSearchBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<MapFindHouseItem> districtList;
        private List<NewPropertyListItemDTO> xinfangList;

        public List<MapFindHouseItem> getDistrictList() {
            return districtList;
        }

        public List<NewPropertyListItemDTO> getXinfangList() {
            return xinfangList;
        }
    }
}
