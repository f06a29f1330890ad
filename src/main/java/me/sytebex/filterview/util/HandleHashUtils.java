/*
 * Translates between selected filter beans and flat search maps. appendMultipleParams merges the
 * hashes of several selected beans, joining the values of a repeated key with commas, and
 * appendMultipleTags collects their labels. In the other direction, parseAntiSchemeToHash splits a
 * compact code string into a map keyed by first letter. parseCheckedItemsFromHash turns such a map
 * into an AntiDataWrapper holding the location fields and one leaf bean per remaining value.
 */
package me.sytebex.filterview.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.sytebex.filterview.bean.AntiCityInfoBean;
import me.sytebex.filterview.bean.AntiDataWrapper;
import me.sytebex.filterview.bean.BaseFilterConverterBean;

public class HandleHashUtils {

    /**
     * 选择了多个item，而每个item中有可能存在相同的字段（key）这时候需要将每个key的value进行合并，以保证传递到筛选接口中的标准值
     * <p>
     * Problem:
     * 选择了两个关于于 面积 相关的item
     * test：自定义面积(m8，m39)
     * test：20-40平方(a20to4)
     * result: 这时候，就需要对面积的查询key(HashMap<m,...>)做合并处理
     *
     * @param searchBeans
     * @return
     */
    public static HashMap<String, Object> appendMultipleParams(List<? extends BaseFilterConverterBean> searchBeans) {
        HashMap<String, Object> searchHash = new HashMap<>();
        // Beans are merged in list order, so joined values keep selection order, and beans with an
        // empty hash add nothing. Example: {a: "a20to40"} then {a: "a60to80", l: "l2"} gives {a:
        // "a20to40,a60to80", l: "l2"}. The stored value is cast to String, so a repeated key must
        // hold Strings.
        for (BaseFilterConverterBean item : searchBeans) {
            HashMap<String, Object> singleItemHash = item.getSearchHash();
            Iterator<HashMap.Entry<String, Object>> entryIterator = singleItemHash.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String, Object> entry = entryIterator.next();
                String key = entry.getKey();
                //如果已经存在这个key，就将value进行拼接
                if (searchHash.containsKey(key)) {
                    searchHash.put(key, (String) searchHash.get(key) + "," + entry.getValue());
                } else {
                    searchHash.put(key, entry.getValue());
                }
            }
        }
        return searchHash;
    }

    public static List<String> appendMultipleTags(List<? extends BaseFilterConverterBean> searchBeans) {
        List<String> searchTags = new ArrayList<>();
        for (BaseFilterConverterBean item : searchBeans) {
            Log.d("appendMultipleParams", "name: " + item.getShowName());
            searchTags.add(item.getShowName());
        }
        return searchTags;
    }

    /**
     * 将list中的对象（对于筛选的appendage字段来说是HashMap）转对象
     *
     * @param originHash
     * @return
     */
    public static AntiDataWrapper parseCheckedItemsFromHash(HashMap<String, Object> originHash) {
        // Works on a copy because toModel removes the location keys, which also leaves the
        // caller's map unchanged. parseAntiItems must run after toModel so those keys are not
        // turned into items.
        HashMap<String, Object> cloneHash = new HashMap<>(originHash);
        AntiDataWrapper antiDataWrapper = new AntiDataWrapper();
        AntiCityInfoBean antiDistrict = AntiCityInfoBean.toModel(cloneHash);
        List<BaseFilterConverterBean> antiItems = parseAntiItems(cloneHash);
        antiDataWrapper.setAntiCityInfoBean(antiDistrict);
        antiDataWrapper.setAntiItems(antiItems);
        return antiDataWrapper;
    }

    /**
     * 将方案中的筛选条件转换为 filter item
     *
     * @param cloneHash
     * @return
     */
    private static List<BaseFilterConverterBean> parseAntiItems(HashMap<String, Object> cloneHash) {
        List<BaseFilterConverterBean> antiItems = new ArrayList<>();
        Iterator<String> keyIterator = cloneHash.keySet().iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            if (!(cloneHash.get(key) instanceof String)) {
                //这里如果出现异常了 请检查 BaseType 是否都是 String类型
                continue;
            }
            String originVal = (String) cloneHash.get(key);
            String[] valArray = originVal.split(",");
            // Each comma-separated piece becomes its own leaf bean. The bean's hash key is the
            // piece's first character, not the map key, and its identifier is "urldata" with the
            // piece as value. Example: {a: "a20to40,a60"} gives two beans, {a: "a20to40"} and {a:
            // "a60"}.
            for (String singleVal : valArray) {
                BaseFilterConverterBean<Object> item = new BaseFilterConverterBean<>();
                HashMap<String, Object> mHash = new HashMap<>();
                mHash.put(singleVal.substring(0, 1), singleVal);
                item.setHashMap(mHash);
                item.setUniquelyIdentify("urldata");
                item.setUniquelyIdentifyValue(singleVal);
                antiItems.add(item);
            }
        }
        return antiItems;
    }

    public static HashMap<String, Object> parseAntiSchemeToHash(String filterStandardCode) {
        HashMap<String, Object> filterStandardCodeHash = new HashMap<>();
        Pattern rangePattern = Pattern.compile("[a-z]\\d*to\\d*");//区间查询截取如 a20to40
        Pattern singlePattern = Pattern.compile("[a-z]\\d*");//单值查询截取如: a30
        Matcher rangeMatcher = rangePattern.matcher(filterStandardCode);
        // Ranges are extracted first and deleted from the string, because the single-value pattern
        // would also match inside them: on "a20to40" it finds "a20", "t" and "o40". replace
        // removes every occurrence of the matched text.
        while (rangeMatcher.find()) {
            String onceRangeVal = rangeMatcher.group();
            String splitKey = onceRangeVal.substring(0, 1);
            filterStandardCodeHash.put(splitKey, filterStandardCodeHash.containsKey(splitKey)
                    ? filterStandardCodeHash.get(splitKey) + "," + onceRangeVal : onceRangeVal);
            filterStandardCode = filterStandardCode.replace(onceRangeVal, "");
        }
        Matcher singleMatcher = singlePattern.matcher(filterStandardCode);
        // Example: "a20to40l2p100" leaves "l2p100" after the range pass, giving {a: "a20to40", l:
        // "l2", p: "p100"}. A later value with an existing letter is appended after a comma.
        while (singleMatcher.find()) {
            String onceSingleVal = singleMatcher.group();
            String splitKey = onceSingleVal.substring(0, 1);
            //如果已经存在这个key，就将value进行拼接
            if (filterStandardCodeHash.containsKey(splitKey)) {
                filterStandardCodeHash.put(splitKey, filterStandardCodeHash.get(splitKey) + "," + onceSingleVal);
            } else {
                filterStandardCodeHash.put(splitKey, onceSingleVal);
            }
        }
        return filterStandardCodeHash;
    }
}
