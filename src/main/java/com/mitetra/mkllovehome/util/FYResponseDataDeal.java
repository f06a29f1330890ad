package com.mitetra.mkllovehome.util;

import org.json.JSONObject;

/**
 * Reads the payload of a {ok, code, message, data} response.
 */
public class FYResponseDataDeal {

    /**
     * The data member as text (JSON text for an object or array) when code is 200; "" when the
     * code is another one or data is missing or null, so callers can test isEmpty / "[]".
     */
    public static String getDataStr(JSONObject response) {
        if (response.optInt("code") != 200 || response.isNull("data")) {
            return "";
        }
        return String.valueOf(response.opt("data"));
    }
}
