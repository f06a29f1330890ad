package com.mitetra.mkllovehome.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easecallkit.ui.EaseMultipleVideoActivity;
import com.mitetra.agreement.AgreementManager;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.activitys.ErShouFangActivity;
import com.mitetra.mkllovehome.activitys.LoginSmsCodeActivity;
import com.mitetra.mkllovehome.activitys.MainActivity;
import com.mitetra.mkllovehome.activitys.NewHouseDetailsActivity;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.router.SchemeFilterActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** Outside links (mklij://lovehome/...) through SchemeFilterActivity, RouterUtils, ARouter and RouterInterceptor. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    /**
     * Application shadow whose start queue open() drains. It is set in setUp() because each test
     * needs a fresh application.
     */
    private ShadowApplication app;

    @Before
    public void setUp() {
        TestHost.backend();
        app = shadowOf(RuntimeEnvironment.getApplication());
        // Every test starts logged out, which the invite route depends on to reach login.
        UserLoginManager.getInstance().cleanUserLoginInfo();
    }

    /** Opens the link as the phone would; MainActivity comes up first, and the route's screen (or null) is returned. */
    private Intent open(String link) {
        Robolectric.buildActivity(SchemeFilterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        List<Intent> started = new ArrayList<>();
        TestHost.idleUntil(() -> {
            for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
                // Each drained intent is put at the head, so the list is in reverse drain order.
                // Index 0 must be MainActivity and index 1 is the route's screen.
                started.add(0, i);
            }
            // Waits until a second start appears. If the wait ends with only MainActivity
            // collected, open() returns null.
            return started.size() > 1;
        });
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        return started.size() > 1 ? started.get(1) : null;
    }

    private void agree() {
        AgreementManager.getInstance().getAgreementService().agreeSuccess(RuntimeEnvironment.getApplication());
    }

    @Test
    public void routeOpensItsScreenOnlyAfterConsent() {
        // Without consent only MainActivity starts, so open() returns null.
        assertNull(open("mklij://lovehome/app/secondhand"));
        agree();
        assertEquals(ErShouFangActivity.class.getName(), open("mklij://lovehome/app/secondhand").getComponent().getClassName());

        // a link's query reaches the screen: the estate's listings, the new home's detail
        Intent estate = open("mklij://lovehome/app/secondhand?estateId=1007&estateName=" + Uri.encode("御景雅居"));
        ErShouFangActivity list = Robolectric.buildActivity(ErShouFangActivity.class, estate).setup().get();
        assertEquals("御景雅居", ((TextView) list.findViewById(R.id.editSearch)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.super_recycle_view);
        assertTrue(TestHost.idleUntil(() -> rows.getChildCount() > 0));
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.estate_name_tv)).getText().toString().contains("御景雅居"));
        Intent newHome = open("mklij://lovehome/app/newhousedetail?houseUuid=nh-0005");
        NewHouseDetailsActivity detail = Robolectric.buildActivity(NewHouseDetailsActivity.class, newHome).setup().get();
        assertTrue(TestHost.idleUntil(() -> "御景天地".contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText())));
    }

    @Test
    public void interceptorBranchesLoginWebAndMeeting() {
        agree();
        // Logged out, the invite route is sent to login, which carries the original link as its
        // data.
        Intent login = open("mklij://lovehome/app/invite");
        assertEquals(LoginSmsCodeActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("mklij://lovehome/app/invite", login.getDataString());

        // The url query is decoded before being passed on as the URL extra.
        Intent web = open("mklij://lovehome/app/webview?url=http%3A%2F%2F127.0.0.1%2Fpage");
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", web.getStringExtra("URL"));

        // The meeting route starts the video activity with channelName copied from the query.
        Intent meeting = open("mklij://lovehome/app/meeting?channelName=room7");
        assertEquals(EaseMultipleVideoActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("room7", meeting.getStringExtra("channelName"));
    }

    @Test
    public void malformedRouteFallsBackToMain() {
        agree();
        // With no path after the host, the second start is MainActivity again, along with the
        // toast for an unsupported route.
        Intent fallback = open("mklij://lovehome");
        assertEquals(MainActivity.class.getName(), fallback.getComponent().getClassName());
        assertEquals("不支持的路由地址，请检查APP版本", ShadowToast.getTextOfLatestToast());
    }
}
