/*
 * Collects the string section types returned by getSectionType. The annotation is kept only in
 * source, so it serves as a holder for constants and a compile-time marker.
 */
package me.sytebex.filterview.type;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 筛选菜单条件选项类型，默认使用区域板块结构
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FilterInfoType {
    String DEFAULT = "default";
    String NOT_CLEAR = "not_clear";
    String DISTRICT = "district";
    String DISTRICT_TOWN = "district_town";
    String DISTRICT_ZONE = "district_zone";
    String SUBWAY = "subway";
    String SUBWAY_LINE = "subway_line";
    String SUBWAY_STOP = "subway_stop";
    String NEAR_BY = "near_by";

    class JudgeTypeUtils {
        /**
         * TextUtils.equals treats two nulls as equal and one null as unequal, so a null type never
         * matches these constants.
         */
        public static boolean isNotClear(String viewType) {
            return TextUtils.equals(viewType, FilterInfoType.NOT_CLEAR);
        }
        public static boolean isNearBy(String viewType) {
            return TextUtils.equals(viewType, FilterInfoType.NEAR_BY);
        }
    }
}
