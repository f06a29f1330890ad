package com.mitetra.mkllovehome.account;

import static com.mitetra.mkllovehome.account.Screens.next;
import static com.mitetra.mkllovehome.account.Screens.startAgreed;
import static com.mitetra.mkllovehome.account.Screens.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.mitetra.agreement.AgreementConfig;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.AboutOurActivity;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.activitys.FeedbackActivity;
import com.mitetra.mkllovehome.activitys.InvitationCodeActivity;
import com.mitetra.mkllovehome.activitys.MainActivity;
import com.mitetra.mkllovehome.activitys.UserInfoActivity;
import com.mitetra.mkllovehome.dialog.CancellationUserDialog;
import com.mitetra.mkllovehome.dialog.CheckInvitationDialog;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** User info, log out, cancel account, feedback, invitation code, about; from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        // backend() starts the server only once and re-points the app's URL constants on every
        // call; the field is kept so tests can read what the backend recorded, such as feedbacks.
        backend = TestHost.backend();
    }

    @After
    public void tearDown() {
        TestHost.closeScreens();
    }

    /**
     * A null phone leaves the app logged out; otherwise the login happens after the main screen is
     * up and before the tab is tapped.
     */
    private static MainActivity startOnMeTab(String phone) throws Exception {
        MainActivity main = startAgreed();
        if (phone != null) {
            TestHost.login(phone);
        }
        tapTab(main, "我的");
        return main;
    }

    private static UserInfoActivity openUserInfo(MainActivity main) {
        main.findViewById(R.id.me_login).performClick();
        return next(main, UserInfoActivity.class);
    }

    /**
     * The stored login JSON keeps the user id under userLocal.id; comparing ids taken before and
     * after shows whether a new account was created.
     */
    private static String userId(String loginJson) throws Exception {
        return new JSONObject(loginJson).getJSONObject("userLocal").getString("id");
    }

    @Test
    public void userInfoShowsThePhoneAndLogsOut() throws Exception {
        String phone = "13913000101";
        MainActivity main = startOnMeTab(phone);
        UserInfoActivity info = openUserInfo(main);
        assertEquals(phone, ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());

        // Logging out must finish the info screen, log out of the chat client and reset the Me tab
        // name to the logged-out label.
        info.findViewById(R.id.rl_exit_login).performClick();
        assertTrue(info.isFinishing());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.tv_me_name)).getText().toString());
    }

    @Test
    public void cancellingTheAccountDeletesItAndLogsOut() throws Exception {
        String phone = "13913000102";
        MainActivity main = startOnMeTab(phone);
        String before = userId(SharedPreferenceUtils.getString("userLoginInfo", ""));
        UserInfoActivity info = openUserInfo(main);
        info.findViewById(R.id.rl_user_remove).performClick();
        CancellationUserDialog dialog = (CancellationUserDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancellation_confirm).performClick();

        // Cancelling goes through the backend, so the test waits up to 10 s for the info screen to
        // finish instead of checking at once.
        assertTrue(TestHost.idleUntil(info::isFinishing));
        assertEquals("", SharedPreferenceUtils.getString("userLoginInfo", ""));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // Logging the same number in again gives a different user id, which shows the old account
        // was deleted and not only logged out.
        assertNotEquals(before, userId(TestHost.login(phone)));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        String phone = "13913000103";
        UserInfoActivity info = openUserInfo(startOnMeTab(phone));
        info.findViewById(R.id.rl_feedback).performClick();
        FeedbackActivity feedback = next(info, FeedbackActivity.class);

        // A first save with empty content must be refused with the toast checked below.
        feedback.findViewById(R.id.save).performClick();
        assertEquals("反馈信息不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feed_content)).setText("地图找房很好用");
        feedback.findViewById(R.id.save).performClick();
        assertTrue(TestHost.idleUntil(feedback::isFinishing));
        // The backend records feedback as "phone: text", so finding this entry shows the request
        // carried both the user and the content.
        assertTrue(backend.feedbacks().contains(phone + ": 地图找房很好用"));
    }

    @Test
    public void invitationCodeChecksStatusThenBindsAValidCode() throws Exception {
        MainActivity main = startOnMeTab("13913000104");
        main.findViewById(R.id.rl_invitation_code).performClick();
        // The invitation screen opens only after a status answer arrives, so the test waits for a
        // started activity before calling next.
        assertTrue(TestHost.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        InvitationCodeActivity invite = next(main, InvitationCodeActivity.class);

        ((EditText) invite.findViewById(R.id.edit_code)).setText("NOPE99");
        // An unknown code must bring back the backend's "not found" message as a toast.
        invite.findViewById(R.id.text_affirm).performClick();
        assertTrue(TestHost.idleUntil(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast())));

        ((EditText) invite.findViewById(R.id.edit_code)).setText("INV001");
        // A valid code first shows a confirmation dialog with the inviter's name; the code is
        // bound only through the dialog's confirm button.
        invite.findViewById(R.id.text_affirm).performClick();
        assertTrue(TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CheckInvitationDialog));
        CheckInvitationDialog dialog = (CheckInvitationDialog) ShadowDialog.getLatestDialog();
        assertEquals("赵涛", ((TextView) dialog.findViewById(R.id.text_name)).getText().toString());
        dialog.findViewById(R.id.text_affirm).performClick();
        assertTrue(TestHost.idleUntil(invite::isFinishing));
        // After binding, the screen finishes and opens a web page whose URL carries the bound
        // code.
        Intent page = shadowOf(invite).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("URL").contains("inviteCode=INV001"));

        // A second tap on the entry is refused with a toast, because the account now has a code.
        main.findViewById(R.id.rl_invitation_code).performClick();
        assertTrue(TestHost.idleUntil(() -> "您已填写过邀请码".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreement() throws Exception {
        MainActivity main = startOnMeTab(null);
        main.findViewById(R.id.rl_me_about).performClick();
        AboutOurActivity about = next(main, AboutOurActivity.class);
        // Only the end of the text is checked, so any label in front of the version still passes.
        assertTrue(((TextView) about.findViewById(R.id.tv_about_version)).getText().toString().endsWith("V3.2.1"));

        about.findViewById(R.id.rl_about_agreement).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        // The agreement entry must open the web view on the URL defined in AgreementConfig.
        assertEquals(AgreementConfig.USER_AGREEMENT_WEB_URL, page.getStringExtra("URL"));
    }
}
