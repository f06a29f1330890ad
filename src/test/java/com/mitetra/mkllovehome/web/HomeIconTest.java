/*
 * Checks that the home tab's icon grid and sliding row, filled from the TestHost backend, start
 * the right screen or show the right toast for each icon. The tap() helper finds an icon by title
 * across both lists, clicks it and waits for the next started intent. Both tests wait for the grid
 * to hold its icons before tapping. The MainActivity controller is shared through a field so the
 * @After method can close it.
 */
package com.mitetra.mkllovehome.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.agreement.AgreementManager;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.activitys.ErShouFangActivity;
import com.mitetra.mkllovehome.activitys.LoginSmsCodeActivity;
import com.mitetra.mkllovehome.activitys.MainActivity;
import com.mitetra.mkllovehome.activitys.UpdateGuideActivity;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** The home tab's icons, as the backend gives them, do what their functionType says. */
@RunWith(RobolectricTestRunner.class)
public class HomeIconTest {
    /**
     * Set by each test and closed in close(), so the activity is ended even when an assertion
     * fails partway through. It stays null if a test fails before setup.
     */
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        if (main != null) {
            main.close();
        }
    }

    /** Taps the icon with this title in the grid or the sliding row; returns the next screen started (or null). */
    private Intent tap(String title, boolean opens) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Empty loop body: it drains earlier starts so the intent returned below can only come
        // from this tap.
        while (app.getNextStartedActivity() != null) {
        }
        // The grid is searched before the sliding row, so a title found in the grid wins. Every
        // adapter position is bound off-screen to read its tv_title.
        for (int list : new int[]{R.id.icon_recycler, R.id.page_recycler}) {
            RecyclerView rv = main.get().findViewById(list);
            RecyclerView.Adapter adapter = rv.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(i));
                adapter.bindViewHolder(h, i);
                if (title.equals(((android.widget.TextView) h.itemView.findViewById(R.id.tv_title)).getText().toString())) {
                    h.itemView.performClick();
                    Intent[] next = new Intent[1];
                    // With opens false the condition is true at once and next[0] stays null. For
                    // example, tapping the mini-program icon returns null, and that test checks
                    // its toast instead.
                    TestHost.idleUntil(() -> !opens || (next[0] = app.getNextStartedActivity()) != null);
                    return next[0];
                }
            }
        }
        throw new AssertionError("no icon " + title);
    }

    @Test
    public void iconsRouteOpenPagesAndTheMiniProgram() {
        TestHost.backend();
        SharedPreferenceUtils.setInt(ConstantValue.UPDATE_GUIDE_VERSION, UpdateGuideActivity.nowGuideVersion);
        AgreementManager.getInstance().getAgreementService().agreeSuccess(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView grid = main.get().findViewById(R.id.icon_recycler);
        // The backend fills the grid asynchronously, and the test expects exactly 10 icons before
        // any tap.
        assertTrue(TestHost.idleUntil(() -> grid.getAdapter().getItemCount() == 10));

        assertEquals(ErShouFangActivity.class.getName(), tap("二手房", true).getComponent().getClassName());
        Intent web = tap("房贷计算", true);
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The loan calculator opens inside the app's web view, with price=0 ending the URL.
        assertTrue(web.getStringExtra("URL").endsWith("pagesLoanCal/index?price=0"));
        Intent outside = tap("新房专题", true);
        // This icon leaves the app: it sends an ACTION_VIEW intent whose data ends in the new-home
        // page path, rather than starting an app screen.
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertTrue(outside.getDataString().endsWith("pagesXinfang/index"));
        tap("小程序", false);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    /** An icon marked checkLogin sends a logged-out user to login instead of its page. */
    @Test
    public void loginIconAsksLoggedOutUserToLogIn() {
        TestHost.backend();
        // Login is cleared so that the icon's login check sends the user to login.
        UserLoginManager.getInstance().cleanUserLoginInfo();
        SharedPreferenceUtils.setInt(ConstantValue.UPDATE_GUIDE_VERSION, UpdateGuideActivity.nowGuideVersion);
        AgreementManager.getInstance().getAgreementService().agreeSuccess(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView grid = main.get().findViewById(R.id.icon_recycler);
        assertTrue(TestHost.idleUntil(() -> grid.getAdapter().getItemCount() == 10));
        assertEquals(LoginSmsCodeActivity.class.getName(), tap("交易进度", true).getComponent().getClassName());
        // Only the login screen was started, not the icon's own page as well.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
