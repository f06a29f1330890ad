package com.mitetra.mkllovehome.beans;

import java.util.List;

/**
 * New-home project information: {data: [{moduleName, items: [{text, value}]}]}, one module per
 * section of the info page.
 */
public class NewHouseInfoBean {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String moduleName;
        private List<ItemsDTO> items;

        public String getModuleName() {
            return moduleName;
        }

        public List<ItemsDTO> getItems() {
            return items;
        }

        public static class ItemsDTO {
            private String text;
            private String value;

            public String getText() {
                return text;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
