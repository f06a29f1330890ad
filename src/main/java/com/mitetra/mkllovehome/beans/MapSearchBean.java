/*
 * Holds the parsed map-search reply: a result code plus a data block carrying the estate markers
 * and a nested list of listings. Nothing here sets a field, so each stays null, or 0 for code,
 * until parsing fills it.
 */
package com.mitetra.mkllovehome.beans;

import java.util.List;

/**
 * Map search response for sale and rent: {code, data: {loupanList: [marker], propertyList:
 * {data: [listing]}}}.
 */
public class MapSearchBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<MapFindHouseItem> loupanList;
        private PropertyListDTO propertyList;

        public List<MapFindHouseItem> getLoupanList() {
            return loupanList;
        }

        public PropertyListDTO getPropertyList() {
            return propertyList;
        }

        public static class PropertyListDTO {
            private List<PubPropertyListItemDTO> data;

            public List<PubPropertyListItemDTO> getData() {
                return data;
            }
        }
    }
}
