/*
 * Drives the SMS login screen through the Robolectric-run app, starting each test from
 * Screens.startAgreed and reaching LoginSmsCodeActivity from a bottom tab. passCaptcha types the
 * number, taps "get code" and feeds a captcha pass into the captcha web view's message handler.
 * requestCode then waits until the backend holds a code for that number. refused instead checks
 * that the backend's last code is unchanged and that the verification toast showed. Each test
 * keeps the backend from TestHost.backend() so it can read codes back, and tearDown closes the
 * screens the test opened.
 */
package com.mitetra.mkllovehome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.mitetra.mkllovehome.account.Screens.next;
import static com.mitetra.mkllovehome.account.Screens.startAgreed;
import static com.mitetra.mkllovehome.account.Screens.tapTab;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hyphenate.chat.EMClient;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.LoginSmsCodeActivity;
import com.mitetra.mkllovehome.activitys.MainActivity;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.dialog.GetCouponDialog;
import com.mitetra.mkllovehome.view.CommonWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendServer;

/** Log in by SMS code and by WeChat, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {
    /**
     * The backend the app logs in against; requestCode and refused read the last code sent to a
     * number from it.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        // Taken before each test, so the helpers below can call lastCode during it.
        backend = TestHost.backend();
    }

    @After
    public void tearDown() {
        // Closes the screens opened through TestHost.open, so the next test starts from a fresh
        // app start.
        TestHost.closeScreens();
    }

    /** Number, "get code", and the captcha page handing over a pass (its bridge call is the host's part). */
    private static CommonWebView passCaptcha(LoginSmsCodeActivity login, String phone, String pass) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        // With a number entered, "get code" first shows the captcha web view rather than sending a
        // code; the asserts check that it is shown and has loaded NVCURL.
        login.findViewById(R.id.tv_login_get_code).performClick();
        CommonWebView captcha = login.findViewById(R.id.wv_login_captcha);
        assertEquals(View.VISIBLE, captcha.getVisibility());
        assertEquals(URLConstant.NVCURL, shadowOf(captcha).getLastLoadedUrl());
        // The pass JSON goes into the "postMessage" bridge handler as the page would send it; the
        // empty callback drops any reply.
        captcha.handlerMessage("postMessage", pass, data -> { });
        return captcha;
    }

    /** The captcha page's own pass, and the backend's code. */
    private String requestCode(LoginSmsCodeActivity login, String phone, String pass) {
        CommonWebView captcha = passCaptcha(login, phone, pass);
        // idleUntil runs the looper until a code exists for this number and the captcha view has
        // hidden. Its result is asserted, so a timeout fails the test here instead of returning a
        // null code.
        assertTrue(TestHost.idleUntil(() -> backend.lastCode(phone) != null && captcha.getVisibility() == View.GONE));
        return backend.lastCode(phone);
    }

    /** A pass the captcha page did not issue, or has used, sends no code: the backend's refusal shows. */
    private void refused(LoginSmsCodeActivity login, String phone, String pass) {
        // The code held before the attempt; it must be unchanged afterwards, proving the refused
        // pass sent nothing.
        String before = backend.lastCode(phone);
        // Clears earlier toasts, so the wait below can only see the toast from this attempt.
        ShadowToast.reset();
        CommonWebView captcha = passCaptcha(login, phone, pass);
        assertTrue(TestHost.idleUntil(() -> "请先完成安全验证".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before, backend.lastCode(phone));
        // After a refusal the captcha view stays visible, so the user can pass it again.
        assertEquals(View.VISIBLE, captcha.getVisibility());
    }

    private static void submit(LoginSmsCodeActivity login, String code) {
        ((EditText) login.findViewById(R.id.et_login_code)).setText(code);
        // Submits whatever is in the fields; an empty or wrong code is answered with a toast,
        // which the tests read.
        login.findViewById(R.id.tv_login_submit).performClick();
    }

    /** Me tab, "log in": the one-key check is unavailable, so the SMS screen opens. */
    private static LoginSmsCodeActivity openLoginFromMeTab(MainActivity main) {
        tapTab(main, "我的");
        // The logged-out Me tab shows the login entry; with no one-key login available, the next
        // started screen must be the SMS screen.
        main.findViewById(R.id.me_login).performClick();
        return next(main, LoginSmsCodeActivity.class);
    }

    @Test
    public void smsLoginFromTheMeTab() throws Exception {
        // Each test uses its own number (…01, …02, …03), so lastCode for it only sees codes sent
        // in that test.
        String phone = "13913000001";
        MainActivity main = startAgreed();
        LoginSmsCodeActivity login = openLoginFromMeTab(main);

        submit(login, requestCode(login, phone, TestHost.captcha()));
        TextView name = main.findViewById(R.id.tv_me_name);
        // Login counts as done when the Me tab shows the phone number as the name; waiting for it
        // lets the asynchronous login finish before the other checks run.
        assertTrue(TestHost.idleUntil(() -> phone.contentEquals(name.getText())));
        assertTrue(login.isFinishing());
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        assertTrue(TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GetCouponDialog));
    }

    @Test
    public void loginAskedForByTheMessageTabOpensIt() throws Exception {
        MainActivity main = startAgreed();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Tapping the messages tab while logged out starts the SMS login screen instead of
        // switching page.
        tapTab(main, "消息");
        LoginSmsCodeActivity login = next(main, LoginSmsCodeActivity.class);

        submit(login, requestCode(login, "13913000002", TestHost.captcha()));
        // After login the pager moves to page 2, the tab that asked for login.
        assertTrue(TestHost.idleUntil(() -> pager.getCurrentItem() == 2));
    }

    @Test
    public void emptyNumberOrCodeAWrongCodeAndAnUnissuedOrUsedCaptchaAreRefused() throws Exception {
        String phone = "13913000003";
        LoginSmsCodeActivity login = openLoginFromMeTab(startAgreed());
        // With no number entered, "get code" only toasts and leaves the captcha hidden.
        login.findViewById(R.id.tv_login_get_code).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.wv_login_captcha).getVisibility());

        // A pass with the right JSON shape that was not issued by TestHost.captcha is refused.
        refused(login, phone, "{\"sessionId\":\"s1\",\"sig\":\"sig-1\",\"token\":\"nvc-s1\"}");
        String pass = TestHost.captcha();
        String code = requestCode(login, phone, pass);
        // Lets 61 seconds pass on the main looper before the same pass is sent again; that pass
        // was already used by requestCode, so it must now be refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        refused(login, phone, pass);
        submit(login, "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // A code that surely differs from the real one: "000001" when the real code is "000000",
        // otherwise "000000".
        submit(login, code.equals("000000") ? "000001" : "000000");
        assertTrue(TestHost.idleUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast())));
        // A wrong code leaves no access token and keeps the login screen open.
        assertNull(ConstantValue.ACCESS_TOKEN);
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatLoginSaysWeChatIsNotInstalled() {
        LoginSmsCodeActivity login = openLoginFromMeTab(startAgreed());
        // WeChat is not installed under the test runner, so the WeChat button answers with a
        // dialog offering to download it.
        login.findViewById(R.id.lin_login_weixin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您尚未安装微信，是否现在下载安装呢？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
