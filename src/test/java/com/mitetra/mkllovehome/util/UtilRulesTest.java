package com.mitetra.mkllovehome.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.beans.EMUserInfoBean;
import com.mitetra.mkllovehome.beans.EmGroupInfoBean;
import com.mitetra.mkllovehome.beans.LocalCityInfo;
import com.mitetra.mkllovehome.beans.SearchHistoryBean;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.manager.UserLoginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

/** The rules the screens rest on: JSON parsing, response payloads, the local database, the city, request errors. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void gsonParsesGoodJsonAndGivesNullForEmptyOrBad() {
        LocalCityInfo city = GsonUtils.getEntity("{\"cityId\":1,\"cityName\":\"杭州\"}", LocalCityInfo.class);
        assertEquals(1, city.cityId);
        assertEquals("杭州", GsonUtils.getEntity(GsonUtils.object2Str(city), LocalCityInfo.class).cityName);
        assertNull(GsonUtils.getEntity("", LocalCityInfo.class));
        assertNull(GsonUtils.getEntity("{\"cityId\":", LocalCityInfo.class));

        List<LocalCityInfo> list = GsonUtils.parseString2List("[{\"cityName\":\"上海\"},{\"cityName\":\"杭州\"}]", LocalCityInfo.class);
        assertEquals("杭州", list.get(1).cityName);
        assertNull(GsonUtils.parseString2List("", LocalCityInfo.class));
        assertNull(GsonUtils.parseString2List("{\"cityName\":\"上海\"}", LocalCityInfo.class));
    }

    @Test
    public void dataStrIsThePayloadOnlyForCode200WithData() throws Exception {
        assertEquals("{\"a\":1}", FYResponseDataDeal.getDataStr(new JSONObject("{\"code\":200,\"data\":{\"a\":1}}")));
        assertEquals("[]", FYResponseDataDeal.getDataStr(new JSONObject("{\"code\":200,\"data\":[]}")));
        assertEquals("", FYResponseDataDeal.getDataStr(new JSONObject("{\"code\":500,\"data\":{\"a\":1}}")));
        assertEquals("", FYResponseDataDeal.getDataStr(new JSONObject("{\"code\":200}")));
        assertEquals("", FYResponseDataDeal.getDataStr(new JSONObject("{\"code\":200,\"data\":null}")));
    }

    private static SearchHistoryBean search(String key, String type, long date) {
        return new SearchHistoryBean(null, key, type, date, null);
    }

    @Test
    public void searchHistoryKeepsOneRowPerKeyNewestFirstAndDeletesByType() {
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        db.deleteSearchHistoryByType("secondhand");
        db.deleteSearchHistoryByType("rent");
        db.insertSearchHistory(search("万科", "secondhand", 1000));
        db.insertSearchHistory(search("绿地", "secondhand", 2000));
        db.insertSearchHistory(search("万科", "rent", 2500));
        db.insertSearchHistory(search("万科", "secondhand", 3000));

        List<SearchHistoryBean> secondhand = db.querySearchHistoryByType("secondhand");
        assertEquals(2, secondhand.size());
        assertEquals("万科", secondhand.get(0).getSearchKey());
        assertEquals("绿地", secondhand.get(1).getSearchKey());

        db.deleteSearchHistoryByType("secondhand");
        assertTrue(db.querySearchHistoryByType("secondhand").isEmpty());
        assertEquals(1, db.querySearchHistoryByType("rent").size());
    }

    @Test
    public void userAndGroupInfoRoundTripAndReplaceByName() {
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        db.insertEMUserInfo(new EMUserInfoBean(null, "agent_x1", "老王", "a.png", "p.png", "E1", "Z1", "一店", 1));
        db.insertEMUserInfo(new EMUserInfoBean(null, "agent_x1", "王经理", "a.png", "p.png", "E1", "Z1", "二店", 1));
        EMUserInfoBean user = db.queryEMUserInfo("agent_x1");
        assertEquals("王经理", user.getNickName());
        assertEquals("二店", user.getAffiliatedStore());
        assertNull(db.queryEMUserInfo("agent_none"));

        EmGroupInfoBean group = new EmGroupInfoBean();
        group.setGroupsId("g-77");
        group.setBzGroupShowName("王经理");
        group.setCreated(1700000000000L);
        db.insertEMGroupInfo(group);
        EmGroupInfoBean read = db.queryEMGroupInfo("g-77");
        assertEquals("王经理", read.getBzGroupShowName());
        assertEquals(Long.valueOf(1700000000000L), read.getCreated());
    }

    @Test
    public void settingTheCityMakesItCurrentAndItIsRestoredOnTheNextStart() {
        TestHost.backend();
        long id = ConstantValue.CITY_ID;
        String name = ConstantValue.CITY_NAME;
        String lat = ConstantValue.CITY_LAT;
        String lng = ConstantValue.CITY_LNG;
        try {
            CitySwitchTool.setCityListStr("[{\"cityId\":2,\"cityName\":\"上海\"},{\"cityId\":1,\"cityName\":\"杭州\",\"lat\":\"30.27\",\"lng\":\"120.15\"}]");
            CitySwitchTool.setCityInfo(CitySwitchTool.getCityList().get(1));
            assertEquals(1, ConstantValue.CITY_ID);
            assertEquals("1", ConstantValue.CUR_CITY_ID);
            assertEquals("杭州", ConstantValue.CITY_NAME);
            assertEquals("30.27", ConstantValue.CITY_LAT);

            ConstantValue.CITY_ID = 2;
            ConstantValue.CITY_NAME = "上海";
            CitySwitchTool.restoreCityInfo();
            assertEquals(1, ConstantValue.CITY_ID);
            assertEquals("杭州", ConstantValue.CITY_NAME);
        } finally {
            ConstantValue.CITY_ID = id;
            ConstantValue.CUR_CITY_ID = String.valueOf(id);
            ConstantValue.CITY_NAME = name;
            ConstantValue.CITY_LAT = lat;
            ConstantValue.CITY_LNG = lng;
        }
    }

    @Test
    public void failedRequestsToastOnNoNetworkAndRefreshAnExpiredTokenOnAuthFailure() throws Exception {
        BaseResponseErrorListener listener = new BaseResponseErrorListener();
        listener.onErrorResponse(new NoConnectionError());
        assertEquals("网络连接失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        listener.onErrorResponse(new TimeoutError());
        assertEquals(1, ShadowToast.shownToastCount());
        ShadowToast.reset();
        listener.onErrorResponse(new ServerError());
        assertEquals(0, ShadowToast.shownToastCount());

        BackendServer backend = TestHost.backend();
        backend.setTokenLifetime(1, 3_600_000);
        try {
            TestHost.login("13930001001");
        } finally {
            backend.setTokenLifetime(2L * 60 * 60 * 1000, 30L * 24 * 60 * 60 * 1000);
        }
        String expired = ConstantValue.ACCESS_TOKEN;
        TestHost.idleFor(20);
        try {
            listener.onErrorResponse(new AuthFailureError());
            assertTrue(TestHost.idleUntil(() -> !expired.equals(ConstantValue.ACCESS_TOKEN)));
            assertNotEquals("", ConstantValue.ACCESS_TOKEN);
        } finally {
            UserLoginManager.getInstance().initPram();
        }
    }
}
