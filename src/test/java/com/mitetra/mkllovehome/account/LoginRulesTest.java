package com.mitetra.mkllovehome.account;

import static com.mitetra.mkllovehome.account.Screens.startAgreed;
import static com.mitetra.mkllovehome.account.Screens.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.LoginSmsCodeActivity;
import com.mitetra.mkllovehome.activitys.MainActivity;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.util.LoginUtil;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/** Token refresh at start and the login rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    private static final long HOUR = 60L * 60 * 1000;
    private BackendServer backend;
    /**
     * JUnit builds a new instance for each test method, so the list starts empty each time.
     * Assertions compare the whole list, so an extra event fails the test.
     */
    private final List<String> events = new ArrayList<>();
    private final UserLoginManager.LoginStatObserver observer = new UserLoginManager.LoginStatObserver() {
        public void onLoginSuccess() {
            events.add("login");
        }

        public void onChanged() {
            events.add("changed");
        }

        public void onExited() {
            events.add("exit");
        }
    };

    @Before
    public void setUp() {
        backend = TestHost.backend();
        // Cleared so a token left behind by an earlier test cannot make a check pass.
        ConstantValue.ACCESS_TOKEN = null;
        UserLoginManager.getInstance().addObserver(observer);
    }

    @After
    public void tearDown() {
        UserLoginManager.getInstance().deleteObserver(observer);
        TestHost.closeScreens();
    }

    /** A login the backend issues with these lifetimes (negative: already expired), as the app stored it. */
    private String storedLogin(String phone, long accessMillis, long refreshMillis) throws Exception {
        // Lifetimes are set before the login is issued. The finally block restores 2 h access and
        // 30 day refresh even if issuing fails, so later tests get normal tokens.
        backend.setTokenLifetime(accessMillis, refreshMillis);
        try {
            String data = TestHost.issuedLogin(phone);
            SharedPreferenceUtils.setString("userLoginInfo", data);
            return data;
        } finally {
            backend.setTokenLifetime(2 * HOUR, 30 * 24 * HOUR);
        }
    }

    private static String stored(String field) throws Exception {
        // The "{}" default makes a missing login give empty strings from optString instead of an
        // exception.
        return new JSONObject(SharedPreferenceUtils.getString("userLoginInfo", "{}")).optString(field);
    }

    @Test
    public void atStartAnExpiredAccessTokenIsRefreshed() throws Exception {
        // The access token expired an hour ago but the refresh token is valid for another hour, so
        // initLoginInfo must fetch a new access token. The answer arrives on another thread, so
        // the test idles until the token changes.
        String old = new JSONObject(storedLogin("13913000201", -HOUR, HOUR)).getString("accessToken");
        LoginUtil.initLoginInfo(RuntimeEnvironment.getApplication());
        assertTrue(TestHost.idleUntil(() -> ConstantValue.ACCESS_TOKEN != null && !old.equals(ConstantValue.ACCESS_TOKEN)));
        // The refreshed token, and an expiry in the future, must also be written back into the
        // stored login.
        assertEquals(ConstantValue.ACCESS_TOKEN, stored("accessToken"));
        assertTrue(Long.parseLong(stored("accessTokenExp")) > System.currentTimeMillis());

        // A later start must show the refreshed login on the Me tab by its phone number.
        MainActivity main = startAgreed();
        tapTab(main, "我的");
        assertEquals("13913000201", ((TextView) main.findViewById(R.id.tv_me_name)).getText().toString());
    }

    @Test
    public void initLoginInfoKeepsALiveTokenAndDropsAnExpiredLogin() throws Exception {
        // A live access token is used as it is, and storage is left unchanged; both are checked
        // right away, without idling.
        String live = new JSONObject(storedLogin("13913000202", HOUR, HOUR)).getString("accessToken");
        LoginUtil.initLoginInfo(RuntimeEnvironment.getApplication());
        assertEquals(live, ConstantValue.ACCESS_TOKEN);
        assertEquals(live, stored("accessToken"));

        // With both tokens expired, the login is dropped: the token is cleared, storage is emptied
        // and the chat client is logged out.
        storedLogin("13913000203", -HOUR, -HOUR);
        LoginUtil.initLoginInfo(RuntimeEnvironment.getApplication());
        assertNull(ConstantValue.ACCESS_TOKEN);
        assertEquals("", SharedPreferenceUtils.getString("userLoginInfo", ""));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void loginSuccessStoresTheLoginAndNotifies() throws Exception {
        String data = TestHost.login("13913000204");
        JSONObject user = new JSONObject(data).getJSONObject("userLocal");
        assertEquals(data, SharedPreferenceUtils.getString("userLoginInfo", ""));
        assertEquals(new JSONObject(data).getString("accessToken"), ConstantValue.ACCESS_TOKEN);
        assertEquals(user.getString("id"), ConstantValue.USER_CODE);
        assertEquals(user.getString("imUserName"), EMClient.getInstance().getCurrentUser());
        assertTrue(UserLoginManager.getInstance().checkUser());
        // Exactly one "login" event and no "changed" event.
        assertEquals(List.of("login"), events);
    }

    @Test
    public void checkUserAndLoginFallsBackToTheSmsScreen() throws Exception {
        // A bare Activity with no intent serves as the caller; TestHost.open records it so
        // tearDown closes it.
        Activity activity = TestHost.open(Activity.class, null);
        // When logged out, the call returns false and starts the SMS screen, passing the caller's
        // tag as comeFrom.
        assertFalse(UserLoginManager.getInstance().checkUserAndLogin(activity, "collectItem"));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginSmsCodeActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("collectItem", login.getStringExtra("comeFrom"));

        TestHost.login("13913000205");
        // Once logged in, the call returns true and starts nothing, so no intent is recorded.
        assertTrue(UserLoginManager.getInstance().checkUserAndLogin(activity, "collectItem"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logoutClearsTheLoginAndTheChat() throws Exception {
        TestHost.login("13913000206");
        UserLoginManager.getInstance().exit();
        assertEquals("", SharedPreferenceUtils.getString("userLoginInfo", ""));
        assertNull(ConstantValue.ACCESS_TOKEN);
        assertNull(ConstantValue.EASE_USERNAME);
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertFalse(UserLoginManager.getInstance().checkUser());
        // Events arrive as login and then exit, with no "changed" in between.
        assertEquals(List.of("login", "exit"), events);
    }
}
