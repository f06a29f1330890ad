/*
 * Builds range query codes and display labels from min and max strings. In labels, a bound equal
 * to MAX_VALUE counts as missing.
 */
package me.sytebex.filterview.util;

import android.text.TextUtils;

/**
 * 字符串操作方法
 */
public class StringUtils {

    public static final int MAX_VALUE = 1000000000;
    public static final int MIN_VALUE = 0;

    public static String getSearchValueRules(String prefix, String minString, String maxString) {
        int maxInt = MAX_VALUE;
        int minInt = MIN_VALUE;
        // Both bounds are required, so the later emptiness checks always pass. A non-integer
        // value, or one outside int range, returns null. Example: ("a", "20", "40") gives
        // "a20to40".
        if (TextUtils.isEmpty(minString)||TextUtils.isEmpty(maxString)) {
            return null;
        }
        if (!TextUtils.isEmpty(minString)) {
            try {
                minInt = Integer.parseInt(minString);
            } catch (NumberFormatException nfe) {
                return null;
            }
        }
        if (!TextUtils.isEmpty(maxString)) {
            try {
                maxInt = Integer.parseInt(maxString);
            } catch (NumberFormatException nfe) {
                return null;
            }

        }
        // An inverted range or a zero maximum gives null, so ("a", "40", "20") and ("a", "0", "0")
        // both return null.
        if (maxInt < minInt || maxInt == 0) {
            return null;
        } else {
            return prefix + minInt + "to" + maxInt;
        }
    }

    /**
     * 展示数据规则
     * 传入同一个单位，和 min、max 两个字符串，返回一个合适的展示用字符串
     * 条件：
     * 1. min、max都为空 返回 null
     * 2. min为空或为0，max不为空且不为0，返回：max以下
     * 3. min、max都存在，返回 min-max（两者相等时返回 min）
     * 4. min存在，max为空 ，返回：min以上
     *
     * @param unit 单位
     * @param min  最小值
     * @param max  最大值
     * @return
     */
    public static String getShowNameRules(String unit, String min, String max) {
        // Example: ("万", "200", "1000000000") drops max and gives "200万以上"; ("万", "0", "300")
        // gives "300万以下".
        if (TextUtils.equals(max, String.valueOf(MAX_VALUE))) {
            max = null;
        }
        if (TextUtils.equals(min, String.valueOf(MAX_VALUE))) {
            min = null;
        }

        if (TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
            return null;
        } else if ((TextUtils.isEmpty(min) || TextUtils.equals(min, String.valueOf(MIN_VALUE)))&&!TextUtils.isEmpty(max) && !TextUtils.equals(max, String.valueOf(MIN_VALUE))) {
            return max + unit + "以下";
        } else if (TextUtils.isEmpty(max) && !TextUtils.isEmpty(min)) {
            return min + unit + "以上";
        } else if (TextUtils.isEmpty(min) || TextUtils.isEmpty(max)) {
            // Reached when min is empty and max is "0".
            return null;
        } else if (TextUtils.equals(min,max)) {
            // With both bounds present, ("万", "100", "100") gives "100万" and ("万", "100", "200")
            // gives "100-200万".
            return min + unit;
        }
        else {
            return min + "-" + max + unit;
        }

    }

    public static boolean isPhone(String phone) {
        // Only the length after removing spaces is checked, so any 11 characters pass.
        phone = phone.replaceAll(" ", "");
        return phone.length() == 11;
    }
}
