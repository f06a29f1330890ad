/*
 * Runs the chat features inside the app under Robolectric. setUp opens MainActivity past the
 * update guide and taps agree in the agreement dialog, and each test then logs in with
 * TestHost.login. The test follows the screens the app opens by polling the started intents from
 * the application's shadow (nextIntent) and building each one with Robolectric. Messages and
 * conversations are read straight from the EMClient chat manager. List rows are reached through
 * RecyclerView view holders once idleUntil has laid them out. The main field is the start point
 * for chats, tabs and push taps.
 */
package com.mitetra.mkllovehome.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easecallkit.ui.EaseCallActivity;
import com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout;
import com.hyphenate.easeui.modules.conversation.EaseConversationListLayout;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.ChatActivity;
import com.mitetra.mkllovehome.activitys.ErShouFangDetailsActivity;
import com.mitetra.mkllovehome.activitys.MainActivity;
import com.mitetra.mkllovehome.activitys.ShareFYCardActivity;
import com.mitetra.mkllovehome.activitys.UpdateGuideActivity;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.dialog.VideoCallGuideDialog;
import com.mitetra.mkllovehome.ease.activity.ForwardMessageActivity;
import com.mitetra.mkllovehome.fragment.ChatFragment;
import com.mitetra.mkllovehome.fragment.MessageFragment;
import com.mitetra.mkllovehome.share.ShareModle;
import com.mitetra.mkllovehome.share.ShareToChatActivity;
import com.mitetra.mkllovehome.share.weixin.WXShareUtils;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.List;

/** The chat jobs, each from the app's start, logged in, against the backend and chat stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * The MainActivity built in setUp; openChat starts chats from it, and the message-tab and push
     * tests use its tabs, pager and new-intent handling.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestHost.backend();
        // Stores the current guide version, so MainActivity opens directly instead of starting the
        // update guide.
        SharedPreferenceUtils.setInt(ConstantValue.UPDATE_GUIDE_VERSION, UpdateGuideActivity.nowGuideVersion);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The agreement dialog must be the latest dialog after setup, or this lookup fails;
        // tapping agree closes it before any test runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.home_agree_btn).performClick();
        TestHost.idleFor(200);
    }

    /** The next screen the app started, built and shown. */
    private static <T extends Activity> ActivityController<T> next(Class<T> type) {
        // Waits until the app has started this class, then builds the activity with that intent
        // and runs it through setup (create, start, resume, visible).
        Intent intent = nextIntent(type.getName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static Intent nextIntent(String className) {
        // A one-element array lets the lambda keep the intent it polled, because a captured local
        // must be effectively final.
        Intent[] found = new Intent[1];
        // Each poll takes the next started intent off the application's queue, so intents for
        // other classes are dropped until one for className arrives.
        TestHost.idleUntil(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && found[0].getComponent() != null && className.equals(found[0].getComponent().getClassName()));
        // A null here means no screen was started before idleUntil gave up.
        assertNotNull(className + " not started", found[0]);
        return found[0];
    }

    private static ChatFragment chatOf(ChatActivity chat) {
        // The chat fragment is added under the tag "chat" after the activity starts, so the lookup
        // is polled until it appears.
        TestHost.idleUntil(() -> chat.getSupportFragmentManager().findFragmentByTag("chat") != null);
        return (ChatFragment) chat.getSupportFragmentManager().findFragmentByTag("chat");
    }

    private ChatActivity openChat(String conversationId, int chatType) {
        // actionStart only starts the intent from main; next then finds that intent and builds the
        // ChatActivity from it.
        ChatActivity.actionStart(main, conversationId, chatType);
        ChatActivity chat = next(ChatActivity.class).get();
        assertNotNull(chatOf(chat));
        return chat;
    }

    private static List<EMMessage> messages(String conversationId) {
        EMConversation c = EMClient.getInstance().chatManager().getConversation(conversationId);
        // A conversation the chat manager does not have yet counts as having no messages.
        return c == null ? java.util.Collections.emptyList() : c.getAllMessages();
    }

    private static void receive(String from, String text) {
        // Builds an incoming text message and hands it to the chat manager as if it had arrived;
        // the short idle lets listeners such as the tab badge react.
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        m.setBody(new EMTextMessageBody(text));
        EMClient.getInstance().chatManager().receiveMessage(m);
        TestHost.idleFor(50);
    }

    /** The bubble of the message row at position in the chat's list, laid out. */
    private static View bubble(ChatActivity chat, int position) {
        RecyclerView list = ((EaseChatMessageListLayout) chat.findViewById(R.id.message_list)).getListView();
        // A row exists only once the RecyclerView has laid it out, so this waits for the holder.
        // In these tests position 0 is the first message sent.
        TestHost.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bubble);
    }

    private static void clickMenu(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the item found by id, just as a tap on that
        // menu row would; it acts on the latest popup shown.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        TestHost.idleFor(50);
    }

    private static void pickForwardTarget(ForwardMessageActivity forward, String conversationId) {
        EaseConversationListLayout targets = forward.findViewById(R.id.demo_forward_list);
        // The target's index in the forward list, in adapter order.
        int i = ids(targets).indexOf(conversationId);
        TestHost.idleUntil(() -> targets.getListView().findViewHolderForAdapterPosition(i) != null);
        targets.getListView().findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    private static void confirmDialog() {
        // Delete and forward both ask through this dialog; the wait covers it being shown after
        // the menu click.
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.demo_dialog_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.demo_dialog_confirm).performClick();
        TestHost.idleFor(50);
    }

    @Test
    public void detailChatOpensTheAgentsChatWithCardQuickRepliesTitleAndDraft() throws Exception {
        TestHost.login("13915000001");
        // Built with create, start and resume only; propertyNo chooses the listing whose agent the
        // chat goes to.
        ErShouFangDetailsActivity detail = Robolectric.buildActivity(ErShouFangDetailsActivity.class,
                new Intent().putExtra("propertyNo", "SHS00001")).create().start().resume().get();
        // Gives the detail page time to load the listing and its agent before the chat button is
        // tapped.
        TestHost.idleFor(1000);
        detail.findViewById(R.id.lin_chat_price).performClick();
        ActivityController<ChatActivity> controller = next(ChatActivity.class);
        ChatActivity chat = controller.get();
        chatOf(chat);
        // Opening the chat from a listing shows the video call guide dialog first.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoCallGuideDialog);
        String conv = chat.getIntent().getStringExtra("conversationId");
        // After the first 300 ms the chat sends two messages by itself: the house card at index 0
        // and the price question at index 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestHost.idleUntil(() -> messages(conv).size() == 2);
        assertEquals("houseCard", ((EMCustomMessageBody) messages(conv).get(0).getBody()).event());
        assertEquals("SHS00001", ((EMCustomMessageBody) messages(conv).get(0).getBody()).getParams().get("houseCode"));
        assertEquals("请问现在业主的挂牌价是多少？有议价空间吗?", ((EMTextMessageBody) messages(conv).get(1).getBody()).getMessage());
        TestHost.idleUntil(() -> ((TextView) chat.findViewById(R.id.text_name_info)).getText().length() > 0);
        assertEquals("罗洋", ((TextView) chat.findViewById(R.id.text_nick_name)).getText().toString());
        assertEquals("上海中心店", ((TextView) chat.findViewById(R.id.text_name_info)).getText().toString());
        // quick replies: call, card, then the phrases of this chat's group (the agent's service group)
        assertEquals("900002", conv);
        // Waits for five quick replies: call and card, then three phrases, with the first phrase
        // at index 2 and the last at index 4.
        TestHost.idleUntil(() -> chat.findViewById(R.id.ease_fast_reply_container) != null
                && ((ViewGroup) chat.findViewById(R.id.ease_fast_reply_container)).getChildCount() == 5);
        ViewGroup replies = chat.findViewById(R.id.ease_fast_reply_container);
        assertEquals(5, replies.getChildCount());
        assertEquals("请问房东诚心卖吗？", ((TextView) replies.getChildAt(2)).getText().toString());
        assertEquals("周末可以看房吗？", ((TextView) replies.getChildAt(4)).getText().toString());

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("周末能看房吗");
        // Text is left in the input, then the chat is finished and destroyed and the same
        // conversation opened again, which shows that the draft is kept on leaving and put back on
        // opening.
        chat.finish();
        controller.pause().stop().destroy();
        ChatActivity again = openChat(conv, chat.getIntent().getIntExtra("chatType", 0));
        assertEquals("周末能看房吗", ((EditText) again.findViewById(R.id.et_sendmessage)).getText().toString());
        // a chat left before its quick replies arrive closes cleanly when they come
        Robolectric.buildActivity(ChatActivity.class, again.getIntent()).create().destroy();
        // The 500 ms idle lets the late quick replies arrive after destroy; the test only needs
        // nothing to throw.
        TestHost.idleFor(500);
    }

    @Test
    public void sendTextAndACollectedCardWhoseRowOpensTheListing() throws Exception {
        TestHost.login("13915000002");
        // Adds the listing to the user's favourites on the backend, so it shows in the card
        // picker.
        collect("SHS00001");
        ChatActivity chat = openChat("agent_e10001", 1);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好");
        // Sending puts the text into the conversation as message 0 at once, since it is read right
        // after the click without idling.
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("你好", ((EMTextMessageBody) messages("agent_e10001").get(0).getBody()).getMessage());

        // The second-hand-house item starts ShareFYCardActivity for a result.
        chat.findViewById(R.id.extend_item_hand_house).performClick();
        Intent pick = nextIntent(ShareFYCardActivity.class.getName());
        ShareFYCardActivity cards = Robolectric.buildActivity(ShareFYCardActivity.class, pick).setup().get();
        RecyclerView list = cards.findViewById(R.id.rv_fang_result);
        TestHost.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first favourite sets the picker's result and finishes it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(cards.isFinishing());
        // Robolectric does not deliver the result by itself; handing it to the chat makes the chat
        // send the card as message 1.
        shadowOf(chat).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        TestHost.idleFor(50);
        EMMessage card = messages("agent_e10001").get(1);
        assertEquals("SHS00001", ((EMCustomMessageBody) card.getBody()).getParams().get("houseCode"));

        // Tapping the card's bubble starts the listing detail for that card's code.
        bubble(chat, 1).performClick();
        assertEquals("SHS00001", nextIntent(ErShouFangDetailsActivity.class.getName()).getStringExtra("propertyNo"));
    }

    private static void collect(String propertyNo) throws Exception {
        // Posts the favourite straight to the backend over HTTP, sending the token that
        // TestHost.login set as the Authorization header.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                TestHost.backend().baseUrl() + "userCenter-api/user/collect/add").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", ConstantValue.ACCESS_TOKEN);
        c.getOutputStream().write(("{\"collectId\":\"" + propertyNo + "\",\"collectType\":1}").getBytes("UTF-8"));
        // Any status other than 200 fails the test; closing the input stream ends the exchange.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void longPressCopiesDeletesRecallsAndForwards() throws Exception {
        TestHost.login("13915000003");
        // The incoming message creates agent_e10004's conversation, so it can later be picked as a
        // forward target.
        receive("agent_e10004", "在的");
        ChatActivity chat = openChat("agent_e10001", 1);
        // Four texts are sent in order, so bubbles 0 to 3 hold 一, 二, 三 and 四.
        for (String s : new String[]{"一", "二", "三", "四"}) {
            ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(s);
            chat.findViewById(R.id.btn_send).performClick();
        }
        // The recall below expects sent.get(2), the third text, to be the row at bubble 1 after
        // the second text has been deleted.
        List<EMMessage> sent = messages("agent_e10001");

        bubble(chat, 0).performLongClick();
        clickMenu(R.id.action_chat_copy);
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the bubble's text on the system clipboard.
        assertEquals("一", clip.getPrimaryClip().getItemAt(0).getText().toString());

        bubble(chat, 1).performLongClick();
        clickMenu(R.id.action_chat_delete);
        confirmDialog();
        // Delete only takes effect after the confirmation, which leaves 3 of the 4 texts.
        assertEquals(3, messages("agent_e10001").size());

        bubble(chat, 1).performLongClick();
        clickMenu(R.id.action_chat_recall);
        // Recall goes through the backend; the test waits until the backend lists the message id,
        // after which the message is also gone locally and 2 remain.
        TestHost.idleUntil(() -> TestHost.backend().recalledMessages().contains(sent.get(2).getMsgId()));
        assertTrue(TestHost.backend().recalledMessages().contains(sent.get(2).getMsgId()));
        assertEquals(2, messages("agent_e10001").size());

        bubble(chat, 1).performLongClick();
        clickMenu(R.id.action_chat_forward);
        // What is left is 一 and 四, so bubble 1 forwards 四.
        ActivityController<ForwardMessageActivity> forward = next(ForwardMessageActivity.class);
        pickForwardTarget(forward.get(), "agent_e10004");
        // recreated while it asks (e.g. turned): the restored dialog has lost its listener and closes
        forward.recreate();
        TestHost.idleFor(50);
        // No SimpleDialogFragment remains after recreation, so the target is picked again and the
        // new dialog is confirmed.
        assertNull(forward.get().getSupportFragmentManager().findFragmentByTag("SimpleDialogFragment"));
        pickForwardTarget(forward.get(), "agent_e10004");
        confirmDialog();
        // The forwarded text lands after the earlier 在的, at index 1 of agent_e10004's
        // conversation.
        assertEquals("四", ((EMTextMessageBody) messages("agent_e10004").get(1).getBody()).getMessage());
    }

    @Test
    public void messageTabListsConversationsWithBadgePinAndDelete() throws Exception {
        TestHost.login("13915000004");
        // Three unread messages from two agents; the badge counts messages rather than
        // conversations, so it shows 3.
        receive("agent_e10002", "您好");
        receive("agent_e10003", "房子还在");
        receive("agent_e10003", "随时看房");
        ViewGroup bottom = (ViewGroup) main.findViewById(R.id.viewPager).getParent();
        // The tab layout is the last child of the pager's parent, and the messages tab is at index
        // 2.
        CommonTabLayout tabs = (CommonTabLayout) bottom.getChildAt(bottom.getChildCount() - 1);
        TestHost.idleUntil(() -> "3".equals(tabs.getMsgView(2).getText().toString()));
        assertEquals("3", tabs.getMsgView(2).getText().toString());
        assertEquals(View.VISIBLE, tabs.getMsgView(2).getVisibility());

        // With notifications turned off, the message page shows its hint bar, and its close button
        // hides it.
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        TestHost.idleFor(200);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_hint).getVisibility());
        main.findViewById(R.id.hint_close).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.lin_hint).getVisibility());
        EaseConversationListLayout list = main.findViewById(R.id.list_conversation);
        TestHost.idleUntil(() -> ids(list).size() >= 2);
        // Conversations are listed newest first: agent_e10003 received the last message.
        assertEquals(java.util.Arrays.asList("agent_e10003", "agent_e10002"), ids(list).subList(0, 2));
        // a conversation made without any notice shows after a refresh
        EMClient.getInstance().chatManager().getConversation("agent_e10012", EMConversation.EMConversationType.Chat, true);
        EMClient.getInstance().chatManager().getConversation("900011", EMConversation.EMConversationType.GroupChat, true);
        // The MessageFragment is refreshed by hand, so its list reloads from the chat manager and
        // picks up both new conversations.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) ((MessageFragment) f).onRefresh();
        }
        TestHost.idleUntil(() -> ids(list).contains("agent_e10012"));
        assertTrue(ids(list).contains("agent_e10012"));
        // a group conversation is named by its agent
        TestHost.idleUntil(() -> ids(list).contains("900011") && "何杰".equals(nameAt(list, ids(list).indexOf("900011"))));
        assertEquals("何杰", nameAt(list, ids(list).indexOf("900011")));

        // Pinning row 1 (agent_e10002) moves it to the top; unpinning puts agent_e10003 back on
        // top, the newest conversation.
        TestHost.idleUntil(() -> list.getListView().findViewHolderForAdapterPosition(1) != null);
        list.getListView().findViewHolderForAdapterPosition(1).itemView.performLongClick();
        clickMenu(R.id.action_con_make_top);
        assertEquals("agent_e10002", ((EMConversation) list.getItem(0).getInfo()).conversationId());
        list.getListView().findViewHolderForAdapterPosition(0).itemView.performLongClick();
        clickMenu(R.id.action_con_cancel_top);
        assertEquals("agent_e10003", ((EMConversation) list.getItem(0).getInfo()).conversationId());

        list.getListView().findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // Deleting agent_e10003 also removes it from the chat client, and the badge drops to 1,
        // the one unread message from agent_e10002 that remains.
        clickMenu(R.id.action_con_delete);
        confirmDialog();
        TestHost.idleUntil(() -> !ids(list).contains("agent_e10003"));
        assertEquals("agent_e10002", ids(list).get(0));
        assertNull(EMClient.getInstance().chatManager().getConversation("agent_e10003"));
        TestHost.idleUntil(() -> "1".equals(tabs.getMsgView(2).getText().toString()));
        assertEquals("1", tabs.getMsgView(2).getText().toString());
    }

    /** The name a conversation row shows, bound afresh at position. */
    private static String nameAt(EaseConversationListLayout list, int position) {
        RecyclerView rv = list.getListView();
        // Makes and binds a fresh holder instead of reading a row on screen, so positions that are
        // not laid out still work and the name reflects the current data.
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
        rv.getAdapter().bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(R.id.ease_conversation_name)).getText().toString();
    }

    private static List<String> ids(EaseConversationListLayout list) {
        List<String> ids = new java.util.ArrayList<>();
        // Conversation ids in adapter order, which is the order the list shows.
        for (int k = 0; k < list.getListAdapter().getItemCount(); k++) {
            ids.add(((EMConversation) list.getItem(k).getInfo()).conversationId());
        }
        return ids;
    }

    @Test
    public void callDialogOffersVoiceVideoAndThePhone() throws Exception {
        TestHost.login("13915000005");
        ChatActivity chat = openChat("agent_e10005", 1);
        // The call button is used only once the header info has loaded.
        TestHost.idleUntil(() -> ((TextView) chat.findViewById(R.id.text_name_info)).getText().length() > 0);
        chat.findViewById(R.id.img_call).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The same dialog is tapped three times: voice and video each start EaseCallActivity, and
        // the phone option starts a dial intent.
        dialog.findViewById(R.id.tv_voice).performClick();
        assertEquals("agent_e10005", nextIntent(EaseCallActivity.class.getName()).getStringExtra("username"));
        dialog.findViewById(R.id.tv_video).performClick();
        assertEquals("SINGLE_VIDEO_CALL", nextIntent(EaseCallActivity.class.getName()).getStringExtra("type"));
        dialog.findViewById(R.id.tv_phone).performClick();
        Intent[] dial = new Intent[1];
        // Any started intent ends the wait; the dial action and the tel: number are checked below.
        TestHost.idleUntil(() -> (dial[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        assertEquals("tel:0571-88000035", dial[0].getData().toString());
    }

    @Test
    public void pushNotificationClickOpensThatChat() throws Exception {
        TestHost.login("13915000006");
        // A push-tap broadcast whose content has only an f id leads, through MainActivity, to a
        // one-to-one chat (chatType 1) with that id. Adding a g id, as in the second broadcast
        // below, opens a group chat (chatType 2) with the g id.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.meizu.cloud.pushsdk.action.NOTIFICATION_CLICKED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("content", "{\"f\":\"agent_e10006\",\"t\":\"u\",\"m\":\"hi\"}"));
        Intent launch = nextIntent(MainActivity.class.getName());
        // Building MainActivity from the launch intent is what starts the chat intent read below.
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        Intent chat = nextIntent(ChatActivity.class.getName());
        assertEquals("agent_e10006", chat.getStringExtra("conversationId"));
        assertEquals(1, chat.getIntExtra("chatType", 0));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.vivo.push.action.NOTIFICATION_CLICKED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("content", "{\"f\":\"agent_e10006\",\"g\":\"900006\"}"));
        // the running app (singleTask) gets the tap as a new intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, nextIntent(MainActivity.class.getName()));
        chat = nextIntent(ChatActivity.class.getName());
        assertEquals("900006", chat.getStringExtra("conversationId"));
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }

    @Test
    public void shareAListingIntoAChat() throws Exception {
        TestHost.login("13915000007");
        receive("agent_e10007", "您好");
        ShareModle share = new ShareModle();
        share.houseCode = "SHS00002";
        share.houseType = "secondhand";
        share.title = "分享的房源";
        share.cardTitle = "分享的房源";
        // Opens the share dialog; its card option starts ShareToChatActivity.
        WXShareUtils.wxShareDialog(main, share, "二手房");
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_share_card).performClick();
        ShareToChatActivity picker = next(ShareToChatActivity.class).get();
        EaseConversationListLayout list = picker.findViewById(R.id.list_conversation);
        TestHost.idleUntil(() -> list.getListView().findViewHolderForAdapterPosition(0) != null);
        // Picks the first conversation in the picker, then confirms in the dialog with tv_right;
        // the picker finishes and starts the chat.
        list.getListView().findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertTrue(picker.isFinishing());
        ChatActivity chat = next(ChatActivity.class).get();
        chatOf(chat);
        // The conversation holds the earlier 您好 and then the shared card at index 1.
        TestHost.idleUntil(() -> messages("agent_e10007").size() == 2);
        EMCustomMessageBody card = (EMCustomMessageBody) messages("agent_e10007").get(1).getBody();
        assertEquals("houseCard", card.event());
        assertEquals("SHS00002", card.getParams().get("houseCode"));
    }

    @Test
    public void otherSideTypingShowsInTheTitle() throws Exception {
        TestHost.login("13915000009");
        ChatActivity chat = openChat("agent_e10009", 1);
        // Calling onOtherTyping with "TypingBegin" replaces the nickname in the title with the
        // typing text.
        chatOf(chat).onOtherTyping("TypingBegin");
        assertEquals(chat.getString(R.string.alert_during_typing), ((TextView) chat.findViewById(R.id.text_nick_name)).getText().toString());
    }

    @Test
    public void sysConversationHasNoInputBarNorCall() throws Exception {
        TestHost.login("13915000008");
        // The sys_notice conversation hides the input bar and the call button, while an agent chat
        // opened after it still shows the input.
        ChatActivity sys = openChat("sys_notice", 1);
        assertFalse(sys.findViewById(R.id.et_sendmessage).isShown());
        assertEquals(View.GONE, sys.findViewById(R.id.img_call).getVisibility());
        ChatActivity agent = openChat("agent_e10008", 1);
        assertTrue(agent.findViewById(R.id.et_sendmessage).isShown());
    }
}
