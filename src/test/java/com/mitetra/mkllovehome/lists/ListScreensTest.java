/*
 * Drives the list screens end to end the way the home screen opens them, with TestHost answering
 * the app's network calls. Each test starts from a fresh MainActivity and clicks an entry on it.
 * It builds whatever activity that click starts, then counts rows by their adapter view types.
 * Those counts are checked against totals that the test fetches itself through TestHost.post. Each
 * activity built is kept in started and destroyed in tearDown. Waiting is done by settle, which
 * idles the looper until the list's view-type string stops changing.
 */
package com.mitetra.mkllovehome.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.ErShouFangActivity;
import com.mitetra.mkllovehome.activitys.EstateListSearchActivity;
import com.mitetra.mkllovehome.activitys.MainActivity;
import com.mitetra.mkllovehome.activitys.NewHouseDetailsActivity;
import com.mitetra.mkllovehome.activitys.RentActivity;
import com.mitetra.mkllovehome.activitys.UpdateGuideActivity;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.fragment.HomeFragmentFactory;
import com.mitetra.mkllovehome.fragment.HomeSearchFactory;
import com.mitetra.mkllovehome.fragment.MainFragmentFactory;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.sytebex.filterview.view.FilterTabView;

/** The list screens as the home tab opens them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ListScreensTest {

    /** Started screens, destroyed after each test so the app's static fragment factories start empty. */
    private static final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * A fresh MainActivity for each test, and the starting point for every open call.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // TestHost.backend() runs before any activity is built, so the first screen already talks
        // to TestHost.
        TestHost.backend();
        // Tests elsewhere may leave a MainActivity undestroyed; its tab fragments stay in the static factories.
        MainFragmentFactory.clearFragments();
        HomeFragmentFactory.clearFragments();
        // Runs before MainActivity is built, so the stored guide version already equals
        // UpdateGuideActivity.nowGuideVersion when that screen starts.
        SharedPreferenceUtils.setInt(ConstantValue.UPDATE_GUIDE_VERSION, UpdateGuideActivity.nowGuideVersion);
        main = track(Robolectric.buildActivity(MainActivity.class)).setup().get();
        // Taps the agree button in the dialog MainActivity shows at start. The tests reach the
        // home entries only after this.
        ShadowDialog.getLatestDialog().findViewById(R.id.home_agree_btn).performClick();
        TestHost.idleFor(300);
    }

    @Test
    public void secondHandListPagesFiltersAndRecommendsWhenFew() throws Exception {
        // Pages hold 20 listings. The first page loads on open, each scroll to the end adds one
        // page, and a scroll past the last page adds nothing.
        Activity list = open(main, R.id.tv_ershoufang);
        RecyclerView rv = list.findViewById(R.id.super_recycle_view);
        assertEquals(20, listings(rv));
        scrollToEnd(rv);
        assertEquals(40, listings(rv));
        scrollToEnd(rv);
        // The third page is partial, so the listing count then equals the backend's totalSize for
        // sale listings.
        int all = total("{\"propertyQueryTypeEnum\":\"SALE\"}");
        assertEquals(all, listings(rv));
        scrollToEnd(rv);
        assertEquals(all, listings(rv));

        FilterTabView tabs = list.findViewById(R.id.filterTabView);
        tab(tabs, 0);
        View district = content(tabs);
        // Picks row 1 in the second column and row 1 in the third column, then confirms. After
        // that the tab shows "陆家嘴" and the list matches the district and area query.
        pick(district.findViewById(R.id.lv_second_section), 1);
        pick(district.findViewById(R.id.lv_third_section), 1);
        district.findViewById(R.id.button_confirm).performClick();
        settle(rv);
        assertEquals("陆家嘴", tabText(tabs, 0));
        int area = total("{\"districtName\":\"浦东\",\"areaNames\":[\"陆家嘴\"]}");
        assertEquals(area, listings(rv));

        tab(tabs, 1);
        pick(content(tabs).findViewById(R.id.list), 3);
        settle(rv);
        assertEquals("300-500万", tabText(tabs, 1));
        assertEquals(total("{\"districtName\":\"浦东\",\"areaNames\":[\"陆家嘴\"],\"sellPriceFrom\":3000000,\"sellPriceTo\":5000000}"), listings(rv));
        // After the narrow price filter, the adapter also holds rows of view types 2 and 1 after
        // the leading type-0 listings.
        assertTrue(types(rv).contains("2") && types(rv).contains("1"));
    }

    @Test
    public void rentListFiltersByMetroAndRoomsAndPagesAgainAfterRefresh() throws Exception {
        Activity list = open(main, R.id.tv_rent);
        SuperRecyclerView rv = list.findViewById(R.id.super_recycle_view);
        int all = total("{\"propertyQueryTypeEnum\":\"RENT\"}");
        while (listings(rv) < all) scrollToEnd(rv);
        // setRefreshing(true) reloads from page 1. The 20 and then 40 counts show that paging
        // restarts after a refresh.
        rv.setRefreshing(true);
        settle(rv);
        assertEquals(20, listings(rv));
        scrollToEnd(rv);
        assertEquals(40, listings(rv));

        FilterTabView tabs = list.findViewById(R.id.filterTabView);
        tab(tabs, 0);
        View metro = content(tabs);
        // Three metro columns: row 1 picks the metro mode, row 2 picks the line, and row 1 picks
        // the station. These give ditieLine "2号线" and station "中山公园".
        pick(metro.findViewById(R.id.lv_first_section), 1);
        pick(metro.findViewById(R.id.lv_second_section), 2);
        pick(metro.findViewById(R.id.lv_third_section), 1);
        metro.findViewById(R.id.button_confirm).performClick();
        settle(rv);
        assertEquals("中山公园", tabText(tabs, 0));
        tab(tabs, 2);
        ListView rooms = content(tabs).findViewById(R.id.list);
        // Rows 2 and 3 in the room tab give roomNumList [2, 3], and confirming shows "多选".
        pick(rooms, 2);
        pick(rooms, 3);
        content(tabs).findViewById(R.id.button_confirm).performClick();
        settle(rv);
        assertEquals("多选", tabText(tabs, 2));
        assertEquals(total("{\"propertyQueryTypeEnum\":\"RENT\",\"ditieLine\":\"2号线\",\"ditieStationList\":[\"中山公园\"],\"roomNumList\":[2,3]}"),
                listings(rv));
    }

    @Test
    public void newHomeListFiltersWithItsOwnDictionary() throws Exception {
        Activity list = open(main, R.id.tv_newfang);
        RecyclerView rv = list.findViewById(R.id.super_recycle_view);
        // The new-home list uses its own endpoint and adapter and starts with 10 items.
        assertEquals(10, rv.getAdapter().getItemCount());
        FilterTabView tabs = list.findViewById(R.id.filterTabView);
        tab(tabs, 1);
        List<CheckBox> boxes = boxes(content(tabs));
        // New-home price choices are checkboxes matched by label, not list rows. After confirming,
        // the tab title stays "价格".
        for (CheckBox b : boxes) if (b.getText().toString().equals("500-1000万")) b.performClick();
        content(tabs).findViewById(R.id.button_confirm).performClick();
        settle(rv);
        assertEquals("价格", tabText(tabs, 1));
        // Queries the new-home endpoint directly, with cityId 2 and a page size of 100, so one
        // call covers every match.
        JSONObject q = new JSONObject("{\"page\":{\"pageNum\":1,\"pageSize\":100},\"param\":{\"cityId\":2,"
                + "\"totalPriceList\":[{\"minTotalPrice\":\"500\",\"maxTotalPrice\":\"1000\"}]}}");
        int found = new JSONObject(TestHost.post("xinfang-api/app/newhouseSh/getXinfangList", q.toString())).getJSONObject("data").getJSONArray("data").length();
        assertEquals(found, rv.getAdapter().getItemCount());
        // A count strictly between 0 and 10 shows that the filter actually narrowed the first
        // page.
        assertTrue(found > 0 && found < 10);
    }

    @Test
    public void estateSearchFromTheListReturnsThePickAndKeepsHistory() throws Exception {
        Activity list = open(main, R.id.tv_ershoufang);
        RecyclerView rv = list.findViewById(R.id.super_recycle_view);
        Activity search = searchFrom(list);
        ((EditText) search.findViewById(R.id.edit_search)).setText("凤凰");
        RecyclerView found = search.findViewById(R.id.lv_estate_list);
        settle(found);
        // "凤凰" matches three estates in the suggestion list.
        assertEquals(3, found.getAdapter().getItemCount());
        found.getChildAt(0).performClick();
        // Tapping a suggestion finishes the search screen with the estate's id and name. The list
        // then shows that name in its search box and filters by estateId.
        Intent result = deliver(list, search);
        long estateId = result.getLongExtra("estateId", 0);
        assertEquals(((TextView) found.getChildAt(0).findViewById(R.id.tv_estate_name)).getText().toString(), result.getStringExtra("keyword"));
        settle(rv);
        assertEquals(result.getStringExtra("keyword"), ((TextView) list.findViewById(R.id.editSearch)).getText().toString());
        assertEquals(total("{\"estateId\":" + estateId + "}"), listings(rv));

        search = searchFrom(list);
        ((EditText) search.findViewById(R.id.edit_search)).setText("凤凰");
        ((EditText) search.findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        deliver(list, search);
        settle(rv);
        assertEquals(total("{\"keyword\":\"凤凰\"}"), listings(rv));

        search = searchFrom(list);
        // History puts the newest entry first. Here the typed "凤凰" comes before the estate name
        // picked earlier.
        assertEquals(Arrays.asList("凤凰", result.getStringExtra("keyword")), tags(search));
        tagView(search, 1).performClick();
        // Tapping a history tag returns the estateId saved with it, and the next line shows that
        // tag moved to the front.
        assertEquals(estateId, deliver(list, search).getLongExtra("estateId", 0));
        search = searchFrom(list);
        assertEquals(Arrays.asList(result.getStringExtra("keyword"), "凤凰"), tags(search));
        // The delete icon clears all history. The tag area stays hidden when the search screen is
        // opened again.
        search.findViewById(R.id.image_delete_tag).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.lin_tag).getVisibility());
        assertEquals(View.GONE, searchFrom(list).findViewById(R.id.lin_tag).getVisibility());
    }

    @Test
    public void homeSearchTabsSearchSecondHandNewHomesAndRent() {
        Activity home = open(main, R.id.edit_search);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabLayout)).getChildAt(0);
        String[] typed = {"凤凰", "明珠", "凤凰"};
        Class<?>[] opened = {ErShouFangActivity.class, NewHouseDetailsActivity.class, RentActivity.class};
        // Home search tabs 0, 1 and 2 lead to the second-hand, new-home and rent screens. New
        // homes pass houseUuid, and the other two pass estateId.
        for (int i = 0; i < 3; i++) {
            tabs.getChildAt(i).performClick();
            settle(null);
            // The page views come from HomeSearchFactory's cached fragments, which setUp clears
            // between tests.
            View page = HomeSearchFactory.createFragment(i).getView();
            ((EditText) page.findViewById(R.id.edit_search)).setText(typed[i]);
            RecyclerView found = page.findViewById(R.id.lv_estate_list);
            settle(found);
            assertTrue(found.getAdapter().getItemCount() > 0);
            found.getChildAt(0).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(opened[i].getName(), next.getComponent().getClassName());
            assertTrue(next.hasExtra(i == 1 ? "houseUuid" : "estateId"));
        }
    }

    @Test
    public void noMatchOrEmptyFieldShowsTheEmptyStates() throws Exception {
        Activity list = open(main, R.id.tv_ershoufang);
        RecyclerView rv = list.findViewById(R.id.super_recycle_view);
        Activity search = searchFrom(list);
        ((EditText) search.findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        deliver(list, search);
        settle(rv);
        assertEquals(20, listings(rv));
        search = searchFrom(list);
        ((EditText) search.findViewById(R.id.edit_search)).setText("无此小区");
        ((EditText) search.findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        deliver(list, search);
        settle(rv);
        // With no match there are no listings. Row 0 has view type 2, and its clear button is
        // visible.
        assertEquals(0, listings(rv));
        assertEquals(2, rv.getAdapter().getItemViewType(0));
        View clear = rv.getChildAt(0).findViewById(R.id.clear_item);
        assertEquals(View.VISIBLE, ((View) clear.getParent()).getVisibility());
        // Clearing restores the unfiltered first page and empties the list's search box.
        clear.performClick();
        settle(rv);
        assertEquals(20, listings(rv));
        assertEquals("", ((TextView) list.findViewById(R.id.editSearch)).getText().toString());

        Activity newHomes = open(main, R.id.tv_newfang);
        search = searchFrom(newHomes);
        assertFalse(tags(search).contains("无此小区")); // the second-hand history is not offered here
        ((EditText) search.findViewById(R.id.edit_search)).setText("无此楼盘");
        ((EditText) search.findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        deliver(newHomes, search);
        settle(newHomes.findViewById(R.id.super_recycle_view));
        // The new-home screen shows its own empty view with the message "暂无相关楼盘", not an adapter
        // row.
        assertEquals(View.VISIBLE, newHomes.findViewById(R.id.rl_contain).getVisibility());
        assertEquals("暂无相关楼盘", ((TextView) newHomes.findViewById(R.id.empty_view_message)).getText().toString());
    }

    @After
    public void tearDown() {
        // track puts each screen at the front of the list, so the newest screen is destroyed first
        // and MainActivity last.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        started.clear();
    }

    // ------------------------------------------------------------------ helpers

    private static <T extends Activity> ActivityController<T> track(ActivityController<T> c) {
        started.add(0, c);
        return c;
    }

    /** Taps the list's search box and starts the estate search screen it asks for. */
    private static Activity searchFrom(Activity list) {
        list.findViewById(R.id.LLEditText).performClick();
        // peekNextStartedActivityForResult leaves the intent queued, so deliver can take it later
        // with getNextStartedActivityForResult.
        Intent next = shadowOf(list).peekNextStartedActivityForResult().intent;
        Activity search = track(Robolectric.buildActivity(EstateListSearchActivity.class, next)).setup().get();
        settle(null);
        return search;
    }

    /** Hands the search screen's result back to the list, as the system does when it finishes. */
    private static Intent deliver(Activity list, Activity search) {
        // The result is delivered only once the search screen has finished itself. Otherwise the
        // test fails at this point.
        assertTrue(search.isFinishing());
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        // Passes the search screen's result code and intent to the list, paired with the request
        // it started.
        shadowOf(list).receiveResult(started, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        return shadowOf(search).getResultIntent();
    }

    private static List<String> tags(Activity search) {
        List<String> out = new ArrayList<>();
        // Reads tag labels in order until tagView returns null past the last one.
        for (int i = 0; tagView(search, i) != null; i++) out.add(((TextView) tagView(search, i)).getText().toString());
        return out;
    }

    private static View tagView(Activity search, int i) {
        ViewGroup flow = search.findViewById(R.id.tag);
        // Each child of the tag flow wraps its own tag_text view.
        return i < flow.getChildCount() ? flow.getChildAt(i).findViewById(R.id.tag_text) : null;
    }

    private static List<CheckBox> boxes(View v) {
        List<CheckBox> out = new ArrayList<>();
        if (v instanceof CheckBox) out.add((CheckBox) v);
        // Walks the whole view tree depth-first and collects every CheckBox in it.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(boxes(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // Builds the started activity from the class named in its intent, with that intent, so
            // it sees the extras the click put there.
            Activity a = track(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)).setup().get();
            RecyclerView rv = a.findViewById(R.id.super_recycle_view);
            // Waits only when the screen has a list. The home search screen has none.
            if (rv != null) settle(rv);
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs frames and the 250 ms filter delay, then waits for the list's answers to stop changing. */
    private static void settle(RecyclerView rv) {
        // 400 ms covers frames plus the 250 ms filter delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        String[] last = {""};
        long[] stable = {0};
        // Samples the view-type string plus visibility, and returns once it has stayed unchanged
        // for 400 ms of wall-clock time. With a null list the sample is always "", so this only
        // waits that long.
        TestHost.idleUntil(() -> {
            String now = rv == null ? "" : types(rv) + rv.getVisibility();
            if (!now.equals(last[0])) {
                last[0] = now;
                stable[0] = System.nanoTime();
            }
            return System.nanoTime() - stable[0] > 400_000_000L;
        });
        // A last 50 ms idle runs the layout posted after the final data change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String types(RecyclerView rv) {
        StringBuilder s = new StringBuilder();
        // Appends one view-type number per adapter item, so a page of 20 listings followed by type
        // 2 and type 1 rows looks like twenty "0"s then "21".
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) s.append(rv.getAdapter().getItemViewType(i));
        return s.toString();
    }

    /** Listing rows before the agent row or the guess-you-like marker. */
    private static int listings(RecyclerView rv) {
        String t = types(rv);
        int n = 0;
        while (n < t.length() && t.charAt(n) == '0') n++;
        return n;
    }

    private static void scrollToEnd(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The scroll alone does not load the next page. The load is triggered by reporting an idle
        // scroll state to the RecyclerView.
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle(rv);
    }

    private static int total(String query) throws Exception {
        JSONObject q = new JSONObject(query);
        q.put("cityId", ConstantValue.CITY_ID);
        // Adds the city and defaults to SALE, matching what the list screens send. The answer's
        // data.totalSize is the full match count across pages.
        if (!q.has("propertyQueryTypeEnum")) q.put("propertyQueryTypeEnum", "SALE");
        return new JSONObject(TestHost.post("fangyuan-api/property/queryPropertyList", q.toString()))
                .getJSONObject("data").getInt("totalSize");
    }

    private static void tab(FilterTabView tabs, int i) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
        // Waits only 100 ms: opening a tab starts no search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String tabText(FilterTabView tabs, int i) {
        return ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(i)).getText().toString();
    }

    /** The content the open tab shows. */
    private static View content(FilterTabView tabs) {
        // Child 1 of FilterTabView holds the opened panels. The last one is the tab just opened,
        // and its first child is that tab's content view.
        ViewGroup container = (ViewGroup) tabs.getChildAt(1);
        return ((ViewGroup) container.getChildAt(container.getChildCount() - 1)).getChildAt(0);
    }

    private static void pick(ListView lv, int position) {
        lv.performItemClick(null, position, position);
        // Idles 100 ms after the click so the row's check state and any immediate search are
        // processed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
