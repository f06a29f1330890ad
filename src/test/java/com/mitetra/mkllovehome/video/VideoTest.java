/*
 * Runs the video features end to end against the test backend: the feed in the FindFragment tab,
 * VideoPlayListActivity's pager of players, likes, the agent buttons and VideoSearchActivity. Each
 * test starts MainActivity with startMain, opens the feed and taps a grid item. It then builds the
 * play list from the intent that tap started, because Robolectric only records started activities.
 * Tests that need live numbers read them back from the backend through TestHost.post. Every wait
 * goes through await, which advances the main looper in 5 ms steps between checks.
 */
package com.mitetra.mkllovehome.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.ChatActivity;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.activitys.LoginSmsCodeActivity;
import com.mitetra.mkllovehome.activitys.MainActivity;
import com.mitetra.mkllovehome.activitys.UpdateGuideActivity;
import com.mitetra.mkllovehome.activitys.VideoPlayListActivity;
import com.mitetra.mkllovehome.activitys.VideoSearchActivity;
import com.mitetra.mkllovehome.adapter.TiktokAdapter;
import com.mitetra.mkllovehome.beans.FYVideoBean;
import com.mitetra.mkllovehome.beans.StarVideoBean;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.fragment.FindFragment;
import com.mitetra.mkllovehome.fragment.FragmentHomeVideo;
import com.mitetra.mkllovehome.fragment.HomeFragmentFactory;
import com.mitetra.mkllovehome.fragment.MainFragmentFactory;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.share.ShareDialog;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import org.json.JSONArray;
import com.mitetra.mkllovehome.beans.EmGroupInfoBean;
import com.mitetra.mkllovehome.util.DBManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import xyz.doikki.videoplayer.player.VideoView;

/** The video jobs from the app's start: the feed, the play list, likes, the agent entries and video search. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Lets tearDown destroy MainActivity. Activities the tests build directly are not kept here.
     */
    private ActivityController<MainActivity> mainController;

    @After
    public void tearDown() {
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
    }

    @Before
    public void setUp() {
        TestHost.backend();
        SharedPreferenceUtils.setInt(ConstantValue.UPDATE_GUIDE_VERSION, UpdateGuideActivity.nowGuideVersion);
        // The factories cache tab fragments, so they are emptied before each new MainActivity
        // builds its own.
        MainFragmentFactory.clearFragments();
        HomeFragmentFactory.clearFragments();
        // The like test relies on no user being logged in when it starts.
        UserLoginManager.getInstance().initPram();
    }

    @Test
    public void feedShowsTheCityVideosWithStarVideosAtTheirInsertIndexes() {
        MainActivity main = startMain();
        RecyclerView home = list(fragment(main, FragmentHomeVideo.class));
        // 22 is the size of the first page, star videos included.
        assertTrue(await(() -> home.getAdapter().getItemCount() == 22));
        FindFragment find = openFeed(main);

        // The play-list intent carries the whole shown list under "list", so its order is the
        // grid's order.
        List<FYVideoBean.Data.VideoData> shown = tapInFeed(main, list(find), 0).getData().getData();
        assertEquals(22, shown.size());
        for (int i = 0; i < shown.size(); i++) {
            String id = shown.get(i).getVideoId();
            // Star videos sit at their insert indexes, 3 and 8, with feed videos from v2003 on
            // filling around them. Positions 0 to 2 hold v2003 to v2005, and positions 4 to 7
            // shift by 2 (position 4 is v2006). From position 9 they shift by 1, so position 9 is
            // v2010 and position 21 is v2022.
            assertEquals(i == 3 ? "v2001" : i == 8 ? "v2002" : "v20" + pad(i < 3 ? i + 3 : i < 8 ? i + 2 : i + 1), id);
        }
    }

    @Test
    public void feedPagesToItsEndAndARefreshStartsPagingAgain() {
        MainActivity main = startMain();
        SuperRecyclerView list = list(openFeed(main));
        scrollToEnd(list);
        // Page two adds 4 items, 22 + 4 = 26. A page shorter than the first marks the end.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 26));
        scrollToEnd(list);
        TestHost.idleFor(500);
        // A second scroll to the end loads nothing more. The last item still carries pageNo 2, the
        // last page loaded.
        assertEquals(2, tapInFeedIntent(main, list, 25).getIntExtra("pageNo", 0));

        list.scrollToPosition(0);
        // Refreshing from the top is expected to reload page one (22 items) and let paging run to
        // 26 again.
        list.setRefreshing(true);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 22));
        scrollToEnd(list);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 26));
    }

    @Test
    public void tapPlaysTheVideoInTheListSwipingPlaysTheNextLoadsMoreAndRecordsViews() throws Exception {
        MainActivity main = startMain();
        TestHost.login("13914000001");
        RecyclerView feed = list(openFeed(main));
        // Read before playing, so the +1 checks below count only this test's plays. These are the
        // videos at positions 18 and 19.
        int views18 = viewCount("v2019");
        int views19 = viewCount("v2020");
        VideoPlayListActivity play = openPlayList(main, feed, 18);
        ViewPager2 pager = play.findViewById(R.id.viewpager);
        assertEquals(18, pager.getCurrentItem());
        assertEquals("v2019", videoIdAt(play, 18));

        // On the playing page, the first tap pauses and the second resumes.
        page(play, 18).mTikTokView.performClick();
        assertTrue(await(() -> !playing(play, 18)));
        page(play, 18).mTikTokView.performClick();
        assertTrue(await(() -> playing(play, 18)));

        // Reaching item 19 of the 22 loaded is expected to pull in page two, bringing the count to
        // 26.
        swipeUp(play, 19);
        assertTrue(await(() -> pager.getAdapter().getItemCount() == 26));
        // Each of the two videos played is recorded once.
        assertEquals(views18 + 1, viewCount("v2019"));
        assertEquals(views19 + 1, viewCount("v2020"));
    }

    @Test
    public void likeNeedsLoginThenFollowsTheBackendAndUpdatesTheFeed() throws Exception {
        MainActivity main = startMain();
        RecyclerView feed = list(openFeed(main));
        VideoPlayListActivity play = openPlayList(main, feed, 1);
        TiktokAdapter.ViewHolder page = page(play, 1);
        // While logged out, a like starts the login screen instead of changing the count.
        page.linDianzan.performClick();
        assertEquals(LoginSmsCodeActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());

        TestHost.login("13914000002");
        // v2004 sits at position 1 in the first page's order, as traced in the feed test.
        int before = likeCount("v2004");
        page.linDianzan.performClick();
        assertTrue(await(() -> page.mDianzan.getText().toString().equals(String.valueOf(before + 1))));
        // The like icon switches to its selected image.
        assertEquals(R.mipmap.icon_find_dianzan_sel, shadowOf(page.imgDianzan.getDrawable()).getCreatedFromResId());
        assertEquals(before + 1, likeCount("v2004"));
        // The feed grid behind the play list shows the new count as well.
        assertTrue(await(() -> likesShown(feed, 1).equals(String.valueOf(before + 1))));

        // A second tap removes the like, and the counts, the icon and the grid all return to their
        // earlier values.
        page.linDianzan.performClick();
        assertTrue(await(() -> page.mDianzan.getText().toString().equals(String.valueOf(before))));
        assertEquals(R.mipmap.icon_find_dianzan, shadowOf(page.imgDianzan.getDrawable()).getCreatedFromResId());
        assertEquals(before, likeCount("v2004"));
        assertTrue(await(() -> likesShown(feed, 1).equals(String.valueOf(before))));
    }

    @Test
    public void agentEntriesChatCallOpenThePageAndShare() throws Exception {
        MainActivity main = startMain();
        TestHost.login("13914000003");
        VideoPlayListActivity play = openPlayList(main, list(openFeed(main)), 0);
        TiktokAdapter.ViewHolder page = page(play, 0);
        // Agent 10002's call number and IM name, read straight from the backend and compared with
        // what the buttons open.
        JSONObject agent = agent("10002");

        page.linChat.performClick();
        // The start may follow a backend answer, so it is polled rather than read once.
        Intent chat = awaitStarted(play);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // the agent's own chat: single, or the agent's service group (stored with the agent's IM name)
        String conversation = chat.getStringExtra("conversationId");
        EmGroupInfoBean group = DBManager.getInstance(play).queryEMGroupInfo(conversation);
        assertTrue(conversation.equals(agent.getString("imUserName"))
                || (group != null && agent.getString("imUserName").equals(group.getImBzUserName())));

        page.linCall.performClick();
        Intent dial = awaitStarted(play);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the number returned for that agent.
        assertEquals("tel:" + agent.getString("zhuanjiehao"), dial.getDataString());

        page.photo.performClick();
        Intent web = shadowOf(play).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The agent page's URL ends with the agent's userCode.
        assertTrue(web.getStringExtra("URL").endsWith("pagesBase/agent/index?userCode=10002"));

        page.linShare.performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
    }

    @Test
    public void searchShowsTheBackendMatchesPlaysOneAndShowsTheEmptyState() throws Exception {
        MainActivity main = startMain();
        FindFragment find = openFeed(main);
        find.getView().findViewById(R.id.img_search).performClick();
        VideoSearchActivity search = Robolectric.buildActivity(VideoSearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView results = search.findViewById(R.id.lv_estate_list);
        search("枫林", search);
        // The same keyword sent straight to the backend gives the expected number of results.
        int matches = backendSearch("枫林").length();
        // More than one match, so position 1 exists for the play list below.
        assertTrue(matches > 1);
        assertTrue(await(() -> results.getAdapter().getItemCount() == matches));

        VideoPlayListActivity play = openPlayList(search, results, 1);
        // The play list keeps the backend's result order.
        assertEquals(backendSearch("枫林").getJSONObject(1).getString("videoId"), videoIdAt(play, 1));

        search("没有这个视频", search);
        View empty = search.findViewById(R.id.rl_contain);
        assertTrue(await(() -> empty.getVisibility() == View.VISIBLE));
        // With no matches, the result list hides and the empty view shows.
        assertEquals(View.GONE, results.getVisibility());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void starIndexReachedAtAPageEndIsPlacedWithTheNextPageAndPassedIndexesAreNotPlacedAgain() throws Exception {
        // Opens the play list from the first page with a hand-made star list and checks where the
        // star videos are placed as the second page arrives.
        MainActivity main = startMain();
        Intent intent = tapInFeedIntent(main, list(openFeed(main)), 0);
        // Overriding the position to 21 starts playback at the last item of the first page.
        intent.putExtra("position", 21);
        // Index 3 lies before position 21, so it has already been passed. Index 22 equals the
        // first page's size, so it is reached only as page two arrives.
        String star = "{\"code\":200,\"data\":[{\"insertIndex\":3,\"yiXiaoErVideoDTO\":{\"videoId\":\"v2001\"}},"
                + "{\"insertIndex\":22,\"yiXiaoErVideoDTO\":{\"videoId\":\"v2002\",\"fileUrl\":\"" + TestHost.backend().baseUrl() + "video/v2002.mp4\"}}]}";
        intent.putExtra("star", GsonUtils.getEntity(star, StarVideoBean.class));
        VideoPlayListActivity play = Robolectric.buildActivity(VideoPlayListActivity.class, intent).setup().get();
        ViewPager2 pager = play.findViewById(R.id.viewpager);
        // 27 is the 22 already shown, plus 4 from page two, plus one star at index 22. The index-3
        // star is not added a second time.
        assertTrue(await(() -> pager.getAdapter().getItemCount() == 27));
        swipeUp(play, 22);
        assertEquals("v2002", videoIdAt(play, 22));
        swipeUp(play, 23);
        // After the star, page two's feed videos follow, starting at v2023.
        assertEquals("v2023", videoIdAt(play, 23));
    }

    @Test
    public void likeEventUpdatesTheVideoInTheSearchResults() throws Exception {
        MainActivity main = startMain();
        TestHost.login("13914000004");
        openFeed(main).getView().findViewById(R.id.img_search).performClick();
        VideoSearchActivity search = Robolectric.buildActivity(VideoSearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView results = search.findViewById(R.id.lv_estate_list);
        search("明珠华庭", search);
        // This keyword has exactly one match.
        assertTrue(await(() -> results.getAdapter().getItemCount() == 1));
        int before = likeCount("v2013");

        VideoPlayListActivity play = openPlayList(search, results, 0);
        page(play, 0).linDianzan.performClick();
        // A like made in the play list also updates the search grid it was opened from.
        assertTrue(await(() -> likesShown(results, 0).equals(String.valueOf(before + 1))));
    }

    @Test
    public void playListStopsLoadingAfterAShortPageUntilARefresh() {
        MainActivity main = startMain();
        // Starts at 21, the last item of the first page, so the next swipe loads page two.
        VideoPlayListActivity play = openPlayList(main, list(openFeed(main)), 21);
        ViewPager2 pager = play.findViewById(R.id.viewpager);
        assertTrue(await(() -> pager.getAdapter().getItemCount() == 26));
        for (int i = 22; i <= 25; i++) {
            swipeUp(play, i);
        }
        // After the 4-item page, reaching item 25 shows the end toast and loads nothing more.
        assertEquals("没有更多了~", ShadowToast.getTextOfLatestToast());
        assertEquals(26, pager.getAdapter().getItemCount());

        // Jumps to the top without animation, so the pull-down starts from the first page.
        pager.setCurrentItem(0, false);
        assertTrue(await(() -> playing(play, 0)));
        pullDown(play.findViewById(R.id.refresh));
        // The refresh reloads page one, 22 items, and plays item 0 again.
        assertTrue(await(() -> pager.getAdapter().getItemCount() == 22 && playing(play, 0)));
        pager.setCurrentItem(18, false);
        assertTrue(await(() -> playing(play, 18)));
        // Paging works again after the refresh.
        swipeUp(play, 19);
        assertTrue(await(() -> pager.getAdapter().getItemCount() == 26));
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity startMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is clicked only when a showing dialog has an agree button. Otherwise main is
        // returned as it is.
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.home_agree_btn) != null) {
            dialog.findViewById(R.id.home_agree_btn).performClick();
        }
        return main;
    }

    /** Taps the 视频 tab (the last child of the main layout) and waits for the first page. */
    private FindFragment openFeed(MainActivity main) {
        ViewGroup root = main.findViewById(R.id.fatherContain);
        // The strip of tabs is child 0 of that last child, and index 1 is the video tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        FindFragment find = fragment(main, FindFragment.class);
        assertTrue(await(() -> list(find).getAdapter().getItemCount() == 22));
        return find;
    }

    /**
     * Waits until the type appears among the activity's fragments or one level of their child
     * fragments, because some screens are nested inside a tab fragment. Returns the first match
     * found in that order, or null if it is gone by the time of the scan.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        assertTrue(await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance)
                || main.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance))));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(c)) return type.cast(c);
            }
        }
        return null;
    }

    /**
     * Feed grids and the home video list both use the find_list id.
     */
    private static SuperRecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.find_list);
    }

    private static void scrollToEnd(RecyclerView list) {
        // Smooth scrolling moves only as the looper clock moves, so callers await the result
        // afterwards.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    private static Intent tapInFeedIntent(Activity from, RecyclerView list, int position) {
        // Scrolling first gives the row at position a view holder to tap. The asserts then check
        // that the click started VideoPlayListActivity with that position.
        list.scrollToPosition(position);
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(position) != null));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(VideoPlayListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra("position", -1));
        return intent;
    }

    private static FYVideoBean tapInFeed(Activity from, RecyclerView list, int position) {
        // The whole list handed to the play list, as the feed order checks need it.
        return (FYVideoBean) tapInFeedIntent(from, list, position).getSerializableExtra("list");
    }

    /** Taps a video in a grid and opens the play list it starts; waits until that video plays. */
    private static VideoPlayListActivity openPlayList(Activity from, RecyclerView list, int position) {
        // The play list is built from the recorded intent, and the helper returns only once the
        // tapped video is playing.
        Intent intent = tapInFeedIntent(from, list, position);
        VideoPlayListActivity play = Robolectric.buildActivity(VideoPlayListActivity.class, intent).setup().get();
        assertTrue(await(() -> playing(play, position)));
        return play;
    }

    private static TiktokAdapter.ViewHolder page(VideoPlayListActivity play, int position) {
        // ViewPager2 keeps its pages in the RecyclerView at child 0. The result is null while the
        // page at position has no holder.
        RecyclerView pages = (RecyclerView) ((ViewPager2) play.findViewById(R.id.viewpager)).getChildAt(0);
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(position);
        return holder == null ? null : (TiktokAdapter.ViewHolder) holder;
    }

    private static boolean playing(VideoPlayListActivity play, int position) {
        TiktokAdapter.ViewHolder page = page(play, position);
        View player = page == null ? null : page.mPlayerContainer.getChildAt(0);
        // True only when the page exists and its container's first child is a VideoView in
        // STATE_PLAYING. A missing page counts as not playing.
        return player instanceof VideoView && ((VideoView) player).getCurrentPlayState() == VideoView.STATE_PLAYING;
    }

    private static String videoIdAt(VideoPlayListActivity play, int position) {
        // Takes the id from the page's url: a url ending in /v2019.mp4 yields v2019. A url that
        // does not match comes back whole.
        return page(play, position).url.replaceAll(".*/(v\\d+)\\.mp4$", "$1");
    }

    /** A user's swipe up on the pager, then waits until the next video plays. */
    private static void swipeUp(VideoPlayListActivity play, int next) {
        ViewPager2 pager = play.findViewById(R.id.viewpager);
        pager.beginFakeDrag();
        // A drag of 60 % of the pager's height goes past halfway, so the pager settles on the next
        // page.
        pager.fakeDragBy(-pager.getHeight() * 0.6f);
        pager.endFakeDrag();
        assertTrue(await(() -> pager.getCurrentItem() == next && playing(play, next)));
    }

    /**
     * Presses at y 50, moves in 50 px steps down to 600 and releases there, a 550 px pull. All the
     * events share one timestamp.
     */
    private static void pullDown(View layout) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int y = 100; y <= 600; y += 50) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, 600, 0));
    }

    private static void search(String keyword, VideoSearchActivity search) {
        EditText box = search.findViewById(R.id.edit_search);
        box.setText(keyword);
        // Fires the keyboard's search action, as pressing search on the keyboard would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String likesShown(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        // Returns an empty string when the row has no holder, so await keeps polling instead of
        // throwing.
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(R.id.tv_num)).getText().toString();
    }

    private static Intent awaitStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda hand out the intent it found.
        assertTrue(await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return started[0];
    }

    private static JSONArray backendSearch(String keyword) throws Exception {
        // pageSize 100 asks for every match in one page, so the result length is the full match
        // count.
        return new JSONObject(TestHost.post("userCenter-api/property/video/search",
                "{\"searchTxt\":\"" + keyword + "\",\"pageNo\":1,\"pageSize\":100}")).getJSONObject("data").getJSONArray("data");
    }

    private static JSONObject backendVideo(String videoId) throws Exception {
        // Searches with an empty keyword and scans the results for the id. An id not among them
        // fails the test, with the id as the message.
        JSONArray all = backendSearch("");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("videoId").equals(videoId)) return all.getJSONObject(i);
        }
        throw new AssertionError(videoId);
    }

    private static int likeCount(String videoId) throws Exception {
        return backendVideo(videoId).getInt("likeCount");
    }

    private static int viewCount(String videoId) throws Exception {
        return backendVideo(videoId).getInt("viewCount");
    }

    private static JSONObject agent(String userCode) throws Exception {
        // Two backend calls: one gives the agent's call number, and the other gives the IM user
        // name the chat is expected to use.
        JSONObject phone = new JSONObject(TestHost.post("fang-api/app/phone/getZhuanjiehaoForC", "{\"userCode\":\"" + userCode + "\"}"));
        JSONObject im = new JSONObject(TestHost.post("userCenter-api/work/getWorkUserName", "{\"userName\":\"" + userCode + "\"}"));
        return new JSONObject().put("zhuanjiehao", phone.getJSONObject("data").getString("phoneNum"))
                .put("imUserName", im.getString("data"));
    }

    private static String pad(int n) {
        // Two digits for ids below 100: pad(5) gives 05 and pad(22) gives 22, forming v2005 and
        // v2022.
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    /** Waits for the condition while frames run: layout and the player need the simulated clock to move. */
    private static boolean await(BooleanSupplier condition) {
        // The 5 ms step runs before each check, so even the first check sees the clock moved.
        return TestHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            return condition.getAsBoolean();
        });
    }
}
