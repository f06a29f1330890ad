/*
 * Drives the second-hand, rent and new-home detail screens under Robolectric, reached by tapping
 * rows of the home tab's lists. openFromHome sets up MainActivity, taps agree on the agreement
 * dialog and finds the home pager as the ViewPager with four pages. It logs in when given a phone
 * number, turns the pager to the tab and taps rows of the list whose adapter is the given class
 * until a "*DetailsActivity" start appears. It then builds that screen and waits for its content.
 * Tests click through the screen and check the intents it starts. Expected values are fetched
 * straight from the backend with TestHost.post or listed, and map points are looked up in
 * pois.json. setUp logs out and clears the cached fragments before each test. tearDown destroys
 * the main screen.
 */
package com.mitetra.mkllovehome.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.BannerPicPreviewActivity;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.activitys.ErShouFangDetailsActivity;
import com.mitetra.mkllovehome.activitys.ErShouMoreActivity;
import com.mitetra.mkllovehome.activitys.FYVideoPlayerActivity;
import com.mitetra.mkllovehome.activitys.HeYanPicPreviewActivity;
import com.mitetra.mkllovehome.activitys.MainActivity;
import com.mitetra.mkllovehome.activitys.MapPoiActivity;
import com.mitetra.mkllovehome.activitys.MoreZhuanjiaActivity;
import com.mitetra.mkllovehome.activitys.NewHouseDetailsActivity;
import com.mitetra.mkllovehome.activitys.NewHouseInfoActivity;
import com.mitetra.mkllovehome.activitys.RentDetailsActivity;
import com.mitetra.mkllovehome.activitys.RentMoreActivity;
import com.mitetra.mkllovehome.activitys.UpdateGuideActivity;
import com.mitetra.mkllovehome.adapter.HomeErAdapter;
import com.mitetra.mkllovehome.adapter.HomeNewAdapter;
import com.mitetra.mkllovehome.adapter.HomeRentAdapter;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.dialog.CardInfoDialog;
import com.mitetra.mkllovehome.fragment.HomeFragmentFactory;
import com.mitetra.mkllovehome.fragment.MainFragmentFactory;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Listing details: second-hand, rent and new-home detail screens reached from the home tab's lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ListingDetailsTest {

    /**
     * Kept in a field so tearDown can destroy the main screen. openFromHome replaces it on every
     * call.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() {
        TestHost.backend();
        // Every test starts logged out. The collect test relies on this to reach the login screen.
        UserLoginManager.getInstance().cleanUserLoginInfo();
        // Fragments the factories cached for an earlier test's activity would point at a destroyed
        // screen, so they are cleared.
        HomeFragmentFactory.clearFragments();
        MainFragmentFactory.clearFragments();
        // Stores the current guide version before MainActivity starts.
        SharedPreferenceUtils.setInt(ConstantValue.UPDATE_GUIDE_VERSION, UpdateGuideActivity.nowGuideVersion);
    }

    @org.junit.After
    public void tearDown() {
        // Stays null in tests that build detail screens directly without going through the home
        // screen.
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void secondHandDetailShowsTheListingAndRecordsTheVisit() throws Exception {
        // Home pager page 2 holds the second-hand list. The phone logs a user in so the visit can
        // be recorded to an account.
        ErShouFangDetailsActivity d = openFromHome(2, HomeErAdapter.class, "13910000001");
        String no = d.getIntent().getStringExtra("propertyNo");
        assertFalse(text(d, R.id.tv_title).isEmpty());
        assertTrue(((ViewGroup) d.findViewById(R.id.ll_tag_container)).getChildCount() > 0);
        assertTrue(rows(d.findViewById(R.id.rv_zhuanjia)) > 0);
        assertTrue(TestHost.idleUntil(() -> rows(d.findViewById(R.id.rv_tuijian_newhouse)) > 0));
        // Opening the detail adds a browse record, which shows up on the backend's history list
        // for this user.
        assertTrue(TestHost.idleUntil(() -> listed("preview", no)));

        // photos: the 户型 tab turns the banner to the first floor plan; a tap opens it full screen there
        assertTrue(d.findViewById(R.id.segmentTabLayout).isShown());
        // The last segment tab is the one that jumps the banner to the floor plans.
        tapTab(d.findViewById(R.id.segmentTabLayout), tabCount(d.findViewById(R.id.segmentTabLayout)) - 1);
        // Lets the banner's scroll to the floor-plan page finish before its current page is
        // clicked.
        settle();
        clickCurrentPage(d.findViewById(R.id.convenientBanner));
        Intent photos = shadowOf(d).getNextStartedActivity();
        assertEquals(BannerPicPreviewActivity.class.getName(), photos.getComponent().getClassName());
        // -1 is the default, so a missing position fails the comparison below.
        int at = photos.getIntExtra("clickPosition", -1);
        JSONArray banner = new JSONArray(photos.getStringExtra("bannerJson"));
        // Finds the index of the first banner entry whose photoCategory contains "huxing". The
        // loop has no bound, so a banner with no such entry throws JSONException.
        int firstPlan = 0;
        while (!banner.getJSONObject(firstPlan).getString("photoCategory").contains("huxing")) firstPlan++;
        assertEquals(firstPlan, at);
        BannerPicPreviewActivity preview = Robolectric.buildActivity(BannerPicPreviewActivity.class, photos).setup().get();
        // The preview counter is 1-based, e.g. position 3 must read "4/...".
        assertTrue(text(preview, R.id.tv_preview_num).startsWith((at + 1) + "/"));

        // verification picture; the viewing records hold this visit once the listing is loaded again
        d.findViewById(R.id.lin_right).performClick();
        // Moves to the next listing and back, which loads the first listing again. Its viewing
        // records then include this visit.
        TestHost.idleFor(300);
        d.findViewById(R.id.lin_left).performClick();
        TestHost.idleFor(300);
        assertTrue(d.findViewById(R.id.ll_heyan).isShown());
        d.findViewById(R.id.ll_heyan).performClick();
        Intent heyan = shadowOf(d).getNextStartedActivity();
        assertEquals(HeYanPicPreviewActivity.class.getName(), heyan.getComponent().getClassName());
        assertFalse(heyan.getStringExtra("heyanUrl").isEmpty());
        // The viewing-records list is filled from the reloaded detail.
        assertTrue(rows(d.findViewById(R.id.rv_daikan_list)) > 0);
    }

    @Test
    public void secondHandSameEstateMoreAndSimilarListingsOpenTheirScreens() throws Exception {
        // No phone, so this test runs logged out.
        ErShouFangDetailsActivity d = openFromHome(2, HomeErAdapter.class);
        // Not every listing has a same-estate "more" link, so the test steps through the list
        // until one shows it.
        stepRightUntil(d, () -> d.findViewById(R.id.tv_are_more).isShown());
        d.findViewById(R.id.tv_are_more).performClick();
        Intent more = shadowOf(d).getNextStartedActivity();
        assertEquals(ErShouMoreActivity.class.getName(), more.getComponent().getClassName());
        // The more screen is built from the captured intent and must list at least one row.
        assertTrue(anyRows(Robolectric.buildActivity(ErShouMoreActivity.class, more).setup().get()));

        ((RecyclerView) d.findViewById(R.id.rv_tuijian)).getChildAt(0).performClick();
        // The first similar listing opens another second-hand detail screen.
        Intent similar = shadowOf(d).getNextStartedActivity();
        assertEquals(ErShouFangDetailsActivity.class.getName(), similar.getComponent().getClassName());
        // That listing's number must differ from the one on show.
        assertFalse(similar.getStringExtra("propertyNo").equals(d.getIntent().getStringExtra("propertyNo")));
    }

    @Test
    public void agentsShowCardCallThroughVirtualNumberAndProfile() throws Exception {
        ErShouFangDetailsActivity d = openFromHome(2, HomeErAdapter.class);
        RecyclerView agents = d.findViewById(R.id.rv_zhuanjia);
        View first = agents.getChildAt(0);
        // The agent's user code is found by matching the row's name against the backend's expert
        // list for this listing.
        String userCode = agentCodeOf(d, first);

        first.findViewById(R.id.lin_card_title).performClick();
        // The card dialog may arrive after a request, so the test waits for it.
        assertTrue(TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CardInfoDialog));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        first.findViewById(R.id.image_call).performClick();
        // The dial intent comes only after the virtual number is fetched, so the test waits for
        // any start.
        assertTrue(TestHost.idleUntil(() -> shadowOf(d).peekNextStartedActivity() != null));
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Asks the backend for the same agent's virtual number. The dial data must be "tel:" plus
        // that number.
        JSONObject virtual = new JSONObject(TestHost.post("fang-api/app/phone/getZhuanjiehaoForC", "{\"userCode\":\"" + userCode + "\"}"));
        assertEquals("tel:" + virtual.getJSONObject("data").getString("phoneNum"), dial.getDataString());

        first.findViewById(R.id.image_icon).performClick();
        Intent profile = shadowOf(d).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), profile.getComponent().getClassName());
        // The profile URL is H5_USER_INFO plus the user code. It is looked for anywhere in the
        // extras' text, not under a fixed key.
        assertTrue(profile.getExtras().toString().contains(URLConstant.H5_USER_INFO + userCode));
    }

    @Test
    public void rentDetailShowsTheRentalAndItsSameEstateList() throws Exception {
        // Home pager page 3 holds the rent list.
        RentDetailsActivity d = openFromHome(3, HomeRentAdapter.class);
        assertFalse(text(d, R.id.tv_title).isEmpty());
        assertTrue(rows(d.findViewById(R.id.rv_zhuanjia)) > 0);
        // The map area opens MapPoiActivity.
        d.findViewById(R.id.rl_map).performClick();
        assertEquals(MapPoiActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        // As on the second-hand screen, the test steps until a listing shows the same-estate
        // "more" link.
        stepRightUntil(d, () -> d.findViewById(R.id.tv_are_more).isShown());
        d.findViewById(R.id.tv_are_more).performClick();
        Intent more = shadowOf(d).getNextStartedActivity();
        assertEquals(RentMoreActivity.class.getName(), more.getComponent().getClassName());
        // The rent more screen must list at least one row.
        assertTrue(anyRows(Robolectric.buildActivity(RentMoreActivity.class, more).setup().get()));
    }

    @Test
    public void newHomeDetailShowsTagsHouseTypesInfoAndAgents() throws Exception {
        // Home pager page 1 holds the new-home list.
        NewHouseDetailsActivity d = openFromHome(1, HomeNewAdapter.class);
        assertFalse(text(d, R.id.tv_title).isEmpty());
        // New homes show more than one tag.
        assertTrue(((ViewGroup) d.findViewById(R.id.ll_tag_container)).getChildCount() > 1);
        // Has more than one tab, e.g. an "all" tab plus room counts, as
        // houseTypesAreGroupedByRoomCount relies on.
        assertTrue(tabCount(d.findViewById(R.id.tab_house_type)) > 1);
        d.findViewById(R.id.lin_info).performClick();
        Intent info = shadowOf(d).getNextStartedActivity();
        assertEquals(NewHouseInfoActivity.class.getName(), info.getComponent().getClassName());
        NewHouseInfoActivity infoScreen = Robolectric.buildActivity(NewHouseInfoActivity.class, info).setup().get();
        // The info screen's rows arrive after it starts, so the test waits for them.
        assertTrue(TestHost.idleUntil(() -> anyRows(infoScreen)));
        // Sell-point tab 1 shows the surrounding description in the expandable view's first child.
        tapTab(d.findViewById(R.id.tab_sell_point), 1);
        TextView description = (TextView) ((ViewGroup) d.findViewById(R.id.view_expandable)).getChildAt(0);
        // The new-home detail comes from detailByUuId keyed by the houseUuid extra. The estate
        // sits under data.data in the response.
        JSONObject estate = new JSONObject(TestHost.post("xinfang-api/app/detailByUuId",
                "{\"newHouseUuid\":\"" + d.getIntent().getStringExtra("houseUuid") + "\"}")).getJSONObject("data").getJSONObject("data");
        // The shown text must match the backend's surroundingDescription word for word.
        assertEquals(estate.getString("surroundingDescription"), description.getText().toString());
        assertTrue(d.findViewById(R.id.tv_more_zhuanjia).isShown());
        d.findViewById(R.id.lin_more_zhuanjia).performClick();
        Intent more = shadowOf(d).getNextStartedActivity();
        // The more-agents link opens MoreZhuanjiaActivity.
        assertEquals(MoreZhuanjiaActivity.class.getName(), more.getComponent().getClassName());
        MoreZhuanjiaActivity agents = Robolectric.buildActivity(MoreZhuanjiaActivity.class, more).setup().get();
        assertTrue(TestHost.idleUntil(() -> anyRows(agents)));
        // a card asked for, then back before it comes: the closed screen shows no dialog
        ShadowDialog.reset();
        ((RecyclerView) agents.findViewById(R.id.rv_zhuanjia)).getChildAt(0).findViewById(R.id.lin_card_title).performClick();
        // Finishes the screen before the card request answers. The answer that comes after must
        // not show a dialog on the finished screen.
        agents.finish();
        // Gives the card request time to answer.
        TestHost.idleFor(500);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void collectAsksLoggedOutUserToLogInThenFollowsTheBackend() throws Exception {
        ErShouFangDetailsActivity d = openFromHome(2, HomeErAdapter.class);
        String no = d.getIntent().getStringExtra("propertyNo");
        d.findViewById(R.id.iv_collect).performClick();
        // Logged out, the collect button starts a screen whose class name contains "Login" and
        // does not collect.
        assertTrue(shadowOf(d).getNextStartedActivity().getComponent().getClassName().contains("Login"));

        // After logging in, the same button collects.
        TestHost.login("13910000002");
        d.findViewById(R.id.iv_collect).performClick();
        assertTrue(TestHost.idleUntil(() -> listed("collect", no)));
        // Only waits for the icon to switch. The assertion on the next line does the check.
        TestHost.idleUntil(() -> R.mipmap.collected == shadowOf(((android.widget.ImageView) d.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.collected, shadowOf(((android.widget.ImageView) d.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId());

        // A second tap removes the collection from the backend, and the icon returns to uncollect.
        d.findViewById(R.id.iv_collect).performClick();
        assertTrue(TestHost.idleUntil(() -> !listed("collect", no)));
        TestHost.idleFor(200);
        assertEquals(R.mipmap.uncollect, shadowOf(((android.widget.ImageView) d.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rentAndNewHomeCollectFollowTheBackend() throws Exception {
        // Opening the rent detail with a phone logs the user in, so the rent collect below is tied
        // to an account.
        RentDetailsActivity rent = openFromHome(3, HomeRentAdapter.class, "13910000003");
        rent.findViewById(R.id.iv_collect).performClick();
        assertTrue(TestHost.idleUntil(() -> listed("collect", rent.getIntent().getStringExtra("propertyNo"))));
        // The next openFromHome builds a new main screen and overwrites mainController, so the
        // current one is destroyed first.
        mainController.pause().stop().destroy();
        NewHouseDetailsActivity home = openFromHome(1, HomeNewAdapter.class);
        home.findViewById(R.id.iv_collect).performClick();
        // For the new home only the icon is checked, after a fixed wait.
        TestHost.idleFor(500);
        assertEquals(R.mipmap.collected, shadowOf(((android.widget.ImageView) home.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId());
        home.findViewById(R.id.iv_collect).performClick();
        TestHost.idleFor(500);
        // A second tap must leave the icon in any state other than collected.
        assertFalse(R.mipmap.collected == shadowOf(((android.widget.ImageView) home.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void listingVideoPlaysFullScreen() throws Exception {
        ErShouFangDetailsActivity d = openFromHome(2, HomeErAdapter.class);
        ViewGroup tabs = d.findViewById(R.id.segmentTabLayout);
        // Steps forward, up to 20 times, until the segment tabs number at least four. Only such a
        // listing is used, so that tab 1 leads to a video.
        for (int i = 0; i < 20 && tabCount(tabs) < 4; i++) {
            d.findViewById(R.id.lin_right).performClick();
            TestHost.idleFor(300);
        }
        // Tab 1 turns the banner to the video, and clicking that page starts the player.
        tapTab(tabs, 1);
        settle();
        clickCurrentPage(d.findViewById(R.id.convenientBanner));
        Intent play = shadowOf(d).getNextStartedActivity();
        assertEquals(FYVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        FYVideoPlayerActivity player = Robolectric.buildActivity(FYVideoPlayerActivity.class, play).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        // Waits until the player's VideoView reports STATE_PLAYING.
        assertTrue(TestHost.idleUntil(() -> video.getCurrentPlayState() == VideoView.STATE_PLAYING));
    }

    @Test
    public void unknownListingNumberLeavesTheScreenEmpty() throws Exception {
        // SHS99999 matches no listing, so the detail request returns nothing to show.
        Intent intent = new Intent().putExtra("propertyNo", "SHS99999");
        ErShouFangDetailsActivity d = Robolectric.buildActivity(ErShouFangDetailsActivity.class, intent).setup().get();
        // Gives the failed load time to finish. The title then stays empty and the content hidden.
        TestHost.idleFor(1500);
        assertEquals("", text(d, R.id.tv_title));
        assertFalse(d.findViewById(R.id.lin_content).isShown());
        // Back still works on an empty screen.
        d.findViewById(R.id.iv_back).performClick();
        assertTrue(d.isFinishing());

        RentDetailsActivity rent = Robolectric.buildActivity(RentDetailsActivity.class, new Intent().putExtra("propertyNo", "SHR99999")).setup().get();
        // "nope" is an unknown new-home uuid, so that screen stays empty as well.
        NewHouseDetailsActivity home = Robolectric.buildActivity(NewHouseDetailsActivity.class, new Intent().putExtra("houseUuid", "nope")).setup().get();
        TestHost.idleFor(1500);
        assertEquals("", text(rent, R.id.tv_title));
        assertEquals("", text(home, R.id.tv_title));
        // share, the map and the rows that open the listing's own screens wait for the detail
        tapAll(d, R.id.iv_share, R.id.rl_map, R.id.ll_heyan, R.id.ll_xiaoqu);
        // The rent screen gets the same taps as the second-hand one.
        tapAll(rent, R.id.iv_share, R.id.rl_map, R.id.ll_heyan, R.id.ll_xiaoqu);
        tapAll(home, R.id.iv_share, R.id.rl_map, R.id.lin_info, R.id.lin_address);
    }

    private static void tapAll(Activity screen, int... ids) {
        for (int id : ids) {
            // Taps every view first and checks afterwards. Any single start, even one from an
            // earlier tap, fails the assertion below.
            screen.findViewById(id).performClick();
        }
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void previousAndNextStayWithinTheList() throws Exception {
        // The first row opens the first listing of the list, so there is no "previous".
        ErShouFangDetailsActivity d = openFromHome(2, HomeErAdapter.class);
        assertEquals(View.GONE, d.findViewById(R.id.lin_left).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.lin_right).getVisibility());
        String firstTitle = text(d, R.id.tv_title);
        // Tapping the hidden previous button changes nothing: the title stays the same.
        d.findViewById(R.id.lin_left).performClick();
        TestHost.idleFor(300);
        assertEquals(firstTitle, text(d, R.id.tv_title));
        // The home list is passed as "dataList". Stepping right size - 1 times reaches the last
        // listing, e.g. 4 taps for 5 listings.
        int size = ((com.mitetra.mkllovehome.beans.PubPropertyListData) d.getIntent().getSerializableExtra("dataList")).data.size();
        for (int i = 1; i < size; i++) {
            d.findViewById(R.id.lin_right).performClick();
            TestHost.idleFor(300);
        }
        assertEquals(View.VISIBLE, d.findViewById(R.id.lin_left).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.lin_right).getVisibility());
        String lastTitle = text(d, R.id.tv_title);
        // At the end "next" is hidden, and tapping it leaves the same listing.
        d.findViewById(R.id.lin_right).performClick();
        TestHost.idleFor(300);
        assertEquals(lastTitle, text(d, R.id.tv_title));
    }

    @Test
    public void poiRowsFollowTheTabWithTruncatedDistance() throws Exception {
        ErShouFangDetailsActivity d = openFromHome(2, HomeErAdapter.class);
        ViewPager vp = d.findViewById(R.id.vp);
        int at = 0;
        // Tries up to ten listings. at counts the right steps taken, so it is the index in
        // dataList of the listing shown when a transport page with rows is found.
        for (; at < 10; at++) {
            tapTab(d.findViewById(R.id.tablayout_ditu), 1);
            settle();
            // Stops once the map pager sits on page 1 and that page's list has rows.
            if (vp.getCurrentItem() == 1 && rows(currentRecycler(vp)) > 0) break;
            d.findViewById(R.id.lin_right).performClick();
            TestHost.idleFor(500);
        }
        String no = ((com.mitetra.mkllovehome.beans.PubPropertyListData) d.getIntent().getSerializableExtra("dataList"))
                .data.get(at).getPropertyNo();
        // The first POI row of the transport page is compared with its entry in pois.json and with
        // the listing's coordinates.
        View row = currentRecycler(vp).getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.tv_poi_name)).getText().toString();
        JSONObject place = poi(name);
        // The nearest transport rows are stations, tagged "地铁".
        assertTrue(name, place.getJSONArray("tags").toString().contains("地铁"));
        // The listing's coordinates come from the backend's detail. The response key is spelt
        // "propertyDeatail".
        JSONObject detail = new JSONObject(TestHost.post("fangyuan-api/app/property/propertyDetailByNo",
                "{\"propertyNo\":\"" + no + "\",\"sourceType\":\"SALE\"}")).getJSONObject("data").getJSONObject("propertyDeatail");
        // The int cast drops the fraction, e.g. 987.6 m becomes 987 m and 1234.9 m becomes 1234 m.
        int metres = (int) DistanceUtil.getDistance(new LatLng(detail.getDouble("lat"), detail.getDouble("lng")),
                new LatLng(place.getDouble("lat"), place.getDouble("lng")));
        String shown = ((TextView) row.findViewById(R.id.tv_poi_info)).getText().toString();
        // Under 1000 m the distance is shown as whole metres, e.g. "987m". From 1000 m it is shown
        // in km with one decimal, e.g. 1234 gives "1.2km".
        assertEquals(metres >= 1000 ? String.format("%.1fkm", metres / 1000f) : metres + "m", shown);

        // the full map screen: 交通, then its 公交 tag, lists that category
        d.findViewById(R.id.rl_map).performClick();
        // The map screen is built from the intent the map area started.
        MapPoiActivity map = Robolectric.buildActivity(MapPoiActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        ViewPager mp = map.findViewById(R.id.vp);
        tapTab(map.findViewById(R.id.tablayout_ditu), 1);
        settle();
        // The tag row sits in the current page's view of the map screen's pager.
        ViewGroup tags = pageView(mp).findViewById(R.id.ll_tag_container);
        // Tag 1 is the bus tag, per the comment above.
        tags.getChildAt(1).performClick();
        settle();
        RecyclerView list = currentRecycler(mp);
        assertTrue(rows(list) > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            String poiName = ((TextView) list.getChildAt(i).findViewById(R.id.tv_address_name)).getText().toString();
            // Every listed place must carry the "公交" tag in pois.json.
            assertTrue(poiName, poi(poiName).getJSONArray("tags").toString().contains("公交"));
        }

        // a later listing with no station nearby shows none of the stations above
        stepRightUntil(d, () -> {
            // The tab is tapped again on each check, because stepping to another listing reloads
            // the map section. The condition is met when that listing's POI list is hidden.
            tapTab(d.findViewById(R.id.tablayout_ditu), 1);
            return currentRecycler(vp).getVisibility() == View.GONE;
        });
    }

    @Test
    public void houseTypesAreGroupedByRoomCount() throws Exception {
        NewHouseDetailsActivity d = openFromHome(1, HomeNewAdapter.class);
        ViewGroup tabs = d.findViewById(R.id.tab_house_type);
        ViewPager pager = d.findViewById(R.id.viewPager_house_type);
        // The digits of tab 0's title give the total number of house types.
        int all = Integer.parseInt(tabTitle(tabs, 0).replaceAll("\\D", ""));
        int sum = 0;
        java.util.Set<String> rooms = new java.util.HashSet<>();
        for (int i = 1; i < tabCount(tabs); i++) {
            tapTab(tabs, i);
            RecyclerView list = currentRecycler(pager);
            // Each later tab's title digits must equal the number of rows on its page.
            int n = Integer.parseInt(tabTitle(tabs, i).replaceAll("\\D", ""));
            assertEquals(tabTitle(tabs, i), n, rows(list));
            java.util.Set<String> here = new java.util.HashSet<>();
            for (int r = 0; r < list.getChildCount(); r++) {
                // The room count is the part of the row title before "室".
                here.add(((TextView) list.getChildAt(r).findViewById(R.id.tv_title)).getText().toString().split("室")[0]);
            }
            // Every row on one tab shares a single room count.
            assertEquals(1, here.size());
            // addAll returns false if a room count was already seen on an earlier tab. Each tab
            // must therefore hold a count of its own.
            assertTrue(rooms.addAll(here));
            sum += n;
        }
        // The tabs after the first must add up to the total, so no house type is missing or
        // counted twice.
        assertEquals(all, sum);
    }

    // ------------------------------------------------------------------ helpers

    private <T extends Activity> T openFromHome(int tab, Class<? extends RecyclerView.Adapter> rowAdapter) throws Exception {
        // Passes a null phone, so nobody logs in.
        return openFromHome(tab, rowAdapter, null);
    }

    /** Starts the app, agrees, logs the phone in (if any) on the home tab, and opens the first row of the tab's list. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T openFromHome(int tab, Class<? extends RecyclerView.Adapter> rowAdapter, String phone) throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        // Taps agree only on a dialog still showing that has the agree button.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.home_agree_btn) != null) {
                shown.findViewById(R.id.home_agree_btn).performClick();
            }
        }
        ViewPager[] home = new ViewPager[1];
        assertTrue(TestHost.idleUntil(() -> {
            for (ViewPager p : all(main.getWindow().getDecorView(), ViewPager.class, new ArrayList<>())) {
                // The home pager is the one whose adapter has four pages. If several match, the
                // last one found wins.
                if (p.getAdapter() != null && p.getAdapter().getCount() == 4) home[0] = p;
            }
            return home[0] != null;
        }));
        // Logging in happens after the home screen is up and before the tab is chosen.
        if (phone != null) {
            TestHost.login(phone);
        }
        // tab is the home pager's page index: 1 new homes, 2 second-hand, 3 rent.
        home[0].setCurrentItem(tab);
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(TestHost.idleUntil(() -> {
            for (RecyclerView r : all(main.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>())) {
                // The list is found by its adapter's class and must already have children, since
                // the rows are tapped below.
                if (rowAdapter.isInstance(r.getAdapter()) && r.getChildCount() > 0) list[0] = r;
            }
            return list[0] != null;
        }));
        Intent[] found = new Intent[1];
        // a login refreshes the home lists: tap again on the rows the refresh brings until a detail opens
        assertTrue(TestHost.idleUntil(() -> {
            // Looks up the list again on each poll, because a refresh may have replaced the one
            // found before.
            for (RecyclerView r : all(main.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>())) {
                if (rowAdapter.isInstance(r.getAdapter()) && r.getChildCount() > 0) list[0] = r;
            }
            // Taps rows in order until one of them starts a detail screen.
            for (int i = 0; i < list[0].getChildCount() && found[0] == null; i++) {
                list[0].getChildAt(i).performClick();
                // Drains every start the tap caused. Only an intent whose class name ends in
                // "DetailsActivity" counts.
                for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
                    if (started.getComponent() != null && started.getComponent().getClassName().endsWith("DetailsActivity")) found[0] = started;
                }
            }
            return found[0] != null;
        }));
        Intent next = found[0];
        try {
            // Builds the screen from the class named in the intent. The unchecked cast gives back
            // the type the caller expects.
            T d = (T) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // A screen with lin_content is ready when that view is visible. A screen without it is
            // ready once its title has text.
            assertTrue(TestHost.idleUntil(() -> d.findViewById(R.id.lin_content) == null
                    ? text(d, R.id.tv_title).length() > 0 : d.findViewById(R.id.lin_content).getVisibility() == View.VISIBLE));
            // Leaves time for the rest of the detail's loading after the ready check.
            TestHost.idleFor(300);
            return d;
        } catch (ClassNotFoundException e) {
            // The class name came from a started intent, so a missing class fails the test as an
            // assertion.
            throw new AssertionError(e);
        }
    }

    /** Taps "next" until the condition holds for the listing shown, at most through the list. */
    private static void stepRightUntil(Activity d, java.util.function.BooleanSupplier condition) {
        // At most ten taps on "next", each followed by half a second of idling. The condition is
        // checked before every tap.
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
            d.findViewById(R.id.lin_right).performClick();
            TestHost.idleFor(500);
        }
        // Fails if the condition never held within those steps.
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the main looper one second ahead: delayed posts (map search answers, page scrolling) come due. */
    private static void settle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static <T extends View> List<T> all(View v, Class<T> c, List<T> out) {
        // Collects depth-first, root before children, so get(0) on the result is the first match
        // in layout order.
        if (c.isInstance(v)) out.add(c.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), c, out);
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int rows(View recycler) {
        RecyclerView r = (RecyclerView) recycler;
        // Counts adapter items, not laid-out children. A null view or a missing adapter counts as
        // 0.
        return r == null || r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    private static boolean anyRows(Activity a) {
        for (RecyclerView r : all(a.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>())) {
            if (rows(r) > 0) return true;
        }
        return false;
    }

    private static ViewGroup tabsContainer(View tabLayout) {
        // The tab views sit inside the tab layout's first child.
        return (ViewGroup) ((ViewGroup) tabLayout).getChildAt(0);
    }

    private static int tabCount(View tabLayout) {
        return tabsContainer(tabLayout).getChildCount();
    }

    private static void tapTab(View tabLayout, int i) {
        tabsContainer(tabLayout).getChildAt(i).performClick();
    }

    private static String tabTitle(View tabLayout, int i) {
        // The title is the first TextView found within the tab's view.
        return all(tabsContainer(tabLayout).getChildAt(i), TextView.class, new ArrayList<>()).get(0).getText().toString();
    }

    private static void clickCurrentPage(View banner) {
        // Clicks the current page of the banner's first ViewPager, the same way a user tap on the
        // banner would.
        pageView(all(banner, ViewPager.class, new ArrayList<>()).get(0)).performClick();
    }

    private static RecyclerView currentRecycler(ViewPager pager) {
        // The first RecyclerView inside the pager's current page.
        return all(pageView(pager), RecyclerView.class, new ArrayList<>()).get(0);
    }

    /** The view of the pager's current page, once its scrolling (drawn frames here) has come to the page. */
    private static View pageView(ViewPager pager) {
        settle();
        // Two computeScroll calls let the pager's scroller finish where no frames are drawn.
        pager.computeScroll();
        pager.computeScroll();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The current page is the child whose left edge equals scrollX, e.g. with 1080-px
            // pages page 1 sits at 1080.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no current page");
    }

    private String agentCodeOf(ErShouFangDetailsActivity d, View row) throws Exception {
        // The row shows only the agent's name, which is matched against the backend's expert list
        // to get the code.
        String name = ((TextView) row.findViewById(R.id.text_name)).getText().toString();
        JSONArray experts = new JSONObject(TestHost.post("fangyuan-api/app/property/propertyDetailByNo",
                "{\"propertyNo\":\"" + d.getIntent().getStringExtra("propertyNo") + "\",\"sourceType\":\"SALE\"}"))
                .getJSONObject("data").getJSONArray("propertyZhuanJiaList");
        for (int i = 0; i < experts.length(); i++) {
            if (experts.getJSONObject(i).getString("userName").equals(name)) return experts.getJSONObject(i).getString("userCode");
        }
        // Fails with the name when no expert matches it.
        throw new AssertionError(name);
    }

    private static JSONObject poi(String name) throws Exception {
        // pois.json is read from the same package path as the PoiSearch class, the source of the
        // map data this test compares against.
        java.io.InputStream in = com.baidu.mapapi.search.poi.PoiSearch.class.getResourceAsStream("pois.json");
        JSONArray places = new JSONArray(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        for (int i = 0; i < places.length(); i++) {
            if (places.getJSONObject(i).getString("name").equals(name)) return places.getJSONObject(i);
        }
        // Fails with the name when pois.json has no place of that name.
        throw new AssertionError(name);
    }

    /** Whether the logged-in user's collection or browse history (first page) on the backend holds the listing. */
    private static boolean listed(String what, String no) {
        try {
            // Asks for the first 50 entries of the list, e.g. "collect" or "preview", authorised
            // as the logged-in user.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    TestHost.backend().baseUrl() + "userCenter-api/user/" + what + "/list").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("Authorization", ConstantValue.ACCESS_TOKEN);
            c.getOutputStream().write("{\"pageNum\":1,\"pageSize\":50}".getBytes());
            try (java.io.InputStream in = c.getInputStream()) {
                // Looks for the number in quotes, so "SHS0001" is not found inside "SHS00011".
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("\"" + no + "\"");
            }
        } catch (java.io.IOException e) {
            // An IOException becomes an AssertionError so the method can be used inside idleUntil
            // lambdas, which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }
}
