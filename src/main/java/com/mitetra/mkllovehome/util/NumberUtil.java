/*
 * Turns an int into Chinese numeral text. It splits the number into four-digit groups, spells each
 * group with digit and place characters, and joins the groups from lowest to highest with 万 and 亿,
 * adding 零 where a gap needs one.
 */
package com.mitetra.mkllovehome.util;

/**
 * Numbers in words.
 */
public class NumberUtil {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /**
     * Place characters for the four digits of a group, indexed by position from the right.
     */
    private static final String[] UNITS = {"", "十", "百", "千"};
    private static final String[] SECTION_UNITS = {"", "万", "亿"};

    /**
     * Chinese numerals: 2 → "二", 10 → "十", 15 → "十五", 105 → "一百零五", 20000 → "二万".
     */
    public static String intToChineseNum(int num) {
        if (num == 0) {
            return DIGITS[0];
        }
        if (num < 0) {
            // The negation is done in long so that Integer.MIN_VALUE, whose positive form does not
            // fit in an int, still converts.
            return "负" + intToChineseNum(-(long) num);
        }
        return intToChineseNum((long) num);
    }

    private static String intToChineseNum(long num) {
        StringBuilder result = new StringBuilder();
        int section = 0;
        boolean needZero = false;
        while (num > 0) {
            int part = (int) (num % 10000);
            if (part != 0) {
                // Groups are prepended, so a 零 appended here lands between this group and the
                // lower one: 10005 gives 五, then 一万零, then 一万零五.
                String text = sectionToChinese(part) + SECTION_UNITS[section];
                if (needZero) {
                    text = text + DIGITS[0];
                }
                result.insert(0, text);
            }
            // a section below 1000 under a higher one is read with a 零 in front
            needZero = part < 1000 && part > 0 || part == 0 && result.length() > 0;
            num /= 10000;
            section++;
        }
        String text = result.toString();
        // Only the start of the whole text is checked, so a later 一十 is kept as written.
        if (text.startsWith("一十")) {
            text = text.substring(1);
        }
        return text;
    }

    private static String sectionToChinese(int part) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int pos = 3; pos >= 0; pos--) {
            int divisor = (int) Math.pow(10, pos);
            int digit = part / divisor % 10;
            if (digit == 0) {
                if (sb.length() > 0) {
                    zero = true;
                }
            } else {
                if (zero) {
                    sb.append(DIGITS[0]);
                    zero = false;
                }
                sb.append(DIGITS[digit]).append(UNITS[pos]);
            }
        }
        return sb.toString();
    }
}
