/*
 * Holds the envelope for home-page icon configuration: code, message, a boxed ok flag, and data
 * with three lists of the same entry type. Each entry describes one function tile with its icon,
 * link, title, text, type, index, module and two flags. The classes only store and return values.
 * No sorting by functionIndex or filtering by checkLogin happens here.
 */
package com.mitetra.mkllovehome.beans;

import java.util.List;

public class HomeIconBean {

    private int code;
    private Object message;
    private DataDTO data;
    /**
     * A boxed Boolean, so it is null when unset. Unboxing a null value into a boolean throws
     * NullPointerException.
     */
    private Boolean ok;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public Boolean getOk() {
        return ok;
    }

    public void setOk(Boolean ok) {
        this.ok = ok;
    }

    public static class DataDTO {

        /**
         * home_page, home_page_entrance and home_page_extention all hold HomepageDTO entries. They
         * differ only in which list an entry was placed in.
         */
        private List<HomepageDTO> home_page;
        private List<HomepageDTO> home_page_entrance;
        private List<HomepageDTO> home_page_extention;

        public List<HomepageDTO> getHome_page_entrance() {
            return home_page_entrance;
        }

        public void setHome_page_entrance(List<HomepageDTO> home_page_entrance) {
            this.home_page_entrance = home_page_entrance;
        }

        /**
         * DataDTO.HomepageDTO is the same nested type as the unqualified HomepageDTO used above.
         */
        public List<DataDTO.HomepageDTO> getHome_page_extention() {
            return home_page_extention;
        }

        public void setHome_page_extention(List<DataDTO.HomepageDTO> home_page_extention) {
            this.home_page_extention = home_page_extention;
        }

        /**
         * The accessor pair for home_page is named getHomepage and setHomepage. A property-based
         * mapper therefore sees a property called homepage, while a field-based one sees
         * home_page. The other two lists keep the field name in their accessors.
         */
        public List<HomepageDTO> getHomepage() {
            return home_page;
        }

        public void setHomepage(List<HomepageDTO> home_page) {
            this.home_page = home_page;
        }

        public static class HomepageDTO {

            /**
             * checkLogin and newState are primitive booleans, so they read false when unset.
             */
            private boolean checkLogin;
            private boolean newState;
            private String module;
            private String functionIcon;
            private String functionUrl;
            private String functionTitle;
            private String functionContext;
            /**
             * functionType and functionIndex are ints that default to 0. The class keeps no
             * ordering, so any sort by functionIndex must happen in the caller.
             */
            private int functionType;
            private int functionIndex;

            public boolean isCheckLogin() {
                return checkLogin;
            }

            public void setCheckLogin(boolean checkLogin) {
                this.checkLogin = checkLogin;
            }

            public boolean isNewState() {
                return newState;
            }

            public void setNewState(boolean newState) {
                this.newState = newState;
            }

            public String getModule() {
                return module;
            }

            public void setModule(String module) {
                this.module = module;
            }

            public String getFunctionIcon() {
                return functionIcon;
            }

            public void setFunctionIcon(String functionIcon) {
                this.functionIcon = functionIcon;
            }

            public String getFunctionUrl() {
                return functionUrl;
            }

            public void setFunctionUrl(String functionUrl) {
                this.functionUrl = functionUrl;
            }

            public String getFunctionTitle() {
                return functionTitle;
            }

            public void setFunctionTitle(String functionTitle) {
                this.functionTitle = functionTitle;
            }

            public String getFunctionContext() {
                return functionContext;
            }

            public void setFunctionContext(String functionContext) {
                this.functionContext = functionContext;
            }

            public int getFunctionType() {
                return functionType;
            }

            public void setFunctionType(int functionType) {
                this.functionType = functionType;
            }

            public int getFunctionIndex() {
                return functionIndex;
            }

            public void setFunctionIndex(int functionIndex) {
                this.functionIndex = functionIndex;
            }
        }
    }
}
