package com.mitetra.mkllovehome.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtil {

    // returns the first capture group of the first match, or "" if nothing matches
    public static String getContent(String text, String reg) {
        String id = "";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            // reg needs a capture group, or group(1) throws. An unmatched optional group returns
            // null, not "".
            id = matcher.group(1);
        }
        return id;
    }

}
