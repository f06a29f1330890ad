package com.mitetra.mkllovehome.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.BaseActivity;
import com.mitetra.mkllovehome.activitys.ChatActivity;
import com.mitetra.mkllovehome.beans.FYDetailBaseInfo;
import com.mitetra.mkllovehome.beans.SharePropertyCardInfo;
import com.mitetra.mkllovehome.common.interfaceOrImplement.OnResourceParseCallback;
import com.mitetra.mkllovehome.common.livedatas.LiveDataBus;
import com.mitetra.mkllovehome.common.model.MainViewModel;
import com.mitetra.mkllovehome.common.net.Resource;
import com.mitetra.mkllovehome.util.DBManager;
import com.mitetra.mkllovehome.util.FYJumpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The rules the chat jobs rest on: chat type choice, card building, the IM layer's bus, resources and unread count. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    private Application app;

    @Before
    public void setUp() {
        TestHost.backend();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs FYJumpUtils.checkChatType against the backend and returns the chat it opens. */
    private Intent chatFor(String workNo, String imName, String houseType, Object property, String leaveMsg) {
        FYJumpUtils.checkChatType(workNo, Robolectric.buildActivity(BaseActivity.class).setup().get(), imName, houseType, property, leaveMsg);
        Intent[] started = new Intent[1];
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
        assertEquals("900009", group.getStringExtra("conversationId"));
        assertEquals(2, group.getIntExtra("chatType", 0));
        assertEquals("agent_e10009", DBManager.getInstance(app).queryEMGroupInfo("900009").getImBzUserName());

        Intent single = chatFor("99999", "someone_im", "secondhand", null, "");
        assertEquals("someone_im", single.getStringExtra("conversationId"));
        assertEquals(1, single.getIntExtra("chatType", 0));
    }

    @Test
    public void theCardFollowsTheListingType() {
        FYDetailBaseInfo listing = new Gson().fromJson("{\"propertyNo\":\"SHS00009\",\"publicTitle\":\"阳光小区 2室1厅\","
                + "\"sellPrice\":3000000,\"rentPrice\":4500}", FYDetailBaseInfo.class);
        SharePropertyCardInfo sale = card(chatFor("99999", "x", "secondhand", listing, "还在吗"));
        assertEquals("secondhand", sale.houseType);
        assertEquals("300万", sale.price);
        assertEquals("SHS00009", sale.houseCode);
        assertEquals("还在吗", sale.messageContent);

        SharePropertyCardInfo rent = card(chatFor("99999", "x", "rent", listing, ""));
        assertEquals("rent", rent.houseType);
        assertEquals("4500元/月", rent.price);

        SharePropertyCardInfo textOnly = card(chatFor("99999", "x", "secondhand", null, "你好"));
        assertNull(textOnly.title);
        assertEquals("你好", textOnly.messageContent);
        assertEquals("", chatFor("99999", "x", "secondhand", null, "").getStringExtra("propertyCardInfo"));
    }

    @Test
    public void liveDataBusDeliversByKey() {
        List<Object> a = new ArrayList<>();
        List<Object> b = new ArrayList<>();
        LiveDataBus.get().with("rule_a").observeForever(a::add);
        LiveDataBus.get().with("rule_b", String.class).observeForever(b::add);
        LiveDataBus.get().with("rule_a").setValue("one");
        LiveDataBus.get().with("rule_a").postValue("two");
        TestHost.idleFor(20);
        assertEquals(java.util.Arrays.asList("one", "two"), a);
        assertTrue(b.isEmpty());
    }

    @Test
    public void parseResourceSendsSuccessErrorAndLoadingToTheirCallbacks() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        OnResourceParseCallback<String> shown = new OnResourceParseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                calls.add("ok " + data);
            }

            @Override
            public void onError(int code, String message) {
                calls.add("error " + code + " " + message);
            }

            @Override
            public void onLoading(String data) {
                calls.add("loading");
            }
        };
        activity.parseResource(Resource.success("d"), shown);
        activity.parseResource(Resource.loading(null), shown);
        activity.parseResource(Resource.error(202, "认证失败"), shown);
        assertEquals(java.util.Arrays.asList("ok d", "loading", "error 202 认证失败"), calls);
        TestHost.idleFor(20);
        assertEquals("认证失败", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        activity.parseResource(Resource.error(500, "hidden"), new OnResourceParseCallback<String>(true) {
            @Override
            public void onSuccess(String data) {
            }
        });
        TestHost.idleFor(20);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadCountFollowsStoredAndReadMessages() {
        EMClient.getInstance().init(app);
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login("user_rules_6", "pw", new com.hyphenate.EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }
        });
        MainViewModel model = new MainViewModel(app);
        for (String from : new String[]{"agent_e10010", "agent_e10010", "agent_e10011"}) {
            EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            m.setFrom(from);
            m.setBody(new EMTextMessageBody("hi"));
            EMClient.getInstance().chatManager().receiveMessage(m);
        }
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("mine", "agent_e10011"));
        model.checkUnreadMsg();
        assertEquals(Integer.valueOf(3), model.homeUnReadObservable().getValue());
        EMClient.getInstance().chatManager().getConversation("agent_e10010").markAllMessagesAsRead();
        model.checkUnreadMsg();
        assertEquals(Integer.valueOf(1), model.homeUnReadObservable().getValue());
        assertNotNull(EMClient.getInstance().chatManager().getConversation("agent_e10011"));
    }
}
