/*
 * Two public mutable static fields: type starts at 0 and isRtcCall starts false.
 */
package com.mitetra.mkllovehome.util;

public class PushUtils {
    public static int type = 0;
    public static boolean isRtcCall = false;
}
