/*
 * Drives the help-me-find-a-house form end to end under Robolectric against the TestHost backend,
 * one test per path. The first test walks route, choices, login, agreement, results and the two
 * taps on a result. The second test checks only the form's validation order. Both tests tick the
 * form's grid sections through pick() and read adapter rows through row(). Screens started from
 * the application are read through next(), while starts tied to one screen are read from that
 * activity's own shadow.
 */
package com.mitetra.mkllovehome.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.agreement.AgreementManager;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.activitys.ErShouFangDetailsActivity;
import com.mitetra.mkllovehome.activitys.FindResultActivity;
import com.mitetra.mkllovehome.activitys.HelpMeFindHouseActivity;
import com.mitetra.mkllovehome.activitys.LoginSmsCodeActivity;
import com.mitetra.mkllovehome.activitys.MainActivity;
import com.mitetra.mkllovehome.activitys.UpdateGuideActivity;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.router.RouterUtils;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Help me find a house: the route opens the form; rooms, budget, districts and features go to the backend's match. */
@RunWith(RobolectricTestRunner.class)
public class HelpFindHouseTest {
    /**
     * Application shadow whose queue of started activities next() and the drain loop in the first
     * test consume.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @After
    public void closeScreens() {
        TestHost.closeScreens();
    }

    private Intent next() {
        Intent[] next = new Intent[1];
        // A one-element array holds the result because a lambda cannot assign a local variable.
        // The assignment inside the condition keeps the intent that ended the wait, so each call
        // takes exactly one queued start off the queue.
        TestHost.idleUntil(() -> (next[0] = app.getNextStartedActivity()) != null);
        return next[0];
    }

    /** Ticks the grid item with this label in one of the form's GridSectionViews. */
    private void pick(View section, String label) {
        // Each item view is built fresh with getView(i, null, grid) rather than taken from the
        // laid-out children, so the click goes through whatever listener the adapter wires there.
        // An unmatched label reaches the AssertionError below, so a mistyped label fails the test
        // instead of silently picking nothing.
        android.widget.GridView grid = section.findViewById(R.id.gridview_section);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            TextView box = item.findViewById(R.id.checkbox_tag);
            if (label.equals(box.getText().toString())) {
                box.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // Creates and binds a holder straight from the adapter, so any position can be read
        // without the RecyclerView having laid it out. Each call yields a new, separate holder.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
        rv.getAdapter().bindViewHolder(h, position);
        return h;
    }

    @Test
    public void formAsksForLoginAndConsentThenShowsMatchesThatOpen() throws Exception {
        TestHost.backend();
        // Login is cleared and the guide version and consent are stored before MainActivity opens,
        // so the form is reached as a logged-out user.
        UserLoginManager.getInstance().cleanUserLoginInfo();
        SharedPreferenceUtils.setInt(ConstantValue.UPDATE_GUIDE_VERSION, UpdateGuideActivity.nowGuideVersion);
        AgreementManager.getInstance().getAgreementService().agreeSuccess(RuntimeEnvironment.getApplication());
        MainActivity main = TestHost.open(MainActivity.class, null);
        TestHost.idleFor(500);
        // Empty loop body: it drains every start queued while MainActivity came up, so next()
        // below sees only what the route itself starts.
        while (app.getNextStartedActivity() != null) {
        }
        RouterUtils.navigation(Uri.parse("mklij://lovehome/app/findhouse"), main);
        Intent form = next();
        assertEquals(HelpMeFindHouseActivity.class.getName(), form.getComponent().getClassName());
        HelpMeFindHouseActivity find = TestHost.open(HelpMeFindHouseActivity.class, form);

        pick(find.findViewById(R.id.gv_room), "1室");
        pick(find.findViewById(R.id.gv_price), "300-500万");
        pick(find.findViewById(R.id.gv_type), "近学校");
        find.findViewById(R.id.gv_dis).performClick();
        Dialog districts = ShadowDialog.getLatestDialog();
        ListView areas = districts.findViewById(R.id.lv_third_section);
        // Position 1 and id 1 pick the second area row of the dialog. Confirming writes the choice
        // into tv_dis as two parts joined by a hyphen, which the regex checks and which every
        // result row must later equal exactly.
        areas.performItemClick(null, 1, 1);
        districts.findViewById(R.id.button_confirm).performClick();
        String district = ((TextView) find.findViewById(R.id.tv_dis)).getText().toString().trim();
        assertTrue(district.matches(".+-.+"));

        // The first commit is logged out, so it shows a toast and starts the login screen. After
        // TestHost.login the phone field shows the number. The second commit then stops at the
        // unticked agreement, and only the third, after cb_agree, starts the result screen.
        find.findViewById(R.id.tv_commit).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginSmsCodeActivity.class.getName(), next().getComponent().getClassName());
        TestHost.login("13916000101");
        assertEquals("13916000101", ((TextView) find.findViewById(R.id.tv_phone)).getText().toString());
        find.findViewById(R.id.tv_commit).performClick();
        assertEquals("请勾选允许经纪人联系您", ShadowToast.getTextOfLatestToast());
        find.findViewById(R.id.cb_agree).performClick();
        find.findViewById(R.id.tv_commit).performClick();
        // Read from the form's own shadow, so this start is tied to the form and not to the
        // application queue that next() drains.
        Intent result = shadowOf(find).getNextStartedActivity();
        assertEquals(FindResultActivity.class.getName(), result.getComponent().getClassName());

        FindResultActivity r = TestHost.open(FindResultActivity.class, result);
        RecyclerView list = r.findViewById(R.id.rv_content);
        // The adapter is set only once the match data has loaded, so rows are not read before this
        // wait succeeds.
        assertTrue(TestHost.idleUntil(() -> list.getAdapter() != null));
        RecyclerView.ViewHolder first = row(list, 0);
        // a district's area ("district-area") matches that area's listings only
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertEquals(district, ((TextView) row(list, i).itemView.findViewById(R.id.tv_info)).getText().toString().trim());
        }
        first.itemView.findViewById(R.id.lin_top).performClick();
        Intent estate = shadowOf(r).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), estate.getComponent().getClassName());
        assertTrue(estate.getStringExtra("URL").startsWith(URLConstant.H5_XIAOQU_INFO));
        // Each estate row holds its own nested rv_house list. Clicking that list's first listing
        // must open the detail screen with a non-empty propertyNo.
        row(first.itemView.findViewById(R.id.rv_house), 0).itemView.performClick();
        Intent listing = shadowOf(r).getNextStartedActivity();
        assertEquals(ErShouFangDetailsActivity.class.getName(), listing.getComponent().getClassName());
        assertTrue(listing.getStringExtra("propertyNo").length() > 0);
        // The two clicks above started exactly two screens and nothing more.
        assertNull(shadowOf(r).getNextStartedActivity());
    }

    /** The form's checks run in order and stop at the first gap: rooms, then budget, then districts; nothing opens. */
    @Test
    public void formNamesTheFirstMissingChoice() throws Exception {
        // The user is logged in and the agreement is ticked first, so the only checks left to fail
        // are the three choices. Each commit shows the toast for the earliest one still unfilled.
        TestHost.backend();
        TestHost.login("13916000102");
        HelpMeFindHouseActivity find = TestHost.open(HelpMeFindHouseActivity.class, null);
        find.findViewById(R.id.cb_agree).performClick();
        View commit = find.findViewById(R.id.tv_commit);
        commit.performClick();
        assertEquals("请选择您想买的户型", ShadowToast.getTextOfLatestToast());
        pick(find.findViewById(R.id.gv_room), "2室");
        commit.performClick();
        assertEquals("请选择您的总价预算", ShadowToast.getTextOfLatestToast());
        pick(find.findViewById(R.id.gv_price), "200万以下");
        commit.performClick();
        assertEquals("请选择您想买的区域", ShadowToast.getTextOfLatestToast());
        // the district dialog confirmed with nothing ticked still leaves no district
        find.findViewById(R.id.gv_dis).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        commit.performClick();
        assertEquals("请选择您想买的区域", ShadowToast.getTextOfLatestToast());
        // None of the five commits started a screen.
        assertNull(shadowOf(find).getNextStartedActivity());
    }
}
