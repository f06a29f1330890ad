/*
 * Describes one section of a grid filter panel: a grid type, a title, a list of option beans and
 * an integer mode. The constructor is private, so instances are built only through the nested
 * Builder, which passes its fields to the constructor on build().
 */
package me.sytebex.filterview.bean;

import java.util.List;

public class GridSectionData {
    public static final String DEFAULT_SECTION = "default_section";
    public static final String CUSTOMIZE_SECTION = "customize_section";
    /**
     * Defaults to DEFAULT_SECTION; CUSTOMIZE_SECTION is the other value declared here.
     */
    private String gridType = DEFAULT_SECTION;
    private String sectionTitle;
    private List<? extends BaseFilterConverterBean> sectionData;
    private int CURRENT_MODE = 0;

    private GridSectionData(String gridType, String sectionTitle, int checkMode, List<? extends BaseFilterConverterBean> sectionData) {
        this.gridType = gridType;
        this.sectionTitle = sectionTitle;
        this.CURRENT_MODE = checkMode;
        this.sectionData = sectionData;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public List<? extends BaseFilterConverterBean> getSectionData() {
        return sectionData;
    }

    public int getCurrentMode() {
        return CURRENT_MODE;
    }

    public String getGridType() {
        return gridType;
    }

    public static class Builder {
        /**
         * Unset builder fields keep these defaults: grid type DEFAULT_SECTION, mode 0, and a null
         * title and data list. Each setter returns the same builder, so calls chain, and a later
         * call overrides an earlier one.
         */
        private String gridType = DEFAULT_SECTION;
        String sectionTitle;
        List<? extends BaseFilterConverterBean> sectionData;
        int CURRENT_MODE = 0;

        public Builder gridType(String gridType) {
            this.gridType = gridType;
            return this;
        }

        public Builder sectionTitle(String title) {
            this.sectionTitle = title;
            return this;
        }

        public Builder currentMode(int checkMode) {
            this.CURRENT_MODE = checkMode;
            return this;
        }

        public Builder sectionData(List<? extends BaseFilterConverterBean> data) {
            this.sectionData = data;
            return this;
        }

        public GridSectionData build() {
            return new GridSectionData(gridType, sectionTitle, CURRENT_MODE, sectionData);
        }
    }
}
