/*
 * Drives sharing of a listing end to end under Robolectric, against the test backend. On the
 * second-hand listing's detail screen the share sheet shows the chat card row, and both WeChat
 * rows give the not-installed toast. The card row sends a logged-out user to SMS login and a
 * logged-in user to the chat picker, with the listing's code. The web page's deviceBaseShare
 * bridge call opens the sheet without the card row, and its toLogin call starts SMS login. sheet()
 * reads whichever dialog Robolectric saw shown last, so it must follow the tap that opens the
 * sheet.
 */
package com.mitetra.mkllovehome.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.mitetra.agreement.AgreementManager;
import com.mitetra.mkllovehome.AppApplication;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.activitys.ErShouFangDetailsActivity;
import com.mitetra.mkllovehome.activitys.LoginSmsCodeActivity;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.share.ShareModle;
import com.mitetra.mkllovehome.share.ShareToChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a listing: the detail screen's and the web page's share sheet, WeChat absent, the chat card entry, the page's login call. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @After
    public void closeScreens() {
        TestHost.closeScreens();
    }

    /**
     * Returns the dialog shown most recently and fails the test unless it is still showing; two
     * calls in a row give the same sheet.
     */
    private static Dialog sheet() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void detailAndPageShareSheetsAndTheCardEntry() throws Exception {
        TestHost.backend();
        // The user is logged out on purpose, so the first card tap below must lead to SMS login.
        UserLoginManager.getInstance().cleanUserLoginInfo();
        AgreementManager.getInstance().getAgreementService().agreeSuccess(RuntimeEnvironment.getApplication());
        AppApplication.delayInit(RuntimeEnvironment.getApplication()); // as the app starts once consent is given
        ErShouFangDetailsActivity detail = TestHost.open(ErShouFangDetailsActivity.class, new Intent().putExtra("propertyNo", "SHS00003"));
        TextView price = detail.findViewById(R.id.tv_price);
        // Waits until the price text is non-empty, taken as the sign that the listing has loaded
        // before it is shared; asserting idleUntil's result makes a timeout fail here.
        assertTrue(TestHost.idleUntil(() -> price.getText().length() > 0));

        detail.findViewById(R.id.iv_share).performClick();
        // On the detail screen the card row is visible; the web page's sheet further down hides
        // it.
        assertEquals(View.VISIBLE, sheet().findViewById(R.id.ly_share_card).getVisibility());
        sheet().findViewById(R.id.ly_share_weichat).performClick();
        // Robolectric's package manager has no WeChat client installed, so each WeChat row ends in
        // this toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Without the reset the next assertion would pass on this same toast even if the moments
        // row showed none.
        ShadowToast.reset();
        // The sheet is opened afresh before each row tap.
        detail.findViewById(R.id.iv_share).performClick();
        sheet().findViewById(R.id.ly_share_weichat_circle).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.iv_share).performClick();
        sheet().findViewById(R.id.ly_share_card).performClick();
        // While logged out, the card row starts SMS login instead of the picker.
        assertEquals(LoginSmsCodeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        TestHost.login("13916000201");
        detail.findViewById(R.id.iv_share).performClick();
        sheet().findViewById(R.id.ly_share_card).performClick();
        Intent card = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareToChatActivity.class.getName(), card.getComponent().getClassName());
        // The ShareModle passed as shareBean carries the listing's code.
        assertEquals("SHS00003", ((ShareModle) card.getSerializableExtra("shareBean")).houseCode);
        ShareToChatActivity picker = TestHost.open(ShareToChatActivity.class, card);
        androidx.fragment.app.Fragment chats = picker.getSupportFragmentManager().findFragmentById(R.id.fl_share_chat);
        // The picker passes the same ShareModle on to the chat list fragment through its
        // arguments.
        assertEquals("SHS00003", ((ShareModle) chats.getArguments().getSerializable("shareBean")).houseCode);

        // Logged out again before the web page, so the toLogin call below is made with no user
        // signed in.
        UserLoginManager.getInstance().cleanUserLoginInfo();
        CommonWebViewActivity web = TestHost.open(CommonWebViewActivity.class, new Intent().putExtra("URL", "http://127.0.0.1/page"));
        BridgeWebView view = web.findViewById(R.id.fragment_common_webview_webview);
        // Calls the page's bridge handler as the page's script would, with a title, a page link
        // and a reply callback that does nothing.
        view.handlerMessage("deviceBaseShare", "{\"title\":\"活动\",\"webpageUrl\":\"http://127.0.0.1/page\"}", data -> { });
        assertEquals(View.GONE, sheet().findViewById(R.id.ly_share_card).getVisibility());
        sheet().findViewById(R.id.ly_share_weichat).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        view.handlerMessage("toLogin", "", data -> { });
        // The page's login call starts SMS login from the web activity.
        assertEquals(LoginSmsCodeActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }
}
