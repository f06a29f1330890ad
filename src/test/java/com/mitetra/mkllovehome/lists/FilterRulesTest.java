/*
 * Tests how filter choices turn into request parameters, and how the filter tabs behave, without
 * any network. The first two tests pass hand-built choice maps through InitFilterTabViewParams and
 * check the keys and typed values that come out. The third test builds real filter views from
 * FilterDataCreator inside a Robolectric activity. It clicks through them and checks the parameter
 * map handed to the search listener and the tab titles. It then restores a saved search, re-checks
 * the titles and rows, and clears every choice.
 */
package com.mitetra.mkllovehome.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.module.filter.FilterConfig;
import com.mitetra.mkllovehome.module.filter.FilterDataCreator;
import com.mitetra.mkllovehome.util.InitFilterTabViewParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.sytebex.filterview.view.CommonListView;
import me.sytebex.filterview.view.FilterTabView;
import me.sytebex.filterview.view.MoreItemsFilterView;
import me.sytebex.filterview.view.PriceChooseView;

/** The rules the list screens rest on: filter choices to request parameters, and the filter tabs themselves. */
@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {

    @Test
    public void saleAndRentChoicesBecomeRequestParams() {
        // Each choice is a string. "&" splits a from/to pair into two integer keys, so
        // "3000000&5000000" becomes sellPriceFrom 3000000 and sellPriceTo 5000000. Commas split
        // list choices, so "2,3" becomes roomNumList [2, 3].
        Map<String, Object> sale = InitFilterTabViewParams.initRequestParams(map(
                "price", "3000000&5000000", "room", "2,3", "roomNumPlus", "5", "sort", "sellPrice&ASC",
                "districtName", "浦东", "areaName", "陆家嘴,张江", "diTieLine", "2号线", "stationName", "中山公园,静安寺",
                "square", "50&70", "tag", "hasManwu,6308d5b0971148e49e4dfc99ac3fde47", "direction", "d1,d2",
                "floor", "low", "floorAge", "less10", "decoration", "c1", "usageType", "u1", "elevator", "noElevator"));
        assertEquals(3000000, sale.get("sellPriceFrom"));
        assertEquals(5000000, sale.get("sellPriceTo"));
        assertEquals(Arrays.asList(2, 3), sale.get("roomNumList"));
        assertEquals(5, sale.get("roomNumPlus"));
        assertEquals("sellPrice", sale.get("sortFieldAppEnum"));
        assertEquals("ASC", sale.get("sortTypeAppEnum"));
        assertEquals("浦东", sale.get("districtName"));
        assertEquals(Arrays.asList("陆家嘴", "张江"), sale.get("areaNames"));
        assertEquals("2号线", sale.get("ditieLine"));
        assertEquals(Arrays.asList("中山公园", "静安寺"), sale.get("ditieStationList"));
        assertEquals(50, sale.get("squareFrom"));
        assertEquals(70, sale.get("squareTo"));
        // The tag entry "hasManwu" turns into a boolean flag rather than a list element, and only
        // the remaining tag values land in propertyTagList.
        assertEquals(true, sale.get("hasManwu"));
        assertEquals(Collections.singletonList("6308d5b0971148e49e4dfc99ac3fde47"), sale.get("propertyTagList"));
        assertEquals(Arrays.asList("d1", "d2"), sale.get("directionCfgUuidList"));
        assertEquals("low", sale.get("floorRangeAppEnum"));
        // "less10" is stored as a year, not an age: the current year minus 10. In a year 2030 run,
        // the value would be "2020".
        assertEquals(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 10), sale.get("completeYear"));
        assertEquals(Collections.singletonList("c1"), sale.get("decorationCfgUuidList"));
        assertEquals(Collections.singletonList("u1"), sale.get("usageTypeCfgUuidList"));
        // "noElevator" maps to false, and the next line shows that "hasElevator" maps to true.
        assertEquals(false, sale.get("elevatorFlag"));
        assertEquals(true, InitFilterTabViewParams.initRequestParams(map("elevator", "hasElevator")).get("elevatorFlag"));

        Map<String, Object> rent = InitFilterTabViewParams.initRequestParams(map("rentPrice", "2000&3500", "rentSort", "rentPrice&DESC"));
        assertEquals(2000, rent.get("rentPriceFrom"));
        assertEquals(3500, rent.get("rentPriceTo"));
        assertEquals("rentPrice", rent.get("sortFieldAppEnum"));
        assertEquals("DESC", rent.get("sortTypeAppEnum"));
        // Rent choices fill only rent keys, so no sale price keys appear. A null choice map gives
        // an empty result instead of failing.
        assertFalse(rent.containsKey("sellPriceFrom"));
        assertTrue(InitFilterTabViewParams.initRequestParams(null).isEmpty());
    }

    @Test
    public void newHomeChoicesBecomeRangeLists() {
        // The new-home mapping keeps each range as a list of min/max maps, with string values
        // rather than integers.
        Map<String, Object> p = InitFilterTabViewParams.initNewRequestParams(map(
                "totalPriceList", "0&200,200&300", "averagePriceList", "30000&50000", "countRoom", "2&2,5",
                "constructionAreaList", "70&90", "districtName", "浦东", "areaName", "张江", "houseUsage", "houseUsage,villaHouseUsage",
                "saleStatusCode", "ZAISHOU", "decorationStatusCode", "MAOPI", "sort", "averagePrice&ASC"));
        assertEquals(Arrays.asList(range("minTotalPrice", "0", "maxTotalPrice", "200"), range("minTotalPrice", "200", "maxTotalPrice", "300")),
                p.get("totalPriceList"));
        assertEquals(Collections.singletonList(range("minAveragePrice", "30000", "maxAveragePrice", "50000")), p.get("averagePriceList"));
        // "2&2,5" gives two entries. A bare "5" has no "&", so it yields only a minimum key and
        // leaves the upper end open.
        assertEquals(Arrays.asList(range("minCountRoom", "2", "maxCountRoom", "2"), Collections.singletonMap("minCountRoom", "5")), p.get("countRoom"));
        assertEquals(Collections.singletonList(range("minConstructionArea", "70", "maxConstructionArea", "90")), p.get("constructionAreaList"));
        // The new-home mapping renames keys: districtName becomes district, and areaName becomes a
        // list under area.
        assertEquals("浦东", p.get("district"));
        assertEquals(Collections.singletonList("张江"), p.get("area"));
        assertEquals(Arrays.asList("houseUsage", "villaHouseUsage"), p.get("houseUsage"));
        assertEquals(Collections.singletonList("ZAISHOU"), p.get("saleStatusCode"));
        assertEquals(Collections.singletonList("MAOPI"), p.get("decorationStatusCode"));
        assertEquals("averagePrice", p.get("sortFieldAppEnum"));
    }

    @Test
    public void filterTabsSelectClearAndReverseSelectASavedSearch() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FilterDataCreator creator = FilterDataCreator.getInstance();
        String attrs = FilterConfig.getCommonFilterAttrs();
        PriceChooseView price = creator.createTotalPriceView("secondhand", attrs);
        CommonListView rooms = creator.createRoomTypeView(1, attrs);
        MoreItemsFilterView more = creator.createSecondMoreItemsView(attrs);
        CommonListView sort = creator.createSortTypeView(0, "secondhand", attrs);
        FilterTabView tabs = new FilterTabView(host);
        tabs.initFilterTab(Arrays.asList("价格", "房型", "更多", "排序"), Arrays.asList(price, rooms, more, sort));
        host.setContentView(tabs);
        HashMap<String, Object> searched = new HashMap<>();
        // The listener gets the full current parameter map on every search, so clearing first
        // makes searched mirror the latest call exactly.
        tabs.setOnFilterSearchAction((params, text, activated) -> {
            searched.clear();
            searched.putAll(params);
        });

        tab(tabs, 1);
        ListView roomList = rooms.findViewById(R.id.list);
        // Rows 2 and 3 give the room value "2,3". The room list waits for its confirm button
        // before it searches.
        pick(roomList, 2);
        pick(roomList, 3);
        rooms.findViewById(R.id.button_confirm).performClick();
        idle();
        assertEquals(map("room", "2,3"), searched);
        // With more than one room picked, the tab shows "多选" instead of a single label.
        assertEquals("多选", tabText(tabs, 1));
        tab(tabs, 0);
        // The price list searches as soon as a row is tapped, with no confirm step. Row 3 carries
        // "3000000&5000000", labelled "300-500万", and the earlier room choice is kept alongside
        // it.
        pick(price.findViewById(R.id.list), 3);
        idle();
        assertEquals(map("room", "2,3", "price", "3000000&5000000"), searched);
        assertEquals("300-500万", tabText(tabs, 0));

        tab(tabs, 1);
        // Row 0 drops the room key altogether, and the tab falls back to its title "房型".
        pick(roomList, 0);
        idle();
        assertEquals(map("price", "3000000&5000000"), searched);
        assertEquals("房型", tabText(tabs, 1));

        HashMap<String, Object> saved = map("price", "2000000&3000000", "room", "1,4", "tag", "hasKey", "floor", "high", "sort", "square&DESC");
        // dispatchAntiElection writes the saved map back into every tab. getSearchParams then
        // returns exactly that map, and each tab shows the label of its restored value.
        tabs.dispatchAntiElection(saved);
        assertEquals(saved, tabs.getSearchParams());
        // The "更多" tab keeps its title even though tag and floor values are restored under it.
        assertEquals(Arrays.asList("200-300万", "多选", "更多", "面积从大到小"),
                Arrays.asList(tabText(tabs, 0), tabText(tabs, 1), tabText(tabs, 2), tabText(tabs, 3)));
        tab(tabs, 1);
        // Restoring "1,4" checks rows 1 and 4 in the room list and leaves row 2 unchecked.
        assertTrue(roomList.isItemChecked(1) && roomList.isItemChecked(4) && !roomList.isItemChecked(2));

        tabs.clearChoice();
        assertEquals(Arrays.asList("价格", "房型", "更多", "排序"),
                Arrays.asList(tabText(tabs, 0), tabText(tabs, 1), tabText(tabs, 2), tabText(tabs, 3)));
        assertTrue(price.getChildSearchParams().isEmpty() && rooms.getChildSearchParams().isEmpty()
                && more.getChildSearchParams().isEmpty() && sort.getChildSearchParams().isEmpty());
    }

    /**
     * Takes alternating key/value strings. An odd count throws ArrayIndexOutOfBoundsException on
     * the last key.
     */
    private static HashMap<String, Object> map(String... kv) {
        HashMap<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> range(String k1, String v1, String k2, String v2) {
        Map<String, String> m = new HashMap<>();
        m.put(k1, v1);
        m.put(k2, v2);
        return m;
    }

    private static void idle() {
        // Advances the main looper by 300 ms so posted view and search work runs before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Child 0 of FilterTabView is the row of tab headers, and child i is the header for tab i.
     */
    private static void tab(FilterTabView tabs, int i) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
        idle();
    }

    private static String tabText(FilterTabView tabs, int i) {
        return ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(i)).getText().toString();
    }

    private static void pick(ListView lv, int position) {
        // Passes a null view and uses the position as the row id, as this list expects.
        lv.performItemClick(null, position, position);
    }
}
