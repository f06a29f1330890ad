/*
 * Every test starts MainActivity through start(), which agrees to the consent dialog and waits for
 * the home icons. From there each test walks the home sub-tabs, the city picker, the update
 * dialogs or the bottom tabs. ConstantValue's city fields, URLConstant's endpoints, the fragment
 * factories' caches and the login are static and shared by all tests in the process. So setUp
 * clears the caches, and tearDown puts back the city, the backend's latest version and the
 * location properties. The helpers reach views by position: a tab strip is child 0 of its tab
 * layout, and home lists are found by sub-tab page.
 */
package com.mitetra.mkllovehome.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.CityPickActivity;
import com.mitetra.mkllovehome.activitys.ErShouFangDetailsActivity;
import com.mitetra.mkllovehome.activitys.LoginSmsCodeActivity;
import com.mitetra.mkllovehome.activitys.MainActivity;
import com.mitetra.mkllovehome.activitys.NewHouseDetailsActivity;
import com.mitetra.mkllovehome.activitys.RentDetailsActivity;
import com.mitetra.mkllovehome.activitys.UpdateGuideActivity;
import com.mitetra.mkllovehome.activitys.VideoPlayListActivity;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.fragment.CollectFragment;
import com.mitetra.mkllovehome.fragment.FindFragment;
import com.mitetra.mkllovehome.fragment.HomeFragmentFactory;
import com.mitetra.mkllovehome.fragment.MainFragmentFactory;
import com.mitetra.mkllovehome.fragment.MeFragment;
import com.mitetra.mkllovehome.fragment.MessageFragment;
import com.mitetra.mkllovehome.manager.LocationManager;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;
import com.mitetra.mkllovehome.view.HintUpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.BackendServer;

/** The start's jobs from MainActivity as the app joins it: home content, city, update check, tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The server returned by TestHost.backend(). Tests set the latest version it advertises and
     * read the visit reports it has received.
     */
    private BackendServer backend;
    /**
     * Set only by start(). tearDown destroys the activity only when a test got that far.
     */
    private ActivityController<MainActivity> controller;
    /**
     * JUnit builds a new test instance for each test, so these four fields capture the city as it
     * stood before that test. tearDown writes them back because the city-pick test changes
     * ConstantValue's statics.
     */
    private final long cityId = ConstantValue.CITY_ID;
    private final String cityName = ConstantValue.CITY_NAME;
    private final String cityLat = ConstantValue.CITY_LAT;
    private final String cityLng = ConstantValue.CITY_LNG;

    @Before
    public void setUp() {
        backend = TestHost.backend();
        SharedPreferenceUtils.setInt(ConstantValue.UPDATE_GUIDE_VERSION, UpdateGuideActivity.nowGuideVersion);
        // Runs here and again in tearDown. The tab test depends on starting with no user logged
        // in.
        UserLoginManager.getInstance().initPram();
        // A new process: no tab fragments cached by an earlier test's activity.
        MainFragmentFactory.clearFragments();
        HomeFragmentFactory.clearFragments();
    }

    @After
    public void tearDown() {
        // Sets the advertised version back to one that the no-update test treats as not newer.
        // This keeps 3.3.0 or 4.0.0 from leaking into the next test.
        backend.setLatestVersion("3.2.1", false);
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lng");
        if (controller != null) {
            // Moves the activity through pause, stop and destroy in the order Android uses, so it
            // does not outlive the test.
            controller.pause().stop().destroy();
        }
        ConstantValue.CITY_ID = cityId;
        // CUR_CITY_ID is kept equal to the string form of CITY_ID, so both are restored together.
        ConstantValue.CUR_CITY_ID = String.valueOf(cityId);
        ConstantValue.CITY_NAME = cityName;
        ConstantValue.CITY_LAT = cityLat;
        ConstantValue.CITY_LNG = cityLng;
        UserLoginManager.getInstance().initPram();
    }

    /** The first start as a user makes it: launch, agree, wait for the home's icons. */
    private MainActivity start() {
        // setup() runs create, start, resume and visible, so the consent dialog is already showing
        // when the next line looks for it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_agree_btn).performClick();
        MainActivity main = controller.get();
        RecyclerView icons = main.findViewById(R.id.icon_recycler);
        // Home is ready once the icon list has at least one item. If that never happens, the
        // assertion fails here, before any test step runs on an empty home.
        assertTrue(TestHost.idleUntil(() -> icons.getAdapter().getItemCount() > 0));
        return main;
    }

    /**
     * The strip of tabs is child 0 of the tab layout, and position indexes into it. The 200 ms
     * idle lets the pager switch and the shown page's fragment build its view.
     */
    private static void tapTab(ViewGroup tabLayout, int position) {
        ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(position).performClick();
        TestHost.idleFor(200);
    }

    /**
     * Scans only fatherContain's direct children. The home fragment has its own view with the id
     * R.id.tabLayout (the sub-tabs found in the tests below), and a findViewById search could
     * return that one instead of the bottom tabs.
     */
    private static ViewGroup mainTabs(MainActivity main) {
        ViewGroup root = main.findViewById(R.id.fatherContain);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.tabLayout) {
                return (ViewGroup) root.getChildAt(i);
            }
        }
        throw new AssertionError("no bottom tabs");
    }

    /**
     * Home sub-page 0 keeps its list under find_list, and pages 1 to 3 keep theirs under
     * rv_fang_result. The fragment must already have a view, so the page has to have been shown by
     * tapTab first.
     */
    private static RecyclerView homeList(int page) {
        return HomeFragmentFactory.mHomeFragments.get(page).getView()
                .findViewById(page == 0 ? R.id.find_list : R.id.rv_fang_result);
    }

    /**
     * Returns the first laid-out row with a non-empty estate name, or null when no row shows one
     * yet. Rows without estate_name_tv are skipped, which lets callers poll this while a list is
     * still loading.
     */
    private static String firstEstate(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.estate_name_tv);
            if (name != null && name.getText().length() > 0) {
                return name.getText().toString();
            }
        }
        return null;
    }

    /**
     * Walks sub-pages 0 to 3. For each page it waits for rows, checks the visit report on pages 1
     * to 3, then taps the last row and checks which details screen starts.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp") // a phone's screen: whole rows fit under the home's header
    public void homeShowsCityIconsBannerAndFourListsWhoseRowsOpenDetails() {
        MainActivity main = start();
        assertEquals(ConstantValue.CITY_NAME, ((TextView) main.findViewById(R.id.tv_change)).getText().toString());
        assertEquals(2, ((ViewGroup) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(1)).getChildCount());
        View home = MainFragmentFactory.mFragments.get(0).getView();
        ViewGroup subTabs = home.findViewById(R.id.tabLayout);
        // Indexed by sub-page: page 0 opens the video play list, and pages 1 to 3 open the
        // new-home, resale and rental details.
        Class<?>[] details = {VideoPlayListActivity.class, NewHouseDetailsActivity.class,
                ErShouFangDetailsActivity.class, RentDetailsActivity.class};
        for (int page = 0; page < 4; page++) {
            tapTab(subTabs, page);
            RecyclerView list = homeList(page);
            // The wait is for more than one child, so the last child tapped below is a real row
            // beyond the first.
            assertTrue("page " + page, TestHost.idleUntil(() -> list.getChildCount() > 1));
            if (page > 0) {
                // a stopped scroll reports the listings in view (新房 2, 二手房 1, 租房 3)
                int sent = backend.reports().size();
                // A 1 px smooth scroll that then stops. The one-second idle lets the scroll settle
                // so the report can go out.
                list.smoothScrollBy(0, 1);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertTrue(TestHost.idleUntil(() -> backend.reports().size() > sent));
                // The array is read by page, and its entry 0 is never used. For page 2, for
                // example, the first report after the sent count must carry visitType 1.
                assertEquals(new int[] {0, 2, 1, 3}[page], backend.reports().get(sent).get("visitType").getAsInt());
            }
            list.getChildAt(list.getChildCount() - 1).performClick();
            // Robolectric only records started activities, so the details screen is checked
            // through the intent.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(details[page].getName(), next.getComponent().getClassName());
        }
    }

    /**
     * Loads pages 1 to 3, refreshes them while two list endpoints cannot be reached, and expects
     * empty lists that can still be scrolled without an error.
     */
    @Test
    public void homeRefreshWhileTheListsCannotLoadLeavesThemEmptyAndScrollable() {
        start();
        ViewGroup subTabs = MainFragmentFactory.mFragments.get(0).getView().findViewById(R.id.tabLayout);
        // Each of pages 1 to 3 is shown once, so its fragment and list exist before the refresh
        // reaches them.
        for (int page = 1; page < 4; page++) {
            tapTab(subTabs, page);
            int p = page;
            assertTrue(TestHost.idleUntil(() -> homeList(p).getChildCount() > 1));
        }
        String sale = URLConstant.ERSHOU_PROPERTY_LIST, newHomes = URLConstant.NEW_PROPERTY_ZHUTUI_LIST;
        // Both endpoints are static and shared by the whole app. Pointing them at a local port
        // with nothing to load makes the resale and new-home requests fail.
        URLConstant.ERSHOU_PROPERTY_LIST = URLConstant.NEW_PROPERTY_ZHUTUI_LIST = "http://127.0.0.1:1/";
        HomeFragmentFactory.refreshFragment();
        for (int page = 1; page < 4; page++) {
            // A 3000 px scroll runs each emptied list's scroll handling. The test only needs this
            // not to throw.
            homeList(page).scrollBy(0, 3000);
        }
        // Restored before the assertion, so a failure below does not leave the broken endpoints
        // for later tests.
        URLConstant.ERSHOU_PROPERTY_LIST = sale;
        URLConstant.NEW_PROPERTY_ZHUTUI_LIST = newHomes;
        // Page 2, the resale list, ends with no rows after the failed refresh.
        assertEquals(0, homeList(2).getAdapter().getItemCount());
    }

    @Test
    public void cityPickListsTheBackendsCitiesLocatesAndPickingOneReloadsHome() {
        // The coordinates the picker is expected to locate as 杭州 further down. tearDown clears
        // these properties again.
        System.setProperty("stub.location.lat", "30.2741");
        System.setProperty("stub.location.lng", "120.1637");
        // Granted before start() so the location request is allowed from the first launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = start();
        ViewGroup subTabs = MainFragmentFactory.mFragments.get(0).getView().findViewById(R.id.tabLayout);
        // Indexed by page, with index 0 unused because only pages 1 to 3 are compared.
        String[] estatesBefore = new String[4];
        int[] rows = new int[4];
        for (int page = 1; page < 4; page++) {
            tapTab(subTabs, page);
            int p = page;
            assertTrue(TestHost.idleUntil(() -> firstEstate(homeList(p)) != null));
            estatesBefore[page] = firstEstate(homeList(page));
            rows[page] = homeList(page).getAdapter().getItemCount();
        }
        // two round trips across the sub-tabs keep each list's first page once
        for (int trip = 0; trip < 2; trip++) {
            tapTab(subTabs, 0);
            tapTab(subTabs, 3);
        }
        for (int page = 1; page < 4; page++) {
            tapTab(subTabs, page);
            // The 300 ms wait gives any repeated page load time to arrive before the row count is
            // compared.
            TestHost.idleFor(300);
            assertEquals(rows[page], homeList(page).getAdapter().getItemCount());
        }
        tapTab(subTabs, 0);
        main.findViewById(R.id.tv_change).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(CityPickActivity.class.getName(), pick.getComponent().getClassName());

        // Builds the picker from the intent MainActivity started, the way the system would launch
        // it.
        ActivityController<CityPickActivity> pickerScreen = Robolectric.buildActivity(CityPickActivity.class, pick).setup();
        CityPickActivity picker = pickerScreen.get();
        TestHost.idleFor(200);
        assertEquals("杭州", ((TextView) picker.findViewById(R.id.tv_city_name)).getText().toString());
        ListView cities = picker.findViewById(R.id.pop_window_listview);
        // The backend serves two cities.
        assertEquals(2, cities.getAdapter().getCount());
        TextView first = cities.getAdapter().getView(0, null, cities).findViewById(R.id.tv_pop_window_item);
        // Chooses the city that is not current: index 1 when row 0 is the current city, otherwise
        // 0.
        int other = ConstantValue.CITY_NAME.contentEquals(first.getText()) ? 1 : 0;
        String otherName = ((TextView) cities.getAdapter().getView(other, null, cities).findViewById(R.id.tv_pop_window_item)).getText().toString();
        // A null view still runs the list's item listener for that position, which finishes the
        // picker and switches ConstantValue's city.
        cities.performItemClick(null, other, other);
        assertTrue(picker.isFinishing());
        assertEquals(otherName, ConstantValue.CITY_NAME);
        // a later failed fix no longer reaches the closed picker
        pickerScreen.pause().stop().destroy();
        // Set only around this one lookup and cleared right after the idle, so no other lookup
        // sees it.
        System.setProperty("stub.location.type", "62");
        LocationManager.getInstance().initUserLocation();
        TestHost.idleFor(300);
        System.clearProperty("stub.location.type");
        // tv_fail would have become visible if the failed lookup had still updated the destroyed
        // picker.
        assertEquals(View.GONE, picker.findViewById(R.id.tv_fail).getVisibility());

        // The city label is checked only after a pause and resume of MainActivity. That is where
        // the test expects the new city to reach it.
        controller.pause().resume();
        assertEquals(otherName, ((TextView) main.findViewById(R.id.tv_change)).getText().toString());
        // each list holds the new city's first page once (both cities fill as many rows)
        for (int page = 1; page < 4; page++) {
            tapTab(subTabs, page);
            int p = page;
            // Waits until the first estate differs from the old city's, so the reload has landed
            // before rows are counted.
            assertTrue(TestHost.idleUntil(() -> firstEstate(homeList(p)) != null
                    && !firstEstate(homeList(p)).equals(estatesBefore[p])));
            TestHost.idleFor(300);
            assertEquals(rows[page], homeList(page).getAdapter().getItemCount());
        }

    }

    @Test
    public void optionalUpdateShowsLaterAndUpdateAndLaterCloses() {
        backend.setLatestVersion("3.3.0", false);
        MainActivity main = start();
        // The update check answers after start(), so the dialog is awaited rather than read at
        // once.
        assertTrue(TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof HintUpdateDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Optional update: the two-button row shows, and the single confirm button is hidden.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lin_update_optional).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_update_affirm).getVisibility());
        dialog.findViewById(R.id.tv_update_later).performClick();
        assertFalse(dialog.isShowing());
        // Choosing later closes only the dialog and keeps the app open.
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedUpdateShowsOneButtonThatOpensTheStore() {
        backend.setLatestVersion("4.0.0", true);
        MainActivity main = start();
        assertTrue(TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof HintUpdateDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Forced update: the row holding the later button is hidden, leaving only the confirm
        // button.
        assertEquals(View.GONE, dialog.findViewById(R.id.lin_update_optional).getVisibility());
        dialog.findViewById(R.id.tv_update_affirm).performClick();
        // The confirm button starts an intent whose data is the app's store page.
        assertEquals("market://details?id=com.mitetra.mkllovehome", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void noNewerVersionNoDialogAndMeCheckUpdateOpensNothing() {
        MainActivity main = start();
        // 500 ms gives the update check time to answer before the test checks that no update
        // dialog came.
        TestHost.idleFor(500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof HintUpdateDialog);
        // Tab 4 is the Me tab, the one the tab test finds holding MeFragment.
        tapTab(mainTabs(main), 4);
        View me = MainFragmentFactory.mFragments.get(4).getView();
        assertEquals(View.GONE, me.findViewById(R.id.update_hint).getVisibility());
        me.findViewById(R.id.rl_me_update).performClick();
        // With no newer version, the update row opens nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void meCheckUpdateWithANewerVersionShowsTheHintAndOpensTheStore() {
        backend.setLatestVersion("3.3.0", false);
        MainActivity main = start();
        tapTab(mainTabs(main), 4);
        View me = MainFragmentFactory.mFragments.get(4).getView();
        // The hint appears once the update check reports 3.3.0.
        assertTrue(TestHost.idleUntil(() -> me.findViewById(R.id.update_hint).getVisibility() == View.VISIBLE));
        // Drops the activities started earlier, so the next one read is the one the click starts.
        shadowOf(main).clearNextStartedActivities();
        me.findViewById(R.id.rl_me_update).performClick();
        assertEquals("market://details?id=com.mitetra.mkllovehome", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void everyTabOpensAndMessageAndCollectAskALoggedOutUserToLogIn() throws Exception {
        MainActivity main = start();
        ViewGroup tabs = mainTabs(main);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        tapTab(tabs, 1);
        assertTrue(MainFragmentFactory.mFragments.get(1) instanceof FindFragment && pager.getCurrentItem() == 1);
        // While logged out, tabs 2 and 3 start the login screen and leave the pager on tab 1.
        for (int tab = 2; tab <= 3; tab++) {
            tapTab(tabs, tab);
            assertEquals(1, pager.getCurrentItem());
            assertEquals(LoginSmsCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        tapTab(tabs, 4);
        assertTrue(MainFragmentFactory.mFragments.get(4).isResumed() && MainFragmentFactory.mFragments.get(4) instanceof MeFragment);

        // After logging in, the same taps switch the pager to the message and collect pages.
        TestHost.login("13980001001");
        tapTab(tabs, 2);
        assertTrue(pager.getCurrentItem() == 2 && MainFragmentFactory.mFragments.get(2) instanceof MessageFragment);
        tapTab(tabs, 3);
        assertTrue(pager.getCurrentItem() == 3 && MainFragmentFactory.mFragments.get(3) instanceof CollectFragment);
        tapTab(tabs, 0);
        assertEquals(0, pager.getCurrentItem());
        // Back on the home tab, the status bar is transparent.
        assertEquals(android.graphics.Color.TRANSPARENT, main.getWindow().getStatusBarColor());
    }
}
