/*
 * Checks how FYJumpUtils.checkChatType picks a chat and what listing card it passes on, running
 * under Robolectric against the backend that TestHost prepares. Every case goes through chatFor.
 * It starts the check from a freshly set-up BaseActivity, waits for the next activity the
 * application starts, and asserts that activity is ChatActivity. card then turns that intent's
 * "propertyCardInfo" extra back into a SharePropertyCardInfo with Gson. The first test covers the
 * choice between group chat and single chat. The second covers how the card's type, price and
 * message follow the house type and inputs.
 */
package com.mitetra.mkllovehome.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.BaseActivity;
import com.mitetra.mkllovehome.activitys.ChatActivity;
import com.mitetra.mkllovehome.beans.FYDetailBaseInfo;
import com.mitetra.mkllovehome.beans.SharePropertyCardInfo;
import com.mitetra.mkllovehome.util.DBManager;
import com.mitetra.mkllovehome.util.FYJumpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the chat jobs rest on: chat type choice and card building. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    private Application app;

    @Before
    public void setUp() {
        // Runs before every test so that checkChatType, which reaches the backend, has one to
        // answer it.
        TestHost.backend();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs FYJumpUtils.checkChatType against the backend and returns the chat it opens. */
    private Intent chatFor(String workNo, String imName, String houseType, Object property, String leaveMsg) {
        // A new BaseActivity is built and set up for each call, so one call's host screen never
        // carries over to the next.
        FYJumpUtils.checkChatType(workNo, Robolectric.buildActivity(BaseActivity.class).setup().get(), imName, houseType, property, leaveMsg);
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for.
        // getNextStartedActivity consumes what it returns, so each chatFor call sees only the
        // start its own check caused.
        TestHost.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ChatActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static SharePropertyCardInfo card(Intent chat) {
        return new Gson().fromJson(chat.getStringExtra("propertyCardInfo"), SharePropertyCardInfo.class);
    }

    @Test
    public void agentWithAServiceGroupGetsTheGroupChatOthersASingleChat() {
        Intent group = chatFor("10009", "agent_e10009", "secondhand", null, "");
        // Work number 10009 has a service group, so the conversation is the group id "900009" with
        // chat type 2.
        assertEquals("900009", group.getStringExtra("conversationId"));
        assertEquals(2, group.getIntExtra("chatType", 0));
        // Besides opening the chat, the check saves the group locally under its group id, holding
        // the agent's IM name.
        assertEquals("agent_e10009", DBManager.getInstance(app).queryEMGroupInfo("900009").getImBzUserName());

        // Work number 99999 has no group, so the chat falls back to type 1 with the IM name itself
        // as the conversation id.
        Intent single = chatFor("99999", "someone_im", "secondhand", null, "");
        assertEquals("someone_im", single.getStringExtra("conversationId"));
        assertEquals(1, single.getIntExtra("chatType", 0));
    }

    @Test
    public void theCardFollowsTheListingType() {
        // The listing carries both a sell price and a rent price, so only the house type passed in
        // decides which one the card shows.
        FYDetailBaseInfo listing = new Gson().fromJson("{\"propertyNo\":\"SHS00009\",\"publicTitle\":\"阳光小区 2室1厅\","
                + "\"sellPrice\":3000000,\"rentPrice\":4500}", FYDetailBaseInfo.class);
        SharePropertyCardInfo sale = card(chatFor("99999", "x", "secondhand", listing, "还在吗"));
        assertEquals("secondhand", sale.houseType);
        // A sell price of 3000000 becomes 3000000 / 10000 = 300, shown as "300万".
        assertEquals("300万", sale.price);
        assertEquals("SHS00009", sale.houseCode);
        assertEquals("还在吗", sale.messageContent);

        SharePropertyCardInfo rent = card(chatFor("99999", "x", "rent", listing, ""));
        assertEquals("rent", rent.houseType);
        // A rent price of 4500 is kept as is and suffixed, giving "4500元/月".
        assertEquals("4500元/月", rent.price);

        // With no listing, a card is still sent but holds only the message, so its listing fields
        // such as title stay null.
        SharePropertyCardInfo textOnly = card(chatFor("99999", "x", "secondhand", null, "你好"));
        assertNull(textOnly.title);
        assertEquals("你好", textOnly.messageContent);
        // With no listing and an empty message, no card is built at all and the extra is an empty
        // string.
        assertEquals("", chatFor("99999", "x", "secondhand", null, "").getStringExtra("propertyCardInfo"));
    }
}
