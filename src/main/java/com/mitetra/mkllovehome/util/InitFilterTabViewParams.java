/*
 * Turns a HashMap of filter selections, each value a String, into a request map with renamed keys
 * and typed values, for two filter layouts. Each method walks every entry, casts its value to
 * String and matches the key case-insensitively against known filter names. Unknown keys are
 * dropped. Ranges use "&" between a lower and an upper bound, and multi-selects use ",". Any
 * exception, such as a bad cast, a missing bound or non-numeric text, is caught and printed, and
 * the map built so far is returned; because HashMap iteration order is unspecified, which entries
 * made it in before the failure is not fixed. A null or empty input gives an empty map.
 */
package com.mitetra.mkllovehome.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitFilterTabViewParams {

    /**
     * Handles the first key set; for example {"price":"100&300","room":"1,2"} yields
     * sellPriceFrom=100, sellPriceTo=300 and roomNumList=[1,2], with the numbers parsed to
     * Integer.
     */
    public static Map<String, Object> initRequestParams(HashMap<String, Object> maps) {
        Map<String, Object> mapRequest = new HashMap<>();
        try {
            if (maps != null) {
                if (maps.size() > 0) {
                    for (Map.Entry<String, Object> m : maps.entrySet()) {
                        String key = m.getKey();
                        // A value that is not a String throws ClassCastException here, which
                        // aborts the whole loop through the catch below.
                        String value = (String) m.getValue();
                        if ("price".equalsIgnoreCase(key)) {
                            // "100&300" splits into ["100","300"]; a value without "&" leaves a
                            // single element, so split[1] throws and every later entry is skipped.
                            String[] split = value.split("&");
                            mapRequest.put("sellPriceFrom", Integer.parseInt(split[0]));
                            mapRequest.put("sellPriceTo", Integer.parseInt(split[1]));
                        } else if ("rentPrice".equalsIgnoreCase(key)) {
                            String[] split = value.split("&");
                            mapRequest.put("rentPriceFrom", Integer.parseInt(split[0]));
                            mapRequest.put("rentPriceTo", Integer.parseInt(split[1]));
                        } else if ("room".equalsIgnoreCase(key)) {
                            // Every comma-separated piece must parse as an int, so "1,2,3" becomes
                            // [1,2,3] while "1, 2" throws on the space.
                            List<String> roomNums = Arrays.asList(value.split(","));
                            List<Integer> roomNumList = new ArrayList<>();
                            for (String rn : roomNums) {
                                roomNumList.add(Integer.parseInt(rn));
                            }
                            mapRequest.put("roomNumList", roomNumList);
                        } else if ("roomNumPlus".equalsIgnoreCase(key)) {
                            mapRequest.put("roomNumPlus", Integer.parseInt(value));
                        } else if ("sort".equalsIgnoreCase(key)) {
                            String[] split = value.split("&");
                            mapRequest.put("sortFieldAppEnum", split[0]);
                            mapRequest.put("sortTypeAppEnum", split[1]);
                        } else if ("rentSort".equalsIgnoreCase(key)) {
                            // Writes the same two keys as "sort", so if both keys are present, the
                            // one iterated last wins, which depends on HashMap order.
                            String[] split = value.split("&");
                            mapRequest.put("sortFieldAppEnum", split[0]);
                            mapRequest.put("sortTypeAppEnum", split[1]);
                        } else if ("districtName".equalsIgnoreCase(key)) {
                            mapRequest.put("districtName", value);
                        } else if ("areaName".equalsIgnoreCase(key)) {
                            // Arrays.asList returns a fixed-size list backed by the split array,
                            // so a consumer that tries to add to or remove from it gets
                            // UnsupportedOperationException.
                            mapRequest.put("areaNames", Arrays.asList(value.split(",")));
                        } else if ("square".equalsIgnoreCase(key)) {
                            String[] split = value.split("&");
                            mapRequest.put("squareFrom", Integer.parseInt(split[0]));
                            mapRequest.put("squareTo", Integer.parseInt(split[1]));
                        } else if ("tag".equalsIgnoreCase(key)) {
                            List<String> tagList = Arrays.asList(value.split(","));
                            for (String tag : tagList) {
                                // One specific tag value is sent in propertyTagList instead of as
                                // a flag; the list is rebuilt on each match, so it only ever holds
                                // that value. Every other tag becomes its own key set to true, so
                                // "a,b" puts a=true and b=true.
                                if ("6308d5b0971148e49e4dfc99ac3fde47".equalsIgnoreCase(tag)) {
                                    List<String> propertyTagList = new ArrayList<>();
                                    propertyTagList.add("6308d5b0971148e49e4dfc99ac3fde47");
                                    mapRequest.put("propertyTagList", propertyTagList);
                                } else {
                                    mapRequest.put(tag, true);
                                }
                            }
                        } else if ("direction".equalsIgnoreCase(key)) {
                            mapRequest.put("directionCfgUuidList", Arrays.asList(value.split(",")));
                        } else if ("floor".equalsIgnoreCase(key)) {
                            mapRequest.put("floorRangeAppEnum", value);
                        } else if ("floorAge".equalsIgnoreCase(key)) {
                            // less5, less10, less15 and less20 map to offsets of 5 to 20 years
                            // back; any other value keeps 0, so the year of the current date is
                            // used.
                            int subYears = 0;
                            if ("less5".equalsIgnoreCase(value)) {
                                subYears = -5;
                            } else if ("less10".equalsIgnoreCase(value)) {
                                subYears = -10;
                            } else if ("less15".equalsIgnoreCase(value)) {
                                subYears = -15;
                            } else if ("less20".equalsIgnoreCase(value)) {
                                subYears = -20;
                            }
                            Date y = DateUtil.addDate(new Date(), subYears, 0, 0, 0, 0, 0, 0);
                            // Date.getYear counts from 1900, hence the +1900 to get a calendar
                            // year, which is stored as a String rather than a number.
                            mapRequest.put("completeYear", String.valueOf(y.getYear() + 1900));
                        } else if ("decoration".equalsIgnoreCase(key)) {
                            mapRequest.put("decorationCfgUuidList", Arrays.asList(value.split(",")));
                        } else if ("usageType".equalsIgnoreCase(key)) {
                            mapRequest.put("usageTypeCfgUuidList", Arrays.asList(value.split(",")));
                        } else if ("elevator".equalsIgnoreCase(key)) {
                            // Any value other than hasElevator, including an empty string, sets
                            // the flag to false rather than leaving it out.
                            if ("hasElevator".equalsIgnoreCase(value)) {
                                mapRequest.put("elevatorFlag", true);
                            } else {
                                mapRequest.put("elevatorFlag", false);
                            }
                        } else if ("diTieLine".equalsIgnoreCase(key)) {
                            // The value passes through unchanged; only the key is renamed.
                            mapRequest.put("ditieLine", value);
                        } else if ("stationName".equalsIgnoreCase(key)) {
                            mapRequest.put("ditieStationList", Arrays.asList(value.split(",")));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception is only printed, so callers cannot tell a partial map from a complete
            // one.
            e.printStackTrace();
        }
        return mapRequest;
    }

    /**
     * Handles the second key set, where range filters allow several ranges at once. For example,
     * "constructionAreaList":"50&90,90&120" becomes [{minConstructionArea=50,
     * maxConstructionArea=90}, {minConstructionArea=90, maxConstructionArea=120}]. Bounds stay
     * Strings and are not parsed.
     */
    public static Map<String, Object> initNewRequestParams(HashMap<String, Object> maps) {
        Map<String, Object> mapRequest = new HashMap<>();
        try {
            if (maps != null) {
                if (maps.size() > 0) {
                    for (Map.Entry<String, Object> m : maps.entrySet()) {
                        String key = m.getKey();
                        String value = (String) m.getValue();
                        if ("constructionAreaList".equalsIgnoreCase(key)) {
                            List<String> constructionAreaList = Arrays.asList(value.split(","));
                            List<Map<String, String>> list = new ArrayList<>();
                            for (String e : constructionAreaList) {
                                Map<String, String> map = new HashMap<>();
                                // A range without "&" has no split[1], so it throws and ends the
                                // loop.
                                String[] split = e.split("&");
                                map.put("minConstructionArea", split[0]);
                                map.put("maxConstructionArea", split[1]);
                                list.add(map);
                            }
                            mapRequest.put("constructionAreaList", list);
                        } else if ("averagePriceList".equalsIgnoreCase(key)) {
                            List<String> averagePriceList = Arrays.asList(value.split(","));
                            List<Map<String, String>> list = new ArrayList<>();
                            for (String e : averagePriceList) {
                                Map<String, String> map = new HashMap<>();
                                String[] split = e.split("&");
                                map.put("minAveragePrice", split[0]);
                                map.put("maxAveragePrice", split[1]);
                                list.add(map);
                            }
                            mapRequest.put("averagePriceList", list);
                        } else if ("totalPriceList".equalsIgnoreCase(key)) {
                            List<String> totalPriceList = Arrays.asList(value.split(","));
                            List<Map<String, String>> list = new ArrayList<>();
                            for (String e : totalPriceList) {
                                Map<String, String> map = new HashMap<>();
                                String[] split = e.split("&");
                                map.put("minTotalPrice", split[0]);
                                map.put("maxTotalPrice", split[1]);
                                list.add(map);
                            }
                            mapRequest.put("totalPriceList", list);
                        } else if ("countRoom".equalsIgnoreCase(key)) {
                            List<String> countRoom = Arrays.asList(value.split(","));
                            List<Map<String, String>> list = new ArrayList<>();
                            for (String e : countRoom) {
                                Map<String, String> map = new HashMap<>();
                                String[] split = e.split("&");
                                map.put("minCountRoom", split[0]);
                                // Unlike the other range lists, countRoom may omit the upper
                                // bound: "1&2,4" gives [{minCountRoom=1, maxCountRoom=2},
                                // {minCountRoom=4}].
                                if (split.length > 1) {
                                    map.put("maxCountRoom", split[1]);
                                }
                                list.add(map);
                            }
                            mapRequest.put("countRoom", list);
                        } else if ("districtName".equalsIgnoreCase(key)) {
                            // The district stays a single String under "district", while areaName
                            // below becomes a list under "area".
                            mapRequest.put("district", value);
                        } else if ("areaName".equalsIgnoreCase(key)) {
                            mapRequest.put("area", Arrays.asList(value.split(",")));
                        } else if ("houseUsage".equalsIgnoreCase(key)) {
                            mapRequest.put("houseUsage", Arrays.asList(value.split(",")));
                        } else if ("saleStatusCode".equalsIgnoreCase(key)) {
                            mapRequest.put("saleStatusCode", Arrays.asList(value.split(",")));
                        } else if ("decorationStatusCode".equalsIgnoreCase(key)) {
                            mapRequest.put("decorationStatusCode", Arrays.asList(value.split(",")));
                        } else if ("sort".equalsIgnoreCase(key)) {
                            // A sort value without "&" throws at split[1], as in the first method.
                            String[] split = value.split("&");
                            mapRequest.put("sortFieldAppEnum", split[0]);
                            mapRequest.put("sortTypeAppEnum", split[1]);
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Same handling as the first method: the map built before the failure is returned.
            e.printStackTrace();
        }
        return mapRequest;
    }
}
