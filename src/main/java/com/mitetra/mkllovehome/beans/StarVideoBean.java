package com.mitetra.mkllovehome.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Featured videos {code, data: [{insertIndex, yiXiaoErVideoDTO}]}: each video is inserted into
 * the normal video list at insertIndex. Serializable because it travels as the "star" extra.
 */
public class StarVideoBean implements Serializable {
    private int code;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private int insertIndex;
        private FYVideoBean.Data.VideoData yiXiaoErVideoDTO;

        public int getInsertIndex() {
            return insertIndex;
        }

        public FYVideoBean.Data.VideoData getYiXiaoErVideoDTO() {
            return yiXiaoErVideoDTO;
        }
    }
}
