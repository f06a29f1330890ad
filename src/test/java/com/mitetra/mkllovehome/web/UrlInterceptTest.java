/*
 * Feeds UrlIntercept.interceptUrl one link per scheme and reads back, through the activity's
 * shadow, the Intent that each link starts. tel dials; mklij house-detail and webview open the
 * app's screens; mailto and outlink become ACTION_VIEW; mklij message opens SMS login when logged
 * out and, after login, the agent's chat. A null return marks each link the method acted on
 * itself, while a plain http link comes back unchanged.
 */
package com.mitetra.mkllovehome.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.ChatActivity;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.activitys.ErShouFangDetailsActivity;
import com.mitetra.mkllovehome.activitys.LoginSmsCodeActivity;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.util.UrlIntercept;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidx.appcompat.app.AppCompatActivity;

/** The link schemes a web page can follow, as UrlIntercept hands them on. */
@RunWith(RobolectricTestRunner.class)
public class UrlInterceptTest {

    @Test
    public void eachSchemeGoesWhereTheCodeSends() throws Exception {
        TestHost.backend();
        UserLoginManager.getInstance().cleanUserLoginInfo();
        // A bare activity serves as the context whose started intents shadowOf can read back in
        // order.
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        assertNull(UrlIntercept.interceptUrl(page, "tel:02112345678"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02112345678", dial.getDataString());

        // The propertyNo query value reaches the detail screen as its propertyNo extra.
        assertNull(UrlIntercept.interceptUrl(page, "mklij://house-detail?propertyNo=ES20001"));
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(ErShouFangDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ES20001", detail.getStringExtra("propertyNo"));

        // Everything after url= is passed on as the URL extra, including the inner ?b=1.
        assertNull(UrlIntercept.interceptUrl(page, "mklij://webview?url=http://127.0.0.1/a?b=1"));
        assertEquals("http://127.0.0.1/a?b=1", shadowOf(page).getNextStartedActivity().getStringExtra("URL"));

        assertNull(UrlIntercept.interceptUrl(page, "mailto:agent@127.0.0.1"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());

        // outlink's url is percent-decoded before it becomes the view intent's data: %3A%2F%2F
        // turns back into ://.
        assertNull(UrlIntercept.interceptUrl(page, "outlink?url=http%3A%2F%2F127.0.0.1%2Fout"));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/out", browser.getDataString());

        assertNull(UrlIntercept.interceptUrl(page, "mklij://message?conversationID=10003"));
        // While logged out, a message link leads to SMS login.
        assertEquals(LoginSmsCodeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // logged in, the link's agent code opens that agent's chat (the agent's service group)
        TestHost.login("13916000201");
        assertNull(UrlIntercept.interceptUrl(page, "mklij://message?conversationID=10003"));
        Intent[] chat = new Intent[1];
        // The chat intent appears only after idling, so the test waits for one; the one-element
        // array lets the lambda hand it out.
        assertTrue(TestHost.idleUntil(() -> (chat[0] = shadowOf(page).getNextStartedActivity()) != null));
        assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
        // The conversation id differs from the link's 10003, so it comes from the backend's answer
        // rather than from the link.
        assertEquals("900003", chat[0].getStringExtra("conversationId"));
        // a message left in the link reaches the chat whole, in any script
        assertNull(UrlIntercept.interceptUrl(page, "mklij://message?conversationID=10003&leaveMsg=" + Uri.encode("你好 看房")));
        assertTrue(TestHost.idleUntil(() -> (chat[0] = shadowOf(page).getNextStartedActivity()) != null));
        // Uri.encode percent-encodes the Chinese text and the space; the propertyCardInfo extra
        // must contain them decoded.
        assertTrue(chat[0].getStringExtra("propertyCardInfo").contains("你好 看房"));

        // A link with no special scheme is returned as given.
        assertEquals("http://127.0.0.1/plain", UrlIntercept.interceptUrl(page, "http://127.0.0.1/plain"));
        // The form with the extra true argument also opens CommonWebViewActivity for a webview
        // link.
        assertNull(UrlIntercept.interceptUrl(page, "mklij://webview?url=http://127.0.0.1/b", true));
        assertEquals(CommonWebViewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
