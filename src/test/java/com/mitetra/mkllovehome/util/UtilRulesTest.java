/*
 * Tests three utilities without opening a screen. It covers DBManager's agent and group rows,
 * CitySwitchTool's current-city statics and how they are restored, and which Volley errors
 * BaseResponseErrorListener turns into a toast. The city test saves ConstantValue's statics first
 * and puts them back in a finally block, because every other test in the process shares them.
 */
package com.mitetra.mkllovehome.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.beans.EMUserInfoBean;
import com.mitetra.mkllovehome.beans.EmGroupInfoBean;
import com.mitetra.mkllovehome.constant.ConstantValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the screens rest on: the local database, the city, request errors. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void userAndGroupInfoRoundTripAndReplaceByName() {
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        // Two inserts use the same user name, agent_x1. The query then returns the second row's
        // nickname and store, so a later insert replaces the earlier one.
        db.insertEMUserInfo(new EMUserInfoBean(null, "agent_x1", "老王", "a.png", "p.png", "E1", "Z1", "一店", 1));
        db.insertEMUserInfo(new EMUserInfoBean(null, "agent_x1", "王经理", "a.png", "p.png", "E1", "Z1", "二店", 1));
        EMUserInfoBean user = db.queryEMUserInfo("agent_x1");
        assertEquals("王经理", user.getNickName());
        assertEquals("二店", user.getAffiliatedStore());
        // An unknown name yields null rather than an empty bean.
        assertNull(db.queryEMUserInfo("agent_none"));

        EmGroupInfoBean group = new EmGroupInfoBean();
        group.setGroupsId("g-77");
        group.setBzGroupShowName("王经理");
        // 1700000000000 is far beyond the int range, so reading it back unchanged shows the full
        // long value survives the database.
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
            // Two cities as JSON: index 0 is 上海 with no coordinates, and index 1 is 杭州 with id 1
            // and coordinates.
            CitySwitchTool.setCityListStr("[{\"cityId\":2,\"cityName\":\"上海\"},{\"cityId\":1,\"cityName\":\"杭州\",\"lat\":\"30.27\",\"lng\":\"120.15\"}]");
            CitySwitchTool.setCityInfo(CitySwitchTool.getCityList().get(1));
            assertEquals(1, ConstantValue.CITY_ID);
            // setCityInfo fills CITY_ID and its string copy CUR_CITY_ID together.
            assertEquals("1", ConstantValue.CUR_CITY_ID);
            assertEquals("杭州", ConstantValue.CITY_NAME);
            assertEquals("30.27", ConstantValue.CITY_LAT);

            // The statics are overwritten with another city. restoreCityInfo still brings back 杭州,
            // so setCityInfo must have stored the city somewhere beyond these statics.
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
    public void failedRequestsToastOnNoNetworkOrTimeout() {
        BaseResponseErrorListener listener = new BaseResponseErrorListener();
        // Only the no-connection and timeout errors show a toast, and a server error shows none.
        // Resetting between calls makes each count cover exactly one call.
        listener.onErrorResponse(new NoConnectionError());
        assertEquals("网络连接失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        listener.onErrorResponse(new TimeoutError());
        assertEquals(1, ShadowToast.shownToastCount());
        ShadowToast.reset();
        listener.onErrorResponse(new ServerError());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
