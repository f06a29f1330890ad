/*
 * Holds the parsed agent card response. Only the nested data object is kept, so callers read the
 * card URL through getData().getAgentInfoCardUrl() and must expect getData() to be null.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

/**
 * Agent card response: {ok, code, message, data: {agentInfoCardUrl}}.
 */
public class CardInfoBean implements Serializable {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private String agentInfoCardUrl;

        public String getAgentInfoCardUrl() {
            return agentInfoCardUrl;
        }
    }
}
