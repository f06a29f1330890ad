/*
 * Robolectric tests that drive the map search through the app's own screens, starting from
 * MainActivity. startApp and next chain the screens: each opened screen is built from the intent
 * its caller's shadow recorded. tapBubble, pick and move stand in for touch, filter and pan input
 * on one map fragment, then run the main looper so the fragment's callbacks run. bubbles and
 * levels read back the fragment's record of drawn markers. Both fragment factories hold static
 * fragments, so setUp and tearDown clear them around every test, and createFragment here returns
 * the fragment the open MapFindHouseActivity is showing.
 */
package com.mitetra.mkllovehome.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.ErShouFangDetailsActivity;
import com.mitetra.mkllovehome.activitys.MainActivity;
import com.mitetra.mkllovehome.activitys.MapFindHouseActivity;
import com.mitetra.mkllovehome.activitys.NewHouseActivity;
import com.mitetra.mkllovehome.activitys.NewHouseDetailsActivity;
import com.mitetra.mkllovehome.activitys.RentActivity;
import com.mitetra.mkllovehome.activitys.RentDetailsActivity;
import com.mitetra.mkllovehome.activitys.UpdateGuideActivity;
import com.mitetra.mkllovehome.beans.MapFindHouseItem;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.fragment.MainFragmentFactory;
import com.mitetra.mkllovehome.fragment.MapErShouFragment;
import com.mitetra.mkllovehome.fragment.MapNewHouseFragment;
import com.mitetra.mkllovehome.fragment.MapRentFragment;
import com.mitetra.mkllovehome.fragment.MapTypeFragmentFactory;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The map search jobs, from the app's start: the home tab's map entries and the list screens' map buttons open
 * MapFindHouseActivity; bubbles go district, area, estate as the map zooms in (a bubble tap zooms in), an estate's
 * listings show below and open their detail, filters change the bubbles, each tab keeps its map.
 * A 1080 x 1920 px phone, the size the map code's margins are written for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MapSearchTest {

    @Before
    public void setUp() {
        TestHost.backend();
        // Stores UpdateGuideActivity's current guide version under the update-guide key before any
        // activity is built, so the start-up path reads that version as already recorded.
        SharedPreferenceUtils.setInt(ConstantValue.UPDATE_GUIDE_VERSION, UpdateGuideActivity.nowGuideVersion);
        // Clearing here as well as after each test means a test also starts with empty factories
        // when an earlier test class left fragments behind.
        clearScreens();
    }

    /** As in a new process: the factories' static fragments belong to the last test's screens. */
    @After
    public void clearScreens() {
        MainFragmentFactory.clearFragments();
        MapTypeFragmentFactory.clearFragments();
    }

    @Test
    public void secondHandMapFromHomeZoomsDistrictAreaEstateFiltersAndOpensAListing() {
        MainActivity main = startApp();
        main.findViewById(R.id.img_map).performClick();
        MapFindHouseActivity map = next(main, MapFindHouseActivity.class);
        assertEquals(0, ((ViewPager) map.findViewById(R.id.viewPager)).getCurrentItem());
        Fragment f = MapTypeFragmentFactory.createFragment(MapTypeFragmentFactory.ERSHOUFANG);
        // Bubbles arrive after asynchronous work, so each check polls with idleUntil instead of
        // asserting once.
        assertTrue(TestHost.idleUntil(() -> bubbles(f).containsKey("浦东")));
        // A level set of {1} means every drawn bubble is a district bubble; 12 is 浦东's unfiltered
        // second-hand count, which the 房型 filter below lowers to 4 and then restores.
        assertEquals(Set.of(1), levels(f));
        assertEquals(12, bubbles(f).get("浦东").sellPropertyCount);

        pick(f, 2, 2);                                  // 房型: 2室
        assertTrue(TestHost.idleUntil(() -> bubbles(f).containsKey("浦东") && bubbles(f).get("浦东").sellPropertyCount == 4));
        pick(f, 2, 0);                                  // 房型: 不限
        assertTrue(TestHost.idleUntil(() -> bubbles(f).containsKey("浦东") && bubbles(f).get("浦东").sellPropertyCount == 12));

        tapBubble(f, "浦东");
        // The tap zooms the map, and the redraw follows the zoom, so the wait needs both the new
        // level and the expected area name.
        assertTrue(TestHost.idleUntil(() -> levels(f).equals(Set.of(2)) && bubbles(f).containsKey("花木")));
        tapBubble(f, "花木");
        assertTrue(TestHost.idleUntil(() -> levels(f).equals(Set.of(3)) && bubbles(f).containsKey("和平家园")));
        tapBubble(f, "和平家园");
        RecyclerView list = f.getView().findViewById(R.id.map_property_result);
        // The adapter can report one item before the RecyclerView has laid out a child, and
        // performClick below needs a real child view, so both counts are awaited.
        assertTrue(TestHost.idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.ll_bottom_container).getVisibility());
        assertEquals("在售1套", ((TextView) f.getView().findViewById(R.id.tv_fang_num)).getText().toString());
        View mapView = f.getView().findViewById(R.id.baidumapView);
        Point estate = map(f).getProjection().toScreenLocation(bubbles(f).get("和平家园").latLng);
        // The estate's y is relative to the map view, so adding the view's top puts it in the
        // fragment's coordinates; the assertion checks that the tapped estate stays above the
        // listing panel rather than behind it.
        assertTrue(mapView.getTop() + estate.y < f.getView().findViewById(R.id.ll_bottom_container).getTop());
        list.getChildAt(0).performClick();
        // getNextStartedActivity takes the intent recorded on the map activity's shadow;
        // Robolectric does not open the detail screen itself.
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(ErShouFangDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("propertyNo").startsWith("SHS"));
    }

    @Test
    public void rentMapFromTheRentListZoomsToAnEstateAndADistrictFilterFitsItsAreas() {
        MainActivity main = startApp();
        main.findViewById(R.id.tv_rent).performClick();
        RentActivity rent = next(main, RentActivity.class);
        rent.findViewById(R.id.img_location).performClick();
        MapFindHouseActivity map = next(rent, MapFindHouseActivity.class);
        // The pager page shows which entry opened the map: 0 for the home map icon, 1 for the
        // new-home list, 2 for the rent list.
        assertEquals(2, ((ViewPager) map.findViewById(R.id.viewPager)).getCurrentItem());
        Fragment f = MapTypeFragmentFactory.createFragment(MapTypeFragmentFactory.RENT);
        assertTrue(TestHost.idleUntil(() -> bubbles(f).containsKey("浦东")));
        tapBubble(f, "浦东");
        assertTrue(TestHost.idleUntil(() -> bubbles(f).containsKey("花木")));
        tapBubble(f, "花木");
        assertTrue(TestHost.idleUntil(() -> bubbles(f).containsKey("和平家园")));
        tapBubble(f, "和平家园");
        RecyclerView list = f.getView().findViewById(R.id.map_property_result);
        // Three laid-out rows match the "在租3套" count shown in the panel header.
        assertTrue(TestHost.idleUntil(() -> list.getChildCount() == 3));
        assertEquals("在租3套", ((TextView) f.getView().findViewById(R.id.tv_fang_num)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals(RentDetailsActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

        pick(f, 0, 0, 3);                               // 区域: 区域 / 静安, confirmed without an area
        // With only a district chosen, the answer is exactly that district's two areas.
        assertTrue(TestHost.idleUntil(() -> bubbles(f).keySet().equals(Set.of("南京西路", "大宁"))));
        TextureMapView view = f.getView().findViewById(R.id.baidumapView);
        for (MapFindHouseItem area : bubbles(f).values()) {
            Point p = view.getMap().getProjection().toScreenLocation(area.latLng);
            // Strictly inside the view on both axes: the map is fitted so that every returned area
            // is on screen.
            assertTrue(p.x > 0 && p.x < view.getWidth() && p.y > 0 && p.y < view.getHeight());
        }
    }

    @Test
    public void newHomeMapFromTheNewHomeListShowsProjectsAndOpensOne() {
        MainActivity main = startApp();
        main.findViewById(R.id.tv_newfang).performClick();
        NewHouseActivity list = next(main, NewHouseActivity.class);
        list.findViewById(R.id.img_location).performClick();
        MapFindHouseActivity map = next(list, MapFindHouseActivity.class);
        assertEquals(1, ((ViewPager) map.findViewById(R.id.viewPager)).getCurrentItem());
        Fragment f = MapTypeFragmentFactory.createFragment(MapTypeFragmentFactory.NEWFANG);
        assertTrue(TestHost.idleUntil(() -> bubbles(f).containsKey("浦东")));
        assertEquals(Set.of(1), levels(f));

        pick(f, 2, 3);                                  // 房型: 3室 (any filter shows projects)
        assertTrue(TestHost.idleUntil(() -> bubbles(f).containsKey("丽景天地")));
        assertFalse(bubbles(f).containsKey("九龙壹号院"));  // 1, 2 and 5 rooms
        pick(f, 2, 0);                                  // 房型: 不限
        // Clearing the filter brings the map back to district bubbles only.
        assertTrue(TestHost.idleUntil(() -> levels(f).equals(Set.of(1))));
        tapBubble(f, "浦东");
        // Unlike second-hand, a district tap on the new-home map goes straight to level 3 project
        // bubbles, with no area level in between.
        assertTrue(TestHost.idleUntil(() -> levels(f).equals(Set.of(3)) && bubbles(f).containsKey("九龙壹号院")));
        tapBubble(f, "九龙壹号院");
        RecyclerView projects = f.getView().findViewById(R.id.map_property_result);
        assertTrue(TestHost.idleUntil(() -> projects.getChildCount() == 1));
        projects.getChildAt(0).performClick();
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(NewHouseDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("nh-0002", detail.getStringExtra("houseUuid"));
    }

    @Test
    public void switchingTabsKeepsEachMapAndAnEmptyAreaShowsNoBubbles() {
        MainActivity main = startApp();
        main.findViewById(R.id.tv_map_find).performClick();
        MapFindHouseActivity map = next(main, MapFindHouseActivity.class);
        Fragment sale = MapTypeFragmentFactory.createFragment(MapTypeFragmentFactory.ERSHOUFANG);
        Fragment homes = MapTypeFragmentFactory.createFragment(MapTypeFragmentFactory.NEWFANG);
        assertTrue(TestHost.idleUntil(() -> !bubbles(sale).isEmpty() && !bubbles(homes).isEmpty()));
        // Zoom 17 is the estate level, so an estate name appears.
        move(sale, 31.22273, 121.53153, 17f);
        assertTrue(TestHost.idleUntil(() -> bubbles(sale).containsKey("香樟家园")));

        // The tab strip is the TabLayout's first child, and its children are in pager order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) map.findViewById(R.id.tabLayout)).getChildAt(0);
        ViewPager pager = map.findViewById(R.id.viewPager);
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The new-home map is still at 12.3, the zoom it opened with, so the move on the sale map
        // did not touch it.
        assertEquals(12.3f, map(homes).getMapStatus().zoom, 0.01f);
        assertEquals(Set.of(1), levels(homes));
        tabs.getChildAt(0).performClick();
        // Gives the switch back 300 ms of main-looper time before the checks.
        TestHost.idleFor(300);
        assertEquals(0, pager.getCurrentItem());
        // The sale map keeps both its zoom and its estate bubble after leaving its tab and coming
        // back.
        assertEquals(17f, map(sale).getMapStatus().zoom, 0.01f);
        assertTrue(bubbles(sale).containsKey("香樟家园"));

        // At 12.3 over open sea no district lies inside the sent bounds, so the answer is empty.
        move(sale, 31.6, 122.6, 12.3f);                  // the sea east of the city
        assertTrue(TestHost.idleUntil(() -> "当前搜索条件未检索到房源信息".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(bubbles(sale).isEmpty());
        // An empty answer clears the bubbles and shows the toast but leaves the screen open.
        assertFalse(map.isFinishing());
    }

    // ---------------------------------------------------------------- as a user would

    private static MainActivity startApp() {
        // setup() takes the activity through create, start and resume, and the first dialog it
        // shows is the one holding the agree button clicked below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_agree_btn).performClick();
        // One second of main-looper time lets the work posted after the agreement run before the
        // test looks at the home screen.
        TestHost.idleFor(1000);
        return main;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building the target from the recorded intent passes on its extras, such as the tab that
        // MapFindHouseActivity opens on.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a bubble just above its anchor (the icon's bottom centre). */
    static void tapBubble(Fragment f, String name) {
        TextureMapView view = f.getView().findViewById(R.id.baidumapView);
        // Projects the bubble's LatLng to pixels in the map view, the same frame the touch events
        // use.
        Point p = view.getMap().getProjection().toScreenLocation(bubbles(f).get(name).latLng);
        long t = SystemClock.uptimeMillis();
        // The anchor is the icon's bottom edge, so 10 px up (about 3 dp at xxhdpi) lands on the
        // icon itself.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
        // A down and an up 50 ms apart at one point form a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens filter tab {@code tab}, clicks the rows (one per list column, left to right) and confirms. */
    static void pick(Fragment f, int tab, int... rows) {
        View root = f.getView();
        // Filter tabs carry their index as an Integer tag, and findViewWithTag matches by equals.
        root.findViewById(R.id.filterTabView).findViewWithTag(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One row means a single-list panel; more rows mean the two-section panel.
        int[] columns = rows.length == 1 ? new int[]{me.sytebex.filterview.R.id.list}
                : new int[]{me.sytebex.filterview.R.id.lv_first_section, me.sytebex.filterview.R.id.lv_second_section};
        for (int i = 0; i < rows.length; i++) {
            // Math.min sends any row past the second to the last column; for rows {0, 3}, row 0
            // goes to lv_first_section and row 3 to lv_second_section.
            ListView column = root.findViewById(columns[Math.min(i, columns.length - 1)]);
            // The row view comes from the adapter, and the position and id passed are both the row
            // index.
            column.performItemClick(column.getAdapter().getView(rows[i], null, column), rows[i], rows[i]);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View confirm = root.findViewById(me.sytebex.filterview.R.id.button_confirm);
        // The confirm button is clicked only when it exists and is shown; otherwise the panel
        // stays as the row clicks left it.
        if (confirm != null && confirm.isShown()) {
            confirm.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** A pinch or drag ending at the given centre and zoom. */
    static void move(Fragment f, double lat, double lng, float zoom) {
        // Setting the status directly stands in for the gesture, and idling runs the map's
        // status-change callbacks that start a search.
        map(f).setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(lat, lng)).zoom(zoom).build()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static com.baidu.mapapi.map.BaiduMap map(Fragment f) {
        return ((TextureMapView) f.getView().findViewById(R.id.baidumapView)).getMap();
    }

    /** The bubbles on a map, by name (the fragment's record of what it drew). */
    static Map<String, MapFindHouseItem> bubbles(Fragment f) {
        // Each fragment type has its own shownMarkerItems field; any fragment that is neither sale
        // nor rent is cast as the new-home fragment.
        HashMap<String, MapFindHouseItem> drawn = f instanceof MapErShouFragment ? ((MapErShouFragment) f).shownMarkerItems
                : f instanceof MapRentFragment ? ((MapRentFragment) f).shownMarkerItems
                : ((MapNewHouseFragment) f).shownMarkerItems;
        Map<String, MapFindHouseItem> byName = new HashMap<>();
        for (MapFindHouseItem item : drawn.values()) {
            // The map is re-keyed by name, so if two drawn items share a name, only the one seen
            // last is kept.
            byName.put(item.name, item);
        }
        return byName;
    }

    static Set<Integer> levels(Fragment f) {
        // A sorted set compares by content with Set.of, and no bubbles give an empty set, so
        // equals(Set.of(1)) also proves that at least one bubble is drawn.
        Set<Integer> levels = new TreeSet<>();
        for (MapFindHouseItem item : bubbles(f).values()) {
            levels.add(item.type);
        }
        return levels;
    }
}
