// Stand-in for the app's HTTP backend (listing, estate, new-home, agent and video data): loads
// /server/data.json and answers the searches of the backend replacement from it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Catalog {
    static final String LOW_PRICE_TAG = "6308d5b0971148e49e4dfc99ac3fde47";

    final JsonObject root;
    final List<JsonObject> cities = new ArrayList<>();
    final Map<Long, JsonObject> estates = new LinkedHashMap<>();
    final List<JsonObject> properties = new ArrayList<>();
    final Map<String, JsonObject> propertyByNo = new LinkedHashMap<>();
    final List<JsonObject> newHomes = new ArrayList<>();
    final Map<String, JsonObject> agents = new LinkedHashMap<>();
    final List<JsonObject> videos = new ArrayList<>();

    Catalog() {
        try (Reader r = new InputStreamReader(Catalog.class.getResourceAsStream("/server/data.json"), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /server/data.json", e);
        }
        for (JsonElement e : root.getAsJsonArray("cities")) cities.add(e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("estates")) estates.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("properties")) {
            properties.add(e.getAsJsonObject());
            propertyByNo.put(str(e.getAsJsonObject(), "propertyNo"), e.getAsJsonObject());
        }
        for (JsonObject p : properties) derive(p);
        for (JsonElement e : root.getAsJsonArray("newHomes")) newHomes.add(e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("agents")) agents.put(str(e.getAsJsonObject(), "userCode"), e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("videos")) videos.add(e.getAsJsonObject());
    }

    /**
     * Fills in what a listing's stored facts imply: labels of its dictionary codes, build year,
     * purchase-time code, tags and title.
     */
    private void derive(JsonObject p) {
        JsonObject e = estate(p);
        JsonObject dict = root.getAsJsonObject("filters").getAsJsonObject("common");
        p.addProperty("direction", label(dict, "direction", str(p, "directionCfgUuid")));
        p.addProperty("decoration", label(dict, "decoration", str(p, "decorationCfgUuid")));
        p.addProperty("usageType", label(dict, "usageType", str(p, "usageTypeCfgUuid")));
        p.add("floorRange", p.get("floorLevel"));
        p.add("completeYear", e.get("completeYears"));
        if (bool(p, "hasManwu")) p.addProperty("buyTimeTypeCfgUuid", "purchaseTime-equalFive-0000000000000");
        else if (bool(p, "hasManer")) p.addProperty("buyTimeTypeCfgUuid", "purchaseTime-equalTwo-00000000000000");
        List<String> tags = new ArrayList<>();
        if ("exclusiveSaleType".equals(str(p, "entrustType"))) tags.add("独家");
        if (bool(p, "hasManwu")) tags.add("满五");
        else if (bool(p, "hasManer")) tags.add("满二");
        if (bool(e, "hasDitie")) tags.add("近地铁");
        if (bool(p, "hasKey")) tags.add("随时看房");
        if (bool(p, "low")) tags.add("低价");
        p.add("tags", strings(tags));
        p.addProperty("publicTitle", str(e, "estateName") + " " + str(p, "countRoom") + "室" + str(p, "countHall") + "厅 "
                + str(p, "decoration") + " " + str(p, "direction") + "向");
    }

    /** The text of a dictionary entry by its urldata. */
    static String label(JsonObject dict, String list, String code) {
        for (JsonElement x : dict.getAsJsonArray(list))
            if (str(x.getAsJsonObject(), "urldata").equals(code)) return str(x.getAsJsonObject(), "text");
        return null;
    }

    // ---------------------------------------------------------------- small JSON helpers

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String k, double def) {
        String s = str(o, k);
        if (s == null || s.isEmpty()) return def;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String k) {
        String s = str(o, k);
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() && !(o.get(k).isJsonPrimitive() && o.get(k).getAsString().isEmpty());
    }

    /** A list field: a JSON array, or a comma separated string. */
    static List<String> list(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        if (!has(o, k)) return out;
        JsonElement e = o.get(k);
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
        } else {
            for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    static List<JsonObject> objects(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        if (has(o, k) && o.get(k).isJsonArray())
            for (JsonElement x : o.getAsJsonArray(k)) if (x.isJsonObject()) out.add(x.getAsJsonObject());
        return out;
    }

    static JsonArray strings(List<String> l) {
        JsonArray a = new JsonArray();
        for (String s : l) a.add(s);
        return a;
    }

    // ---------------------------------------------------------------- cities

    JsonObject city(long cityId) {
        for (JsonObject c : cities) if (c.get("cityId").getAsLong() == cityId) return c;
        return null;
    }

    /** Finds a city by id, or by name with or without the trailing 市. */
    JsonObject city(JsonObject req) {
        if (has(req, "cityId")) {
            JsonObject c = city((long) num(req, "cityId", 0));
            if (c != null) return c;
        }
        for (String k : new String[]{"cityName", "city"}) {
            String n = str(req, k);
            if (n == null) continue;
            n = n.replace("市", "");
            for (JsonObject c : cities) if (str(c, "cityName").equals(n)) return c;
        }
        return null;
    }

    JsonArray cityList() {
        JsonArray a = new JsonArray();
        for (JsonObject c : cities) {
            JsonObject o = c.deepCopy();
            o.remove("districts");
            o.remove("metroLines");
            a.add(o);
        }
        return a;
    }

    /** SolrCodeInfo for a city: the dictionary of the data file plus the city's districts and metro. */
    JsonObject filterDictionary(JsonObject city, boolean newHouse) {
        JsonObject info = root.getAsJsonObject("filters").getAsJsonObject(newHouse ? "newhouse" : "common").deepCopy();
        if (city == null) return info;
        JsonArray districts = city.getAsJsonArray("districts").deepCopy();
        info.add("districtAndArea", districts);
        info.add("districtAndAreaList", districts.deepCopy());
        if (!newHouse) info.add("diTieAllLineDTOList", city.getAsJsonArray("metroLines").deepCopy());
        return info;
    }

    // ---------------------------------------------------------------- listings

    JsonObject estate(JsonObject p) {
        return estates.get(p.get("estateId").getAsLong());
    }

    static long cityOf(JsonObject o) {
        return o.get("cityId").getAsLong();
    }

    /** PubPropertyListItemDTO of a stored listing. */
    JsonObject listItem(JsonObject p, boolean favorite) {
        JsonObject e = estate(p);
        JsonObject o = new JsonObject();
        String no = str(p, "propertyNo");
        o.addProperty("id", Long.parseLong(no.replaceAll("\\D", "")));
        o.addProperty("propertyNo", no);
        for (String k : new String[]{"countRoom", "countHall", "countBathroom", "countKitchen", "countBalcony", "square", "totalFloor",
                "floorLevel", "direction", "directionCfgUuid", "decoration", "decorationCfgUuid", "usageTypeCfgUuid", "completeYear",
                "sellPrice", "sellUnitPrice", "rentPrice", "listingTime", "publicTitle", "photoUrl", "photoCount", "hasVideo", "onlyHouse"})
            if (p.has(k)) o.add(k, p.get(k));
        if (p.has("buyTimeTypeCfgUuid")) o.add("buyTimeTypeCfgUuid", p.get("buyTimeTypeCfgUuid"));
        o.addProperty("isExclusive", "exclusiveSaleType".equals(str(p, "entrustType")));
        o.addProperty("isIndemnity", "indemnitySaleType".equals(str(p, "entrustType")));
        o.addProperty("tuijianFlag", "exclusiveSaleType".equals(str(p, "entrustType")));
        o.addProperty("shangjiaFlag", true);
        o.addProperty("hasEntrust", true);
        if (p.has("sellPrice")) o.add("lastSellPrice", p.get("sellPrice"));
        if (p.has("rentPrice")) o.add("lastRentPrice", p.get("rentPrice"));
        o.addProperty("hasPhoto", true);
        o.addProperty("estateId", e.get("id").getAsLong());
        o.add("estateName", e.get("estateName"));
        o.add("districtName", e.get("districtName"));
        o.add("districtUuid", e.get("districtUuid"));
        o.add("areaName", e.get("areaName"));
        o.add("areaUuid", e.get("areaUuid"));
        o.addProperty("lat", str(e, "lat"));
        o.addProperty("lng", str(e, "lng"));
        o.add("estateFullAddress", e.get("fullAddress"));
        o.addProperty("favoriteFlag", favorite);
        List<String> tags = list(p, "tags");
        o.add("propertyTagStrList", strings(tags));
        JsonArray colored = new JsonArray();
        for (String t : tags) {
            JsonObject tb = new JsonObject();
            tb.addProperty("tagKey", t);
            tb.addProperty("tagValue", t);
            colored.add(tb);
        }
        o.add("propertyTagColorList", colored);
        return o;
    }

    /** Listing filters of PropertyQueryParamDTO / InitFilterTabViewParams. */
    boolean matches(JsonObject p, JsonObject q) {
        JsonObject e = estate(p);
        String kind = str(q, "propertyQueryTypeEnum");
        if (kind == null) kind = str(q, "sourceType");
        if (!str(p, "kind").equals(kind == null || kind.isEmpty() ? "SALE" : kind)) return false;
        JsonObject city = city(q);
        if (city != null && cityOf(p) != city.get("cityId").getAsLong()) return false;
        if (has(q, "estateId") && e.get("id").getAsLong() != (long) num(q, "estateId", 0)) return false;
        if (has(q, "keyword")) {
            String kw = str(q, "keyword").trim();
            String hay = str(e, "estateName") + str(e, "alias") + str(e, "districtName") + str(e, "areaName") + str(p, "publicTitle") + str(p, "propertyNo");
            if (!hay.contains(kw)) return false;
        }
        if (has(q, "districtName") && !str(q, "districtName").equals(str(e, "districtName"))) return false;
        List<String> areas = list(q, "areaNames");
        if (has(q, "areaName")) areas.add(str(q, "areaName"));
        if (!areas.isEmpty() && !areas.contains(str(e, "areaName"))) return false;
        if (!range(p, "sellPrice", q, "sellPriceFrom", "sellPriceTo")) return false;
        if (!range(p, "rentPrice", q, "rentPriceFrom", "rentPriceTo")) return false;
        if (!range(p, "square", q, "squareFrom", "squareTo")) return false;
        List<String> rooms = list(q, "roomNumList");
        int rn = Integer.parseInt(str(p, "countRoom"));
        if (!rooms.isEmpty() || has(q, "roomNumPlus")) {
            boolean ok = false;
            for (String r : rooms) if ((int) Double.parseDouble(r) == rn) ok = true;
            if (has(q, "roomNumPlus") && rn >= num(q, "roomNumPlus", 99)) ok = true;
            if (!ok) return false;
        }
        for (String flag : new String[]{"hasKey", "hasManwu", "hasManer", "hasVideo", "onlyHouse"})
            if (bool(q, flag) && !bool(p, flag)) return false;
        if (bool(q, "hasDitie") && !bool(e, "hasDitie")) return false;
        if (list(q, "propertyTagList").contains(LOW_PRICE_TAG) && !bool(p, "low")) return false;
        if (!in(q, "directionCfgUuidList", str(p, "directionCfgUuid"))) return false;
        if (!in(q, "decorationCfgUuidList", str(p, "decorationCfgUuid"))) return false;
        if (!in(q, "usageTypeCfgUuidList", str(p, "usageTypeCfgUuid"))) return false;
        if (!in(q, "entrustTypeList", str(p, "entrustType")) && "SALE".equals(str(p, "kind"))) return false;
        if (has(q, "floorRangeAppEnum") && !str(q, "floorRangeAppEnum").equalsIgnoreCase(str(p, "floorRange"))) return false;
        if (has(q, "completeYear") && num(p, "completeYear", 0) < num(q, "completeYear", 0)) return false;
        if (has(q, "elevatorFlag") && bool(q, "elevatorFlag") != bool(p, "elevatorFlag")) return false;
        if (has(q, "ditieLine") && !str(q, "ditieLine").equals(str(e, "ditieLine"))) return false;
        if (!in(q, "ditieStationList", str(e, "ditieStation"))) return false;
        return true;
    }

    private static boolean range(JsonObject p, String field, JsonObject q, String from, String to) {
        if (!has(q, from) && !has(q, to)) return true;
        if (!has(p, field)) return false;
        double v = num(p, field, 0);
        return v >= num(q, from, Double.NEGATIVE_INFINITY) && v <= num(q, to, Double.POSITIVE_INFINITY);
    }

    private static boolean in(JsonObject q, String k, String value) {
        List<String> l = list(q, k);
        return l.isEmpty() || l.contains(value);
    }

    List<JsonObject> search(JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : properties) if (matches(p, q)) out.add(p);
        sort(out, str(q, "sortFieldAppEnum"), str(q, "sortTypeAppEnum"));
        return out;
    }

    static void sort(List<JsonObject> l, String field, String type) {
        final String f = field == null || field.isEmpty() || "moren".equals(field) ? "listingTime"
                : "listing_time".equals(field) ? "listingTime" : field;
        final boolean asc = "ASC".equalsIgnoreCase(type) && !(field == null || field.isEmpty());
        Comparator<JsonObject> c = new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(num(a, f, 0), num(b, f, 0));
            }
        };
        Collections.sort(l, asc ? c : Collections.reverseOrder(c));
    }

    /** PageResultDTO over items, pages counted from 1. */
    static JsonObject page(List<JsonObject> items, int pageNo, int pageSize) {
        if (pageNo < 1) pageNo = 1;
        if (pageSize < 1) pageSize = 10;
        JsonArray data = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(items.size(), pageNo * pageSize); i++) data.add(items.get(i));
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("pageNo", pageNo);
        o.addProperty("pageSize", pageSize);
        o.addProperty("totalSize", items.size());
        o.addProperty("totalPage", (items.size() + pageSize - 1) / pageSize);
        return o;
    }

    /** Listings ranked by likeness to a reference: same estate, area, district, room count, price. */
    List<JsonObject> similar(final JsonObject ref, String kind, Set<String> exclude) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : properties)
            if (str(p, "kind").equals(kind) && cityOf(p) == cityOf(ref) && !exclude.contains(str(p, "propertyNo"))) out.add(p);
        final JsonObject re = estate(ref);
        final String priceField = "RENT".equals(kind) ? "rentPrice" : "sellPrice";
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(distance(b), distance(a));
            }

            double distance(JsonObject p) {
                JsonObject e = estate(p);
                double s = 0;
                if (e == re) s += 8;
                if (str(e, "areaName").equals(str(re, "areaName"))) s += 4;
                if (str(e, "districtName").equals(str(re, "districtName"))) s += 2;
                if (str(p, "countRoom").equals(str(ref, "countRoom"))) s += 2;
                double rp = num(ref, priceField, 0);
                if (rp > 0) s -= Math.abs(num(p, priceField, 0) - rp) / rp;
                return s;
            }
        });
        return out;
    }

    List<JsonObject> sameEstate(JsonObject ref) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : properties)
            if (p != ref && p.get("estateId").equals(ref.get("estateId")) && str(p, "kind").equals(str(ref, "kind"))) out.add(p);
        return out;
    }

    // ---------------------------------------------------------------- estates

    int count(JsonObject estate, String kind) {
        int n = 0;
        for (JsonObject p : properties) if (p.get("estateId").equals(estate.get("id")) && str(p, "kind").equals(kind)) n++;
        return n;
    }

    JsonObject estateItem(JsonObject e) {
        JsonObject o = new JsonObject();
        o.add("id", e.get("id"));
        for (String k : new String[]{"estateUuid", "estateName", "alias", "estateLevel", "hasDitie", "completeYears", "districtUuid",
                "districtName", "areaUuid", "areaName", "photoUrl", "fullAddress", "avgPrice"})
            o.add(k, e.get(k));
        int sell = count(e, "SALE");
        int rent = count(e, "RENT");
        o.addProperty("sellPropertyCount", sell);
        o.addProperty("rentPropertyCount", rent);
        o.addProperty("cnt", sell + rent);
        return o;
    }

    List<JsonObject> searchEstates(JsonObject city, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        String kw = keyword == null ? "" : keyword.trim();
        for (JsonObject e : estates.values()) {
            if (city != null && cityOf(e) != city.get("cityId").getAsLong()) continue;
            String hay = str(e, "estateName") + str(e, "alias") + str(e, "districtName") + str(e, "areaName");
            if (hay.contains(kw)) out.add(estateItem(e));
        }
        return out;
    }

    // ---------------------------------------------------------------- map

    /**
     * Whether a point lies in the query's box. A query that names a district or subway line (the
     * map's "position" filters) is answered whole, wherever the map stands: the app draws that
     * answer and fits the map to it.
     */
    static boolean inBounds(JsonObject q, double lat, double lng) {
        if (num(q, "maxLat", 0) == 0 && num(q, "minLat", 0) == 0) return true;
        JsonObject xf = has(q, "xinfangListParam") ? q.getAsJsonObject("xinfangListParam") : new JsonObject();
        if (has(q, "districtName") || has(q, "ditieLine") || has(xf, "district")) return true;
        return lat >= num(q, "minLat", -90) && lat <= num(q, "maxLat", 90) && lng >= num(q, "minLng", -180) && lng <= num(q, "maxLng", 180);
    }

    /**
     * Bubbles of level 1 (district), 2 (area) or 3 (estate) counting one per located item; each
     * item is an estate (or a new-home project) with cityId, districtName, areaName, lat and lng.
     */
    List<JsonObject> bubbles(List<JsonObject> located, JsonObject q, int level) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject e : located) {
            JsonObject city = city(cityOf(e));
            JsonObject district = null;
            JsonObject area = null;
            for (JsonElement d : city.getAsJsonArray("districts")) {
                if (str(d.getAsJsonObject(), "districtName").equals(str(e, "districtName"))) district = d.getAsJsonObject();
            }
            for (JsonElement a : district.getAsJsonArray("areaList")) {
                if (str(a.getAsJsonObject(), "areaName").equals(str(e, "areaName"))) area = a.getAsJsonObject();
            }
            JsonObject at = level == 1 ? district : level == 2 ? area : e;
            if (!inBounds(q, num(at, "lat", 0), num(at, "lng", 0))) continue;
            String key = level == 1 ? str(district, "districtUuid") : level == 2 ? str(area, "areaUuid") : str(e, "id");
            JsonObject b = groups.get(key);
            if (b == null) {
                b = new JsonObject();
                b.addProperty("name", level == 1 ? str(district, "districtName") : level == 2 ? str(area, "areaName") : str(e, "estateName"));
                b.addProperty("lat", str(at, "lat"));
                b.addProperty("lng", str(at, "lng"));
                b.add("districtUuid", district.get("districtUuid"));
                if (level >= 2) b.add("areaUuid", area.get("areaUuid"));
                if (level == 3 && e.has("estateName")) b.add("estateId", e.get("id"));
                if (level == 3 && e.has("xinfangNo")) {
                    b.add("xinfangNo", e.get("xinfangNo"));
                    b.add("xinfangId", e.get("id"));
                }
                b.addProperty("type", level);
                b.addProperty("sellPropertyCount", 0);
                groups.put(key, b);
            }
            b.addProperty("sellPropertyCount", b.get("sellPropertyCount").getAsInt() + 1);
            b.addProperty("rentPropertyCount", String.valueOf(b.get("sellPropertyCount").getAsInt()));
        }
        return new ArrayList<>(groups.values());
    }

    // ---------------------------------------------------------------- new homes

    JsonObject newHome(String id) {
        for (JsonObject n : newHomes)
            if (id != null && (id.equals(str(n, "newHouseEstateUuid")) || id.equals(str(n, "xinfangNo")) || id.equals(str(n, "id")))) return n;
        return null;
    }

    /** NewPropertyListItemDTO of a stored project. */
    JsonObject newHomeItem(JsonObject n) {
        JsonObject o = n.deepCopy();
        o.remove("houseTypes");
        o.remove("agent");
        o.remove("zhutui");
        o.add("houseUseAge", n.get("houseUsage"));
        JsonArray rooms = new JsonArray();
        for (JsonObject t : objects(n, "houseTypes")) rooms.add(t.get("countRoom"));
        o.add("houseTypeList", rooms);
        o.addProperty("minBuildArea", str(n, "minConstructionArea"));
        o.addProperty("maxBuildArea", str(n, "maxConstructionArea"));
        o.addProperty("valid", true);
        o.addProperty("shangjiaFlag", true);
        o.addProperty("deleteFlag", false);
        return o;
    }

    /** Names of a project's usage codes (PropertyUsageTypeEnum codes), from the new-home dictionary. */
    List<String> usageNames(JsonObject n) {
        List<String> names = new ArrayList<>();
        JsonObject dict = root.getAsJsonObject("filters").getAsJsonObject("newhouse");
        for (String u : list(n, "houseUsage")) names.add(label(dict, "useType", u));
        return names;
    }

    String featureName(String code) {
        return str(root.getAsJsonObject("newHouseFeatures"), code);
    }

    static String saleStatusName(String code) {
        return "ZAISHOU".equals(code) ? "在售" : "DAISHOU".equals(code) ? "待售" : "SHOUWAN".equals(code) ? "售罄" : code;
    }

    boolean matchesNew(JsonObject n, JsonObject q) {
        JsonObject city = city(q);
        if (city != null && cityOf(n) != city.get("cityId").getAsLong()) return false;
        if (has(q, "keyWords")) {
            String kw = str(q, "keyWords").trim();
            if (!(str(n, "estateName") + str(n, "promotionName") + str(n, "district") + str(n, "area") + str(n, "address")).contains(kw)) return false;
        }
        if (has(q, "district") && !str(q, "district").equals(str(n, "district"))) return false;
        if (!in(q, "area", str(n, "area"))) return false;
        if (!intersects(list(q, "houseUsage"), list(n, "houseUsage"))) return false;
        if (!in(q, "saleStatusCode", str(n, "saleStatusCode"))) return false;
        if (!in(q, "decorationStatusCode", str(n, "decorationStatusCode"))) return false;
        if (!anyRange(objects(q, "averagePriceList"), "minAveragePrice", "maxAveragePrice", num(n, "minAveragePrice", 0))) return false;
        if (!anyRange(objects(q, "totalPriceList"), "minTotalPrice", "maxTotalPrice", num(n, "minTotalPrice", 0))) return false;
        List<JsonObject> areas = objects(q, "constructionAreaList");
        List<JsonObject> rooms = objects(q, "countRoom");
        boolean areaOk = areas.isEmpty();
        boolean roomOk = rooms.isEmpty();
        for (JsonObject t : objects(n, "houseTypes")) {
            if (anyRange(areas, "minConstructionArea", "maxConstructionArea", num(t, "constructionArea", 0)) && !areas.isEmpty()) areaOk = true;
            if (anyRange(rooms, "minCountRoom", "maxCountRoom", num(t, "countRoom", 0)) && !rooms.isEmpty()) roomOk = true;
        }
        return areaOk && roomOk;
    }

    private static boolean intersects(List<String> want, List<String> have) {
        if (want.isEmpty()) return true;
        for (String w : want) if (have.contains(w)) return true;
        return false;
    }

    private static boolean anyRange(List<JsonObject> ranges, String min, String max, double v) {
        if (ranges.isEmpty()) return true;
        for (JsonObject r : ranges)
            if (v >= num(r, min, Double.NEGATIVE_INFINITY) && v <= num(r, max, Double.POSITIVE_INFINITY)) return true;
        return false;
    }

    List<JsonObject> searchNew(JsonObject q, boolean featuredOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : newHomes) if ((!featuredOnly || bool(n, "zhutui")) && matchesNew(n, q)) out.add(n);
        String field = str(q, "sortFieldAppEnum");
        if ("averagePrice".equals(field)) sort(out, "minAveragePrice", str(q, "sortTypeAppEnum"));
        else if ("totalPrice".equals(field)) sort(out, "minTotalPrice", str(q, "sortTypeAppEnum"));
        else if ("openDate".equals(field)) sort(out, "openDate", str(q, "sortTypeAppEnum"));
        else Collections.sort(out, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int h = Boolean.compare(bool(b, "hotFlag"), bool(a, "hotFlag"));
                    return h != 0 ? h : Double.compare(num(b, "openDate", 0), num(a, "openDate", 0));
                }
            });
        return out;
    }

    // ---------------------------------------------------------------- agents

    JsonObject agent(String userCode) {
        return userCode == null ? null : agents.get(userCode);
    }

    JsonObject agentByIm(String imUserName) {
        for (JsonObject a : agents.values()) if (str(a, "imUserName").equals(imUserName)) return a;
        return null;
    }

    JsonObject agentByInviteCode(String code) {
        for (JsonObject a : agents.values())
            if (str(a, "inviteCode").equalsIgnoreCase(code) || str(a, "userCode").equalsIgnoreCase(code)) return a;
        return null;
    }

    /** FYZhuanJiaItem / ZhuanjiaDTOListDTO of an agent. */
    JsonObject expert(JsonObject a, String propertyNo) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"userCode", "userName", "photoUrl", "starCount", "employeeTags", "xiaoshouguoyiStr", "fengcaiTag",
                "zhuanjiehao", "score"})
            o.add(k, a.get(k));
        int listings = 0;
        for (JsonObject p : properties) if (str(a, "userCode").equals(str(p, "agent"))) listings++;
        o.addProperty("countInspect", listings * 3);
        o.addProperty("totalSigningConfirm", listings);
        if (propertyNo != null) o.addProperty("propertyNo", propertyNo);
        o.add("agentCardInfoForCDto", card(a));
        return o;
    }

    /** AgentCardInfo of an agent. */
    static JsonObject card(JsonObject a) {
        JsonObject c = new JsonObject();
        c.add("agentInfoCardUrl", a.get("agentInfoCardUrl"));
        return c;
    }

    /** FYDetailStakerInfo of an agent. */
    JsonObject staker(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"userCode", "userName", "photoUrl", "xiaoshouguoyiStr", "fengcaiTag"}) o.add(k, a.get(k));
        o.add("phone", a.get("phone"));
        o.add("agentCardInfoForCDto", card(a));
        return o;
    }

    /** Agents of a city, the ones with most listings matching the query first. */
    List<JsonObject> agentsFor(long cityId, JsonObject q) {
        final Map<String, Integer> score = new LinkedHashMap<>();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : agents.values()) {
            if (cityOf(a) != cityId) continue;
            int n = 0;
            for (JsonObject p : properties) if (str(a, "userCode").equals(str(p, "agent")) && matches(p, q)) n++;
            score.put(str(a, "userCode"), n);
            out.add(a);
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return score.get(str(y, "userCode")) - score.get(str(x, "userCode"));
            }
        });
        return out;
    }

    // ---------------------------------------------------------------- help me find a house

    /** FindHouseBean.data: sale listings in the wanted areas, price (in 万) and room counts, by estate. */
    JsonObject findHouses(JsonObject q) {
        List<String> areas = list(q, "buyIntentArea");
        double min = num(q, "buyMinPrice", 0) * 10000;
        double max = num(q, "buyMaxPrice", Double.POSITIVE_INFINITY / 10000) * 10000;
        Set<Integer> rooms = new HashSet<>();
        boolean fiveMore = false;
        String[] names = {"one", "two", "three", "four"};
        for (String r : list(q, "buyRoomCount")) {
            for (int i = 0; i < names.length; i++) if (r.equals("keRoomCount-" + names[i])) rooms.add(i + 1);
            if (r.equals("keRoomCount-fiveMore")) fiveMore = true;
        }
        final List<String> hobbies = list(q, "buyHoppys");
        Map<Long, List<JsonObject>> byEstate = new LinkedHashMap<>();
        for (JsonObject p : properties) {
            if (!"SALE".equals(str(p, "kind"))) continue;
            JsonObject e = estate(p);
            if (!areas.isEmpty() && !areas.contains(str(e, "areaName")) && !areas.contains(str(e, "districtName"))
                    && !areas.contains(str(e, "districtName") + "-" + str(e, "areaName"))) continue;
            double price = num(p, "sellPrice", 0);
            if (price < min || price > max) continue;
            int rn = Integer.parseInt(str(p, "countRoom"));
            if ((!rooms.isEmpty() || fiveMore) && !rooms.contains(rn) && !(fiveMore && rn >= 5)) continue;
            List<JsonObject> l = byEstate.get(e.get("id").getAsLong());
            if (l == null) byEstate.put(e.get("id").getAsLong(), l = new ArrayList<>());
            l.add(p);
        }
        Comparator<JsonObject> byHobby = new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return hits(b) - hits(a);
            }

            int hits(JsonObject p) {
                int n = 0;
                for (String t : list(p, "tags")) if (hobbies.contains(t)) n++;
                return n;
            }
        };
        List<JsonObject> groups = new ArrayList<>();
        for (Map.Entry<Long, List<JsonObject>> en : byEstate.entrySet()) {
            Collections.sort(en.getValue(), byHobby);
            JsonObject e = estates.get(en.getKey());
            JsonObject info = new JsonObject();
            for (String k : new String[]{"id", "estateUuid", "estateName", "alias", "districtName", "districtUuid", "areaName", "areaUuid",
                    "completeYears", "fullAddress", "photoUrl", "cityId", "estateLevel"})
                info.add(k, e.get(k));
            info.addProperty("lat", str(e, "lat"));
            info.addProperty("lng", str(e, "lng"));
            info.add("averageSellUnitPrice", e.get("avgPrice"));
            info.add("cityName", city(cityOf(e)).get("cityName"));
            info.addProperty("tags", String.join(",", list(e, "tags")));
            info.addProperty("sellPropertyCount", count(e, "SALE"));
            info.addProperty("rentPropertyCount", count(e, "RENT"));
            JsonArray items = new JsonArray();
            for (JsonObject p : en.getValue()) items.add(listItem(p, false));
            JsonObject g = new JsonObject();
            g.add("estateInfo", info);
            g.add("toSellPreferenceDTO", items);
            groups.add(g);
        }
        Collections.sort(groups, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.getAsJsonArray("toSellPreferenceDTO").size() - a.getAsJsonArray("toSellPreferenceDTO").size();
            }
        });
        JsonArray arr = new JsonArray();
        for (JsonObject g : groups) arr.add(g);
        JsonObject data = new JsonObject();
        data.add("toSellEstatePreferenceDTO", arr);
        return data;
    }
}
