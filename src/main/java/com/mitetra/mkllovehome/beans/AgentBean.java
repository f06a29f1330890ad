/*
 * Models the recommended-agents reply as a tree. AgentBean holds the ok flag and a DataDTO, which
 * holds one SimpleEstateDTODTO and a list of ZhuanjiaDTOListDTO agents. Every nested type is
 * static, so each can be serialized on its own without an outer instance. Fields are read only
 * through getters, and the single setter is setEstateId.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Recommended agents response {ok, code, message, data: {simpleEstateDTO, zhuanjiaDTOList}}.
 * The list pages keep it inside a PubPropertyListItemDTO, so every part is Serializable.
 */
public class AgentBean implements Serializable {
    /**
     * Only ok and data are declared, so the reply's code and message are not kept in this object.
     */
    private boolean ok;
    private DataDTO data;

    public boolean isOk() {
        return ok;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private SimpleEstateDTODTO simpleEstateDTO;
        /**
         * The getter returns this list itself, not a copy, so changes made through it alter the
         * bean.
         */
        private List<ZhuanjiaDTOListDTO> zhuanjiaDTOList;

        public SimpleEstateDTODTO getSimpleEstateDTO() {
            return simpleEstateDTO;
        }

        public List<ZhuanjiaDTOListDTO> getZhuanjiaDTOList() {
            return zhuanjiaDTOList;
        }

        /**
         * The estate the agents are recommended for.
         */
        public static class SimpleEstateDTODTO implements Serializable {
            /**
             * Boxed, so it can be null when absent, unlike the primitive fields, which default to
             * 0 or false.
             */
            private Long estateId;
            private String estateName;
            private String completeYears;
            private String areaName;
            private String districtName;
            /**
             * Serializing the bean succeeds only if the list instance stored here is itself
             * Serializable.
             */
            private List<String> estateTagListStr;

            public Long getEstateId() {
                return estateId;
            }

            public void setEstateId(Long estateId) {
                this.estateId = estateId;
            }

            public String getEstateName() {
                return estateName;
            }

            public String getCompleteYears() {
                return completeYears;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getDistrictName() {
                return districtName;
            }

            public List<String> getEstateTagListStr() {
                return estateTagListStr;
            }
        }

        /**
         * One recommended agent; zhuanjiehao is the virtual number dialled when the real one
         * cannot be had.
         */
        public static class ZhuanjiaDTOListDTO implements Serializable {
            private String userCode;
            private String userName;
            /**
             * Defaults to 0 when never set.
             */
            private float starCount;
            private String photoUrl;
            private boolean fengcaiTag;
            private String xiaoshouguoyiStr;
            private List<String> employeeTags;
            private String zhuanjiehao;

            public String getUserCode() {
                return userCode;
            }

            public String getUserName() {
                return userName;
            }

            public float getStarCount() {
                return starCount;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public boolean getFengcaiTag() {
                return fengcaiTag;
            }

            public String getXiaoshouguoyiStr() {
                return xiaoshouguoyiStr;
            }

            public List<String> getEmployeeTags() {
                return employeeTags;
            }

            public String getZhuanjiehao() {
                return zhuanjiehao;
            }
        }
    }
}
