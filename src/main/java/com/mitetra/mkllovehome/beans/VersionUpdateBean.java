/*
 * Holds the parsed version-check reply: a code and a data block with the update state, version
 * name and release notes.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

/**
 * App version check response {code, message, data}. data.updateState: 0 no update, 1 optional,
 * 2 forced.
 */
public class VersionUpdateBean implements Serializable {
    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    /**
     * Serializable too, since serializing the outer bean also writes this nested object and would
     * fail on a non-serializable one.
     */
    public static class DataDTO implements Serializable {
        private int updateState;
        private String versionName;
        private String updateNotes;

        public int getUpdateState() {
            return updateState;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUpdateNotes() {
            return updateNotes;
        }
    }
}
