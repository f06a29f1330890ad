/*
 * Drives the collections tab (tab 3), the browse history reached from the "me" tab (tab 4), the
 * similar-listings screen and the chat card picker under Robolectric. The backend data they read
 * is written directly over HTTP. Each test calls start to prepare the backend, clear the cached
 * tab fragments, open a fresh MainActivity, accept the agreement and log a new phone number in. It
 * then seeds collections or views with mark and walks the screens through tab, page, row and
 * shown. Lists load ten rows per page and fetch the next page when scrolled to the end. Results
 * are checked both on screen and, through post, on the backend. Every activity opened through open
 * is recorded in opened and destroyed after the test, newest first.
 */
package com.mitetra.mkllovehome.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.CommonKindActivity;
import com.mitetra.mkllovehome.activitys.ErShouFangActivity;
import com.mitetra.mkllovehome.activitys.MainActivity;
import com.mitetra.mkllovehome.activitys.NewHouseActivity;
import com.mitetra.mkllovehome.activitys.PreviewHistoryActivity;
import com.mitetra.mkllovehome.activitys.RentActivity;
import com.mitetra.mkllovehome.activitys.ShareFYCardActivity;
import com.mitetra.mkllovehome.activitys.UpdateGuideActivity;
import com.mitetra.mkllovehome.beans.RefreshCollectNotify;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.fragment.CollectFragmentFactory;
import com.mitetra.mkllovehome.fragment.HomeFragmentFactory;
import com.mitetra.mkllovehome.fragment.MainFragmentFactory;
import com.mitetra.mkllovehome.fragment.PreviewHistoryFragmentFactory;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Collections (tab 3), uncollect, similar listings, browse history, picking a card for chat. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    /**
     * Controllers of every activity opened through open, in opening order, so tearDown can take
     * them all down.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /**
     * The MainActivity from start. tab, shown and the started-intent checks read from it.
     */
    private MainActivity main;

    @After
    public void tearDown() {
        // Destroys in reverse order, so screens opened from the main screen (history, picker,
        // similar listings) go before the MainActivity that launched them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // Lets work queued by the destruction run before the next test starts its own activities.
        TestHost.idleFor(100);
    }

    @Test
    public void tabThreeListsEachTypeFromTheBackendAndPagesOn() throws Exception {
        start("13912000101");
        // "SHS000" + (10 + k) for k = 1..12 gives twelve second-hand collections, SHS00011 to
        // SHS00022 (type 1), followed by one new-home collection (type 2).
        for (int k = 1; k <= 12; k++) mark("collect", "SHS000" + (10 + k), 1);
        mark("collect", "XF0002", 2);
        tab(3);
        RecyclerView second = page(CollectFragmentFactory.ERSHOUFANG);
        // Only the first page of ten arrives at first, out of the twelve collected.
        assertTrue(TestHost.idleUntil(() -> second.getAdapter().getItemCount() == 10));
        // SHS00022 was collected last and is listed first, so the list runs newest first.
        assertEquals("SHS00022", shown(main, second, 0));
        scrollToEnd(second);
        // Scrolling to the last row fetches the second page, which adds the remaining two rows: 10
        // + 2 = 12.
        assertTrue(TestHost.idleUntil(() -> second.getAdapter().getItemCount() == 12));

        ((ViewPager) tabFragment().findViewById(R.id.viewPager)).setCurrentItem(CollectFragmentFactory.NEWFANG);
        // The pager has just been turned to the new-home page. Its fragment may not have a view
        // yet, which page waits for.
        RecyclerView newHomes = page(CollectFragmentFactory.NEWFANG);
        // Waits for the row to be laid out as well as counted, because text reads the row view and
        // the item count can change before layout.
        assertTrue(TestHost.idleUntil(() -> newHomes.getAdapter().getItemCount() == 1 && row(newHomes, 0) != null));
        assertEquals("九龙壹号院", text(newHomes, 0, R.id.estate_name_tv));
    }

    @Test
    public void uncollectAsksFirstThenTheItemLeavesTheListAndTheBackend() throws Exception {
        start("13912000102");
        mark("collect", "SHS00003", 1);
        mark("collect", "SHS00004", 1);
        tab(3);
        RecyclerView list = page(CollectFragmentFactory.ERSHOUFANG);
        // Waiting for row 1 ensures both seeded collections are on screen before the first tap.
        assertTrue(TestHost.idleUntil(() -> row(list, 1) != null));

        // The heart on a collected row does not remove the item right away. It opens a
        // confirmation dialog.
        row(list, 0).findViewById(R.id.img_fav).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要取消收藏吗？", ((TextView) dialog.findViewById(R.id.dialog_title_text)).getText().toString());
        // Cancel must leave the list alone. The idle that follows gives any wrongly started
        // removal time to show before the count is checked.
        dialog.findViewById(R.id.dialog_cancel_text).performClick();
        TestHost.idleFor(300);
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 0).findViewById(R.id.img_fav).performClick();
        // Confirming removes the top row, SHS00004, because it was collected last.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_affirm_text).performClick();
        assertTrue(TestHost.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("SHS00003", shown(main, list, 0));
        // The backend's first page of type-1 collections is read directly, so the removal is
        // checked at its source and not just on screen.
        String left = post("user/collect/list", "{\"pageNo\":1,\"pageSize\":10,\"collectType\":1}");
        assertFalse(left.contains("SHS00004"));
        assertTrue(left.contains("SHS00003"));
    }

    @Test
    public void moreOnACollectedItemOpensPagedSimilarListings() throws Exception {
        start("13912000103");
        // Collection type 3 is a rental, which is shown on the ZUFANG page.
        mark("collect", "SHR00050", 3);
        tab(3);
        ((ViewPager) tabFragment().findViewById(R.id.viewPager)).setCurrentItem(CollectFragmentFactory.ZUFANG);
        // The pager was just turned to the rental page. page waits until that page's fragment has
        // a view.
        RecyclerView rent = page(CollectFragmentFactory.ZUFANG);
        assertTrue(TestHost.idleUntil(() -> row(rent, 0) != null && row(rent, 0).findViewById(R.id.tv_more) != null));
        // "more" starts the similar-listings screen for this listing, passing its number and the
        // search type "rent".
        row(rent, 0).findViewById(R.id.tv_more).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("SHR00050", intent.getStringExtra("propertyNo"));
        assertEquals("rent", intent.getStringExtra("searchType"));

        // The captured intent is reopened as a real CommonKindActivity. open forces its class, and
        // the screen is torn down with the others.
        CommonKindActivity similar = open(CommonKindActivity.class, intent);
        RecyclerView list = similar.findViewById(R.id.super_recycle_view);
        assertTrue(TestHost.idleUntil(() -> list.getAdapter().getItemCount() == 10));
        scrollToEnd(list);
        // The similar list also pages in tens: the scroll adds a second page, giving 20.
        assertTrue(TestHost.idleUntil(() -> list.getAdapter().getItemCount() == 20));
        // Browsing similar listings leaves the original collection in place on the backend.
        assertTrue(post("user/collect/list", "{\"pageNo\":1,\"pageSize\":10,\"collectType\":3}").contains("SHR00050"));
    }

    @Test
    public void meHistoryShowsViewedListingsPerTypeNewestFirst() throws Exception {
        start("13912000104");
        // These are view records, not collections: two second-hand listings (type 1) and one new
        // home (type 2).
        mark("preview", "SHS00005", 1);
        mark("preview", "SHS00007", 1);
        mark("preview", "XF0003", 2);
        tab(4);
        // The history row on the "me" tab starts PreviewHistoryActivity, which is checked and then
        // opened by hand.
        MainFragmentFactory.createFragment(MainFragmentFactory.ME).getView().findViewById(R.id.rl_me_preview).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewHistoryActivity.class.getName(), intent.getComponent().getClassName());

        PreviewHistoryActivity history = open(PreviewHistoryActivity.class, intent);
        // History page 0 holds second-hand listings. The factory hands back the fragment that the
        // history screen shows.
        RecyclerView second = PreviewHistoryFragmentFactory.createFragment(0).getView().findViewById(R.id.rv_fang_result);
        assertTrue(TestHost.idleUntil(() -> row(second, 1) != null));
        // SHS00007 was viewed after SHS00005 and comes first, so history is also newest first.
        assertEquals("SHS00007", shown(history, second, 0));
        assertEquals("SHS00005", shown(history, second, 1));
        ((ViewPager) history.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 of the history holds new homes, so XF0003 shows up there.
        RecyclerView newHomes = PreviewHistoryFragmentFactory.createFragment(1).getView().findViewById(R.id.rv_fang_result);
        assertTrue(TestHost.idleUntil(() -> row(newHomes, 0) != null));
        assertEquals("丽景天地", text(newHomes, 0, R.id.estate_name_tv));
    }

    @Test
    public void chatCardPickerReturnsThePickedCollectionAsACard() throws Exception {
        start("13912000105");
        mark("collect", "SHS00008", 1);
        // A picker started with searchType "secondhand". Its page 0 is the second-hand share list,
        // fetched below with the "share" channel.
        ShareFYCardActivity picker = picker("secondhand");
        RecyclerView list = CollectFragmentFactory.createShareFragment(0, "share").getView().findViewById(R.id.rv_fang_result);
        assertTrue(TestHost.idleUntil(() -> row(list, 0) != null));
        // A tap in the picker does not open a detail screen. It ends the picker with result code
        // 200 and the card JSON in the result intent.
        row(list, 0).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(200, shadowOf(picker).getResultCode());
        JSONObject card = new JSONObject(shadowOf(picker).getResultIntent().getStringExtra("propertyCardInfo"));
        assertEquals("SHS00008", card.getString("houseCode"));
        assertEquals("secondhand", card.getString("houseType"));
        // The card's price is the row's price text with "万" appended, e.g. a row showing 300 gives
        // "300万".
        assertEquals(text(list, 0, R.id.tv_price) + "万", card.getString("price"));
    }

    @Test
    public void aCollectionChangedElsewhereShowsWhenTheTabIsChosenAgain() throws Exception {
        start("13912000106");
        mark("collect", "SHS00011", 1);
        tab(3);
        RecyclerView list = page(CollectFragmentFactory.ERSHOUFANG);
        assertTrue(TestHost.idleUntil(() -> row(list, 0) != null));
        // Leaves the collections tab, so the changes below happen while it is not shown.
        tab(4);
        mark("collect", "SHS00012", 1);
        // The collection is changed straight on the backend. One listing is added and the original
        // removed, with nothing posted to the app.
        post("user/collect/remove", "{\"collectId\":\"SHS00011\",\"collectType\":1}");
        tab(3);
        // Choosing the tab again reloads it: the new SHS00012 replaces the removed SHS00011, and
        // it is the only row.
        assertTrue(TestHost.idleUntil(() -> row(list, 0) != null && "SHS00012".equals(shown(main, list, 0))));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void emptyCollectAndHistoryListsShowOneRowWhoseButtonOpensTheMatchingListScreen() throws Exception {
        // No marks are made, so every collection and history list for this fresh user is empty.
        start("13912000107");
        tab(3);
        ViewPager pager = tabFragment().findViewById(R.id.viewPager);
        // Indexed by pager position: 0 second-hand, 1 new homes, 2 rentals. History pages use the
        // same order, so one array serves both loops.
        Class<?>[] screens = {ErShouFangActivity.class, NewHouseActivity.class, RentActivity.class};
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            RecyclerView list = page(i);
            // An empty list still has exactly one adapter item, the empty-view row. Its button
            // opens the search screen for that page's type.
            assertTrue(TestHost.idleUntil(() -> row(list, 0) != null && row(list, 0).findViewById(R.id.tv_start_activity) != null));
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("你还没有收藏的房源", text(list, 0, R.id.empty_view_message));
            row(list, 0).findViewById(R.id.tv_start_activity).performClick();
            // Each tap's start is consumed here, so the next iteration sees only its own.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        pager.setCurrentItem(0);
        // Going back to page 0 must still show the empty row and not a blank list.
        assertTrue(TestHost.idleUntil(() -> row(page(0), 0) != null && row(page(0), 0).findViewById(R.id.empty_view_message) != null));

        tab(4);
        MainFragmentFactory.createFragment(MainFragmentFactory.ME).getView().findViewById(R.id.rl_me_preview).performClick();
        PreviewHistoryActivity history = open(PreviewHistoryActivity.class, shadowOf(main).getNextStartedActivity());
        for (int i = 0; i < 3; i++) {
            ((ViewPager) history.findViewById(R.id.viewPager)).setCurrentItem(i);
            // Gives the history pager time to move and create the page's fragment before its view
            // is read.
            TestHost.idleFor(200);
            RecyclerView list = PreviewHistoryFragmentFactory.createFragment(i).getView().findViewById(R.id.rv_fang_result);
            assertTrue(TestHost.idleUntil(() -> row(list, 0) != null && row(list, 0).findViewById(R.id.tv_start_activity) != null));
            // History uses its own empty text, distinct from the collections one.
            assertEquals("你还没有浏览的房源", text(list, 0, R.id.empty_view_message));
            row(list, 0).findViewById(R.id.tv_start_activity).performClick();
            assertEquals(screens[i].getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        }

        picker("secondhand");
        RecyclerView shared = CollectFragmentFactory.createShareFragment(0, "share").getView().findViewById(R.id.rv_fang_result);
        assertTrue(TestHost.idleUntil(() -> row(shared, 0) != null));
        // The share channel keeps the empty row but hides its button, so the picker cannot leave
        // for a search screen.
        assertEquals(View.GONE, row(shared, 0).findViewById(R.id.tv_start_activity).getVisibility());
    }

    @Test
    public void shareChannelHidesListActionsAndNewHomeRequestOpensItsTab() throws Exception {
        start("13912000108");
        mark("collect", "SHR00049", 3);
        mark("collect", "XF0001", 2);
        // A picker started for "newhouse" opens on its page 1, the new-home page.
        ShareFYCardActivity picker = picker("newhouse");
        ViewPager pager = picker.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        // Page 2 of the picker is rentals, holding the SHR00049 collection.
        pager.setCurrentItem(2);
        RecyclerView rent = CollectFragmentFactory.createShareFragment(2, "share").getView().findViewById(R.id.rv_fang_result);
        assertTrue(TestHost.idleUntil(() -> row(rent, 0) != null && row(rent, 0).findViewById(R.id.img_fav) != null));
        // In the share channel each row hides its heart and "more" actions, so a tap can only pick
        // the row.
        assertEquals(View.GONE, row(rent, 0).findViewById(R.id.img_fav).getVisibility());
        assertEquals(View.GONE, row(rent, 0).findViewById(R.id.tv_more).getVisibility());
        row(rent, 0).performClick();
        JSONObject card = new JSONObject(shadowOf(picker).getResultIntent().getStringExtra("propertyCardInfo"));
        assertEquals(200, shadowOf(picker).getResultCode());
        assertEquals("rent", card.getString("houseType"));
        assertEquals("SHR00049", card.getString("houseCode"));
        // Rental cards end in "元/月", unlike the "万" of second-hand cards.
        assertTrue(card.getString("price").endsWith("元/月"));
    }

    @Test
    public void refreshNoticeReloadsFromTheFirstPageWithoutDuplicates() throws Exception {
        start("13912000109");
        // (20 + k) for k = 1..11 gives eleven collections, SHS00021 to SHS00031. That fills one
        // page of ten plus one row on the second page.
        for (int k = 1; k <= 11; k++) mark("collect", "SHS000" + (20 + k), 1);
        tab(3);
        RecyclerView list = page(CollectFragmentFactory.ERSHOUFANG);
        assertTrue(TestHost.idleUntil(() -> list.getAdapter().getItemCount() == 10));
        scrollToEnd(list);
        assertTrue(TestHost.idleUntil(() -> list.getAdapter().getItemCount() == 11));

        // Removes the newest collection, SHS00031, on the backend only.
        post("user/collect/remove", "{\"collectId\":\"SHS00031\",\"collectType\":1}");
        // A RefreshCollectNotify on the default EventBus makes the list reload.
        EventBus.getDefault().post(new RefreshCollectNotify());
        // The reload starts from page 1, so SHS00030, now the newest, comes first.
        assertTrue(TestHost.idleUntil(() -> row(list, 0) != null && "SHS00030".equals(shown(main, list, 0))));
        TestHost.idleFor(300);
        // After settling the list holds only the fresh first page of ten. If the old rows were
        // kept and the new ones appended, the count would exceed ten.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ helpers

    private void start(String phone) throws Exception {
        // Prepares the backend that both the app and post use.
        TestHost.backend();
        // Stores the current guide version before MainActivity starts.
        SharedPreferenceUtils.setInt(ConstantValue.UPDATE_GUIDE_VERSION, UpdateGuideActivity.nowGuideVersion);
        // A new process: no tab fragments cached by an earlier test's activity.
        MainFragmentFactory.clearFragments();
        HomeFragmentFactory.clearFragments();
        CollectFragmentFactory.clearFragments();
        // An empty intent is enough. open sets its class to MainActivity.
        main = open(MainActivity.class, new Intent());
        // Taps the agree button on any shown dialog that has one, so the main screen is usable.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.home_agree_btn) != null) d.findViewById(R.id.home_agree_btn).performClick();
        }
        TestHost.idleFor(300);
        // The login comes after the main screen is up. The idles around it let the startup work
        // and the login's effects settle.
        TestHost.login(phone);
        TestHost.idleFor(300);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass overwrites any component already in the intent, so intents captured from
        // getNextStartedActivity can be opened as their real screens.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type);
        // setup() runs the activity through create, start and resume.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Recorded so tearDown can destroy it.
        opened.add(c);
        TestHost.idleFor(200);
        return c.get();
    }

    private ShareFYCardActivity picker(String searchType) {
        // searchType picks the picker's starting page, e.g. "newhouse" opens on page 1.
        return open(ShareFYCardActivity.class, new Intent().putExtra("searchType", searchType));
    }

    /** Taps a tab of the main screen's bottom strip. */
    private void tab(int position) {
        ViewGroup father = main.findViewById(R.id.fatherContain);
        // The bottom strip is the first child of the last child of fatherContain. Its children are
        // the tabs by position, e.g. 3 for collections and 4 for "me".
        ViewGroup strip = (ViewGroup) ((ViewGroup) father.getChildAt(father.getChildCount() - 1)).getChildAt(0);
        strip.getChildAt(position).performClick();
        TestHost.idleFor(300);
    }

    private View tabFragment() {
        // Expects the factory to hand back the same COLLECT fragment MainActivity shows. start
        // clears the cache, so this is the current test's fragment.
        return MainFragmentFactory.createFragment(MainFragmentFactory.COLLECT).getView();
    }

    private RecyclerView page(int position) {
        // The page's fragment may not have a view right after the pager moves, so this waits for
        // it. The view is then looked up again by the same call.
        TestHost.idleUntil(() -> CollectFragmentFactory.createFragment(position, "collect").getView() != null);
        return CollectFragmentFactory.createFragment(position, "collect").getView().findViewById(R.id.rv_fang_result);
    }

    private static View row(RecyclerView list, int position) {
        // Returns null for a row that is not laid out. Callers poll on it with idleUntil before
        // reading from it.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(RecyclerView list, int position, int id) {
        // Throws if the row or view is missing, so callers wait for the row before calling.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** A fling to the last row: the list comes to rest there. */
    private static void scrollToEnd(RecyclerView list) {
        // Aims at the last adapter item, count - 1, e.g. item 9 of a first page of ten.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Three seconds on the main looper lets the smooth scroll finish and the list's load-more
        // request fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The listing a row stands for: tapping it opens that listing's detail screen. */
    private static String shown(Activity host, RecyclerView list, int position) {
        // Tapping a row starts the detail screen with the listing number as "propertyNo". Reading
        // the start consumes it. null means the tap started nothing.
        row(list, position).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        return detail == null ? null : detail.getStringExtra("propertyNo");
    }

    /** What the detail screens send when a listing is collected or viewed (collect/add, preview/add). */
    private static void mark(String what, String id, int type) throws Exception {
        // For mark("collect", "SHS00003", 1) this posts {"collectId":"SHS00003","collectType":1}
        // to user/collect/add.
        post("user/" + what + "/add", "{\"" + what + "Id\":\"" + id + "\",\"" + what + "Type\":" + type + "}");
    }

    private static String post(String path, String json) throws Exception {
        // The URL is URLConstant.LOGINHOST plus the path, e.g. "user/collect/list".
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(URLConstant.LOGINHOST + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // Sends the app's current ConstantValue.ACCESS_TOKEN, so the request acts for whichever
        // user the app has logged in.
        c.setRequestProperty("Authorization", ConstantValue.ACCESS_TOKEN);
        c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // getInputStream throws an IOException on an error status, so a failed request fails the
        // test instead of returning a body.
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
