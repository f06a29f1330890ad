/*
 * Customizes the library chat screen for this app: text input is hidden for conversations whose id
 * starts with "sys", and the extend menu offers pickers for sharing second-hand or new-house cards
 * plus a call dialog. initView sets up bubbles and input, initListener registers the recall
 * callback, and initData builds the menus, restores the saved draft, subscribes to LiveDataBus
 * events and sends any property card passed in the arguments. Results come back through
 * onActivityResult, keyed by request code, and become custom "houseCard" or video messages. The
 * recall flow shares the dialog field: showProgressBar opens it, and recallSuccess or recallFail
 * closes it after telling the server.
 */
package com.mitetra.mkllovehome.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hjq.toast.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easecallkit.EaseCallKit;
import com.hyphenate.easecallkit.base.EaseCallType;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.modules.chat.EaseChatFragment;
import com.hyphenate.easeui.modules.chat.EaseChatInputMenu;
import com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout;
import com.hyphenate.easeui.modules.chat.EaseInputMenuStyle;
import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;
import com.hyphenate.easeui.modules.chat.interfaces.IChatPrimaryMenu;
import com.hyphenate.easeui.modules.chat.interfaces.OnRecallMessageResultListener;
import com.hyphenate.easeui.modules.menu.EasePopupWindowHelper;
import com.hyphenate.easeui.modules.menu.MenuItemBean;
import com.hyphenate.util.EMFileHelper;
import com.hyphenate.util.EMLog;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.BaseActivity;
import com.mitetra.mkllovehome.activitys.ChatActivity;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.activitys.ShareFYCardActivity;
import com.mitetra.mkllovehome.beans.EMUserInfoBean;
import com.mitetra.mkllovehome.beans.EmGroupInfoBean;
import com.mitetra.mkllovehome.beans.SharePropertyCardInfo;
import com.mitetra.mkllovehome.common.dialog.DemoDialogFragment;
import com.mitetra.mkllovehome.common.dialog.SimpleDialogFragment;
import com.mitetra.mkllovehome.common.livedatas.LiveDataBus;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.dialog.CallDialog;
import com.mitetra.mkllovehome.ease.DemoHelper;
import com.mitetra.mkllovehome.ease.MessageViewModel;
import com.mitetra.mkllovehome.ease.activity.ForwardMessageActivity;
import com.mitetra.mkllovehome.ease.activity.ImageGridActivity;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.util.DBManager;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChatFragment extends EaseChatFragment implements OnRecallMessageResultListener {

    /**
     * Log tag used for the video pick trace in onActivityResult.
     */
    private static final String TAG=ChatFragment.class.getSimpleName();
    /**
     * Single host callback for chat errors and typing notices; while it is null, those events are
     * dropped.
     */
    private OnFragmentInfoListener infoListener;
    protected ClipboardManager clipboard;
    /**
     * Recall progress dialog created by showProgressBar and dismissed by the recall result
     * callbacks.
     */
    private Dialog dialog;
    private final static String[] calls = new String[]{"视频通话", "语音通话"};
    /**
     * Request code shared by both property-card pickers; their result is only accepted together
     * with SHARE_RESULT_CODE.
     */
    public static final int SHARE_REQUEST_CODE = 100;
    /**
     * Custom result code rather than Activity.RESULT_OK, so share results fall into the separate
     * branch of onActivityResult.
     */
    public static final int SHARE_RESULT_CODE = 200;
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;
    private MessageViewModel viewModel;

    /**
     * Account whose profile opens when any avatar is tapped in a group chat; read from the
     * fragment arguments in initData.
     */
    private String showUserId;

    /**
     * Runtime permissions checked before opening the video picker; only the ones not yet granted
     * are requested, in this order.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void initView() {
        // The parent must build chatLayout first, since every later line here reads it.
        super.initView();
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        viewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        EaseChatMessageListLayout easeChatMessageListLayout = chatLayout.getChatMessageListLayout();
        easeChatMessageListLayout.setItemSenderBackground(getActivity().getResources().getDrawable(R.drawable.bg_sent_qp));
        easeChatMessageListLayout.setItemReceiverBackground(getActivity().getResources().getDrawable(R.drawable.bg_receive_qp));

        // Conversations whose id starts with "sys" get a menu with no input; all others get the
        // full menu plus the fast-reply bar when fastReplyBean is set.
        if (!TextUtils.isEmpty(conversationId)&&conversationId.startsWith("sys")){
            IChatPrimaryMenu primaryMenu = chatLayout.getChatInputMenu().getPrimaryMenu();
            if(primaryMenu != null){
                primaryMenu.setMenuShowType(EaseInputMenuStyle.NO_INPUT);
            }
        }else {
            EaseChatInputMenu chatInputMenu = chatLayout.getChatInputMenu();
            IChatPrimaryMenu primaryMenu = chatInputMenu.getPrimaryMenu();

            if (fastReplyBean != null) {
                chatInputMenu.setFastReplyInfo(fastReplyBean);
                chatInputMenu.setFastReplyListener(new EaseChatInputMenu.OnFastReplyClickListener() {
                    @Override
                    public void onClickVoice() {
                        //拨打电话
                        showCallDialog();
                    }

                    @Override
                    public void onClickCard() {
                        // Same second-hand card picker as the extend-menu item; the chosen card
                        // returns through onActivityResult under SHARE_REQUEST_CODE.
                        Intent intent = new Intent(getActivity(), ShareFYCardActivity.class);
                        intent.putExtra("searchType", "secondhand");
                        startActivityForResult(intent, SHARE_REQUEST_CODE);
                    }
                });
            }
            if (primaryMenu != null) {
                primaryMenu.setMenuShowType(EaseInputMenuStyle.All);
            }
        }

        // Runs after the menus are set up, on every view creation.
        UserLoginManager.getInstance().checkAndUpdateEase();
    }

    /**
     * Adds a forward entry to the message long-press menu; whether it shows for a given message is
     * decided later in onPreMenu.
     */
    private void addItemMenuAction() {
        MenuItemBean forwardItem = new MenuItemBean(0, R.id.action_chat_forward, 11, getString(R.string.action_forward));
        forwardItem.setResourceId(R.drawable.ease_chat_item_menu_forward);
        chatLayout.addItemMenu(forwardItem);
    }

    /**
     * Clears the default extend menu and registers six entries in display order; their ids are
     * handled in onChatExtendMenuItemClick.
     */
    private void resetChatExtendMenu() {
        IChatExtendMenu chatExtendMenu = chatLayout.getChatInputMenu().getChatExtendMenu();
        chatExtendMenu.clear();
        chatExtendMenu.registerMenuItem(R.string.attach_picture, R.drawable.ease_chat_image_selector,
                R.id.extend_item_picture);
        chatExtendMenu.registerMenuItem(R.string.attach_take_pic, R.drawable.ease_chat_takepic_selector,
                R.id.extend_item_take_picture);
        chatExtendMenu.registerMenuItem(R.string.attach_location, R.drawable.ease_chat_location_selector,
                R.id.extend_item_location);
        //自定义分享
        chatExtendMenu.registerMenuItem(R.string.hand_house, R.drawable.ease_chat_handhouse_selector,
                R.id.extend_item_hand_house);
        chatExtendMenu.registerMenuItem(R.string.new_house, R.drawable.ease_chat_newhouse_selector,
                R.id.extend_item_new_house);
        //拨打电话
        chatExtendMenu.registerMenuItem(R.string.ext_call, R.drawable.ease_chat_call_selector,
                R.id.extend_item_video_call);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Routes recall outcomes to recallSuccess and recallFail below, which also close the
        // progress dialog.
        chatLayout.setOnRecallMessageResultListener(this);
    }

    @Override
    public void initData() {
        // The extend menu is rebuilt after the parent's initData, so these items replace whatever
        // the parent registered.
        super.initData();
        resetChatExtendMenu();
        addItemMenuAction();
        // Restores the draft that onStop saved for this conversationId when the screen last
        // closed.
        chatLayout.getChatInputMenu().getPrimaryMenu().getEditText().setText(getUnSendMsg());

        chatLayout.turnOnTypingMonitor(DemoHelper.getInstance().getModel().isShowMsgTyping());

        // Observers are bound to the view lifecycle, so they stop receiving events once the view
        // is destroyed and are added again with the next view.
        LiveDataBus.get().with("message_call_save", Boolean.class).observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean == null) {
                return;
            }
            // A false value is ignored; only true triggers a refresh.
            if (aBoolean) {
                chatLayout.getChatMessageListLayout().refreshToLatest();
            }
        });

        LiveDataBus.get().with("conversation_delete", EaseEvent.class).observe(getViewLifecycleOwner(), easeEvent -> {
            if (easeEvent == null) {
                return;
            }
            if (easeEvent.isMessageChange()) {
                chatLayout.getChatMessageListLayout().refreshMessages();
            }
        });
        LiveDataBus.get().with("message_change", EaseEvent.class).observe(getViewLifecycleOwner(), easeEvent -> {
            if (easeEvent == null) {
                return;
            }
            if (easeEvent.isMessageChange()) {
                chatLayout.getChatMessageListLayout().refreshToLatest();
            }
        });
        LiveDataBus.get().with("conversation_read", EaseEvent.class).observe(getViewLifecycleOwner(), easeEvent -> {
            if (easeEvent == null) {
                return;
            }
            if (easeEvent.isMessageChange()) {
                chatLayout.getChatMessageListLayout().refreshMessages();
            }
        });
        // Any non-null contact event reloads the list, with no check of isMessageChange, unlike
        // the message events above.
        LiveDataBus.get().with("contact_add", EaseEvent.class).observe(getViewLifecycleOwner(), easeEvent -> {
            if (easeEvent == null) {
                return;
            }
            if (easeEvent != null) {
                chatLayout.getChatMessageListLayout().refreshMessages();
            }
        });
        LiveDataBus.get().with("contact_update", EaseEvent.class).observe(getViewLifecycleOwner(), easeEvent -> {
            if (easeEvent == null) {
                return;
            }
            if (easeEvent != null) {
                chatLayout.getChatMessageListLayout().refreshMessages();
            }
        });

        Bundle bundle = getArguments();
        // Stays null when the fragment has no arguments; onUserAvatarClick then passes null on as
        // the username in group chats.
        showUserId = bundle != null ? bundle.getString("showUserId") : null;

        if (bundle != null) {
            // 发送传入的房源卡片，随后发送附带的文字消息
            String propertyCardInfo = bundle.getString("propertyCardInfo");
            // Nothing is sent unless the card JSON is present and the client is logged in; the
            // title check below then decides whether the card itself goes out.
            if (!TextUtils.isEmpty(propertyCardInfo) && DemoHelper.getInstance().isLoggedIn()) {
                SharePropertyCardInfo sharePropertyCardInfo = GsonUtils.getEntity(propertyCardInfo, SharePropertyCardInfo.class);
                // A card with an empty title is skipped, but its messageContent can still be sent
                // below as plain text.
                if (!TextUtils.isEmpty(sharePropertyCardInfo.title)) {
                    EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
                    EMCustomMessageBody body = new EMCustomMessageBody("houseCard");
                    Map<String, String> map = new HashMap<>();
                    map.put("title", sharePropertyCardInfo.title);
                    map.put("subTitle", sharePropertyCardInfo.subTitle);
                    map.put("price", sharePropertyCardInfo.price);
                    map.put("houseType", sharePropertyCardInfo.houseType);
                    map.put("imageUrl", sharePropertyCardInfo.imageUrl);
                    map.put("houseCode", sharePropertyCardInfo.houseCode);
                    // webpageUrl is the only optional key; the other fields are put even when they
                    // are null.
                    if (!TextUtils.isEmpty(sharePropertyCardInfo.webpageUrl)) {
                        map.put("webpageUrl", sharePropertyCardInfo.webpageUrl);
                    }
                    body.setParams(map);
                    message.setBody(body);
                    message.setTo(conversationId);
                    // Maps the numeric chatType onto the message chat type: 1 is one-to-one, 2 is
                    // group, 3 is chat room; any other value leaves the type the message was
                    // created with.
                    if (chatType == 1) {
                        message.setChatType(EMMessage.ChatType.Chat);
                    } else if (chatType == 2) {
                        message.setChatType(EMMessage.ChatType.GroupChat);
                    } else if (chatType == 3) {
                        message.setChatType(EMMessage.ChatType.ChatRoom);
                    }
                    chatLayout.sendMessage(message);
                }
                if (!TextUtils.isEmpty(sharePropertyCardInfo.messageContent)) {
                    // The text is posted 200 ms later, so it is queued after the card sent just
                    // above rather than racing it.
                    chatLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chatLayout.sendTextMessage(sharePropertyCardInfo.messageContent);
                        }
                    }, 200);
                }
            }
        }

    }

    @Override
    public void onUserAvatarClick(String username) {
        // Avatars in system conversations and the user's own avatar do nothing.
        if(!TextUtils.isEmpty(conversationId)&&conversationId.startsWith("sys")){
            return;
        }
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            return;
        }
        // In a group chat the tapped member is ignored and the profile shown is always that of
        // showUserId.
        if (chatType == 2) {
            username = showUserId;
        }

        if (!TextUtils.equals(username, DemoHelper.getInstance().getCurrentUser())) {
            EaseUser userInfo = DemoHelper.getInstance().getUserInfo(username);
            if (userInfo == null) {
                userInfo = new EaseUser(username);
            }
            if (DemoHelper.getInstance().getModel().isContact(username)) {
                userInfo.setContact(0);
            } else {
                userInfo.setContact(3);
            }
            // The profile page needs the user code stored in the local database; without it only a
            // toast is shown.
            EMUserInfoBean userInfoBean = DBManager.getInstance(getContext()).queryEMUserInfo(username);
            if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getUserCode())) {
                CommonWebViewActivity.start(getContext(), URLConstant.H5_USER_INFO + userInfoBean.getUserCode());
            } else {
                Toast.makeText(getContext(), "未获取到用户信息", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onUserAvatarLongClick(String username) {
    }


    @Override
    public void onChatExtendMenuItemClick(View view, int itemId) {
        // The parent runs first for every id; the branches below only act on the app's own ids.
        super.onChatExtendMenuItemClick(view, itemId);
        if (itemId == R.id.extend_item_hand_house) {
            // Both share entries send a "Chat_Button_Click" event with type "share" and a position
            // matching the picker's searchType.
            Map<String, Object> map = new HashMap<>();
            map.put("type", "share");
            map.put("position", "secondhand");
            UmUtils.eventTj(getContext(), "Chat_Button_Click", map);
            Intent intent = new Intent(getActivity(), ShareFYCardActivity.class);
            intent.putExtra("searchType", "secondhand");
            startActivityForResult(intent, SHARE_REQUEST_CODE);

        } else if (itemId == R.id.extend_item_new_house) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "share");
            map.put("position", "newhouse");
            UmUtils.eventTj(getContext(), "Chat_Button_Click", map);
            Intent intent = new Intent(getActivity(), ShareFYCardActivity.class);
            intent.putExtra("searchType", "newhouse");
            startActivityForResult(intent, SHARE_REQUEST_CODE);

        } else if (itemId == R.id.extend_item_video_call) {
            //拨打音视频
            showCallDialog();
        }
    }

    /**
     * Built on first use and kept for the fragment's lifetime, so the listener is created only
     * once.
     */
    CallDialog callDialog;

    private void showCallDialog() {
        // Later calls reuse the same dialog and only call show again.
        if (callDialog == null) {
            callDialog = new CallDialog(getActivity(), new CallDialog.OnClickListener() {
                @Override
                public void onVoice() {
                    Map<String, Object> params = new HashMap<>();
                    // One-to-one chats call the conversation partner directly; for a group, the
                    // call goes to the user named in the stored group record and the group id
                    // travels as convId. A group with no local record starts no call, and other
                    // chat types start none either.
                    if (chatType == 1) {
                        params.put("inviteId", conversationId);
                        EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VOICE_CALL, conversationId, null, params);
                    } else if (chatType == 2) {
                        EmGroupInfoBean emGroupInfoBean = DBManager.getInstance(getContext()).queryEMGroupInfo(conversationId);
                        if (emGroupInfoBean != null) {
                            params.put("inviteId", emGroupInfoBean.getImBzUserName());
                            params.put("convId", conversationId);
                            EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VOICE_CALL, emGroupInfoBean.getImBzUserName(), conversationId, params);
                        }
                    }
                }

                @Override
                public void onVideo() {
                    Map<String, Object> params = new HashMap<>();
                    if (chatType == 1) {
                        params.put("inviteId", conversationId);
                        EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VIDEO_CALL, conversationId, null, params);
                    } else if (chatType == 2) {
                        EmGroupInfoBean emGroupInfoBean = DBManager.getInstance(getContext()).queryEMGroupInfo(conversationId);
                        if (emGroupInfoBean != null) {
                            params.put("inviteId", emGroupInfoBean.getImBzUserName());
                            params.put("convId", conversationId);
                            EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VIDEO_CALL, emGroupInfoBean.getImBzUserName(), conversationId, params);
                        }
                    }
                }

                @Override
                public void onPhone() {
                    // Phone calls are delegated to the host activity, which must be a
                    // ChatActivity; nothing happens once the fragment is detached.
                    ChatActivity activity = (ChatActivity) getActivity();
                    if (activity != null) {
                        activity.getPhoneNumber();
                    }
                }
            });
        }
        callDialog.show();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //仅群聊时处理@输入
        if (!chatLayout.getChatMessageListLayout().isGroupChat()) {
            return;
        }
        if (count == 1 && "@".equals(String.valueOf(s.charAt(start)))) {
        }
    }

    @Override
    protected void selectVideoFromLocal() {
        // Below Android 6.0 permissions are granted at install time, so the picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果是6.0以上的手机进行运行时权限申请当摄像头权限没有开启的时候
            List<String> needRequestPermissionList = new ArrayList<>();
            for (String perm : PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(getContext(),
                        perm) != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermissionList.add(perm);
                }
            }
            // Request code 11 is reused on purpose: the permission result continues in
            // onRequestPermissionsResult, and the picker result comes back to onActivityResult
            // under the same code.
            if (needRequestPermissionList.size() > 0) {
                requestPermissions((String[]) needRequestPermissionList.toArray(
                        new String[needRequestPermissionList.size()]), 11);
            } else {
                startActivityForResult(new Intent(getActivity(), ImageGridActivity.class), 11);
            }
        } else {
            //否则直接进入图库选择视频
            startActivityForResult(new Intent(getActivity(), ImageGridActivity.class), 11);
        }

    }

    @Override
    public boolean onBubbleClick(EMMessage message) {
        try {
            // A non-String "type" value in ext throws a ClassCastException, which the catch below
            // swallows, and the click falls through to false.
            Map<String, Object> ext = message.ext();
            if (ext != null) {
                String msgType = (String) ext.get("type");
                // Tapping an auto-reply bubble opens the call dialog and consumes the click; every
                // other bubble returns false.
                if (!TextUtils.isEmpty(msgType) && "autoReply".equals(msgType) && getActivity() instanceof ChatActivity) {
                    ChatActivity chatActivity = (ChatActivity) getActivity();
                    showCallDialog();
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public boolean onBubbleLongClick(View v, EMMessage message) {
        return false;
    }

    @Override
    public void onChatError(int code, String errorMsg) {
        // Forwarded only when a host listener is set; otherwise the error is dropped here.
        if (infoListener != null) {
            infoListener.onChatError(code, errorMsg);
        }
    }

    @Override
    public void onOtherTyping(String action) {
        if (infoListener != null) {
            infoListener.onOtherTyping(action);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled for the @mention and video codes; the card picker answers with
        // its own code 200 and is handled in the else branch.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_AT_USER) {
                if (data != null) {
                    String username = data.getStringExtra("username");
                    chatLayout.inputAtUsername(username, false);
                }
            } else if (requestCode == 11) {
                if (data != null) {
                    // Missing duration defaults to 0.
                    int duration = data.getIntExtra("dur", 0);
                    String videoPath = data.getStringExtra("path");
                    String videoUriString = data.getStringExtra("uri");
                    EMLog.d(TAG, "path = " + videoPath + " uriString = " + videoUriString);
                    // The file path is preferred; the content URI string is the fallback when no
                    // path came back.
                    if (!TextUtils.isEmpty(videoPath)) {
                        Uri uri = Uri.parse(videoPath);
                        chatLayout.sendVideoMessage(uri, duration);
                    } else {
                        Uri videoUri = EMFileHelper.getInstance().formatInUri(videoUriString);
                        //有些设备上不能直接拿到真实路径
                        chatLayout.sendVideoMessage(videoUri, duration);
                    }
                }
            }
        } else if (requestCode == SHARE_REQUEST_CODE && resultCode == SHARE_RESULT_CODE) {
            if (data != null) {
                String propertyCardInfo = data.getStringExtra("propertyCardInfo");
                // Unlike the arguments path in initData, the card is sent even when its title is
                // empty, and no follow-up text is sent.
                if (!TextUtils.isEmpty(propertyCardInfo) && DemoHelper.getInstance().isLoggedIn()) {
                    SharePropertyCardInfo sharePropertyCardInfo = GsonUtils.getEntity(propertyCardInfo, SharePropertyCardInfo.class);
                    EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
                    EMCustomMessageBody body = new EMCustomMessageBody("houseCard");
                    Map<String, String> map = new HashMap<>();
                    map.put("title", sharePropertyCardInfo.title);
                    map.put("subTitle", sharePropertyCardInfo.subTitle);
                    map.put("price", sharePropertyCardInfo.price);
                    map.put("houseType", sharePropertyCardInfo.houseType);
                    map.put("imageUrl", sharePropertyCardInfo.imageUrl);
                    map.put("houseCode", sharePropertyCardInfo.houseCode);
                    if (!TextUtils.isEmpty(sharePropertyCardInfo.webpageUrl)) {
                        map.put("webpageUrl", sharePropertyCardInfo.webpageUrl);
                    }
                    body.setParams(map);
                    message.setBody(body);
                    message.setTo(conversationId);
                    chatLayout.sendMessage(message);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The draft is saved only when the host is finishing, so a screen that only goes to the
        // background keeps its input without a write.
        if (mContext != null) {
            if (mContext.isFinishing()) {
                if (chatLayout.getChatInputMenu() != null) {
                    // Stores the current input, even empty, under this conversationId; initData
                    // reads it back through getUnSendMsg.
                    saveUnSendMsg(chatLayout.getInputContent());
                    LiveDataBus.get().with("message_not_send").postValue(true);
                }
            }
        }
    }

    private void saveUnSendMsg(String msg) {
        // Drafts are keyed by conversationId, so each conversation keeps its own.
        DemoHelper.getInstance().getModel().saveUnSendMsg(conversationId, msg);
    }

    private String getUnSendMsg() {
        return DemoHelper.getInstance().getModel().getUnSendMsg(conversationId);
    }

    @Override
    public void onPreMenu(EasePopupWindowHelper helper, EMMessage message) {
        // Messages older than 2 * 60 * 1000 = 120000 ms lose the recall item; for example, a
        // message sent 121 seconds ago cannot be recalled.
        if (System.currentTimeMillis() - message.getMsgTime() > 2 * 60 * 1000) {
            helper.findItemVisible(R.id.action_chat_recall, false);
        }
        EMMessage.Type messageType = message.getType();
        // Forward starts hidden and is turned back on only for the cases below.
        helper.findItemVisible(R.id.action_chat_forward, false);
        //根据type控制
        switch (messageType) {
            case TXT:
                // Text messages that record a video or voice call are flagged with these
                // attributes and stay unforwardable.
                if (!message.getBooleanAttribute("is_video_call", false)
                        && !message.getBooleanAttribute("is_voice_call", false)) {
                    helper.findItemVisible(R.id.action_chat_forward, true);
                }
                break;
            case IMAGE:
                helper.findItemVisible(R.id.action_chat_forward, true);
                break;
        }

        // In chat rooms (chatType 3), forward is shown for every message type, overriding the
        // choices above.
        if (chatType == 3) {
            helper.findItemVisible(R.id.action_chat_forward, true);
        }
    }

    @Override
    public void recallSuccess(EMMessage emMessage) {
        // The server is told first, then the progress dialog opened in onMenuItemClick is closed.
        postRecall(emMessage);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Sends the recalled message id to the backend as a JSON POST; the reply or error is only
     * logged and the request is not retried.
     */
    private void postRecall(EMMessage emMessage){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgId", emMessage.getMsgId());

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    URLConstant.POST_RECALL_MESSAGE,
                    jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("postRecall success", response.toString());
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("postRecall error", error.getMessage(), error);
                        }
                    }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    try {
                        // The token is sent as is in the Authorization header, with no prefix
                        // added.
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                    }
                    return headers;
                }
            };
            // Requests go through one shared Volley queue taken from the activity context.
            VolleySingletonUtil.getInstance(getActivity()).getRequestQueue().add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void recallFail(int code, String message) {
        // Every failure shows the same timeout toast, whatever the code.
        ToastUtils.show("撤回消息超时失败");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItemBean item, EMMessage message) {
        int id = item.getItemId();
        if (id == R.id.action_chat_recall) {
            // The progress dialog opens before the recall starts, so the result callbacks always
            // find it to dismiss.
            showProgressBar();
            chatLayout.recallMessage(message);
            return true;
        } else if (id == R.id.action_chat_delete) {
            showDeleteDialog(message);
            return true;
        } else if (id == R.id.action_chat_forward) {
            ForwardMessageActivity.actionStart(mContext, message.getMsgId());
            return true;
        }
        return false;
    }

    private void showProgressBar() {
        // Each call creates a new dialog and replaces the field, so only the latest one is
        // dismissed by the recall callbacks.
        @SuppressLint("InflateParams") View progressBar = View.inflate(mContext, R.layout.demo_layout_progress_recall, null);
        dialog = new Dialog(mContext, R.style.dialog_recall);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(progressBar, params);
        // Back presses cannot close the dialog, but a touch outside it can.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showDeleteDialog(EMMessage message) {
        // The host context must be a BaseActivity; the message is deleted only when the red
        // confirm button is pressed.
        new SimpleDialogFragment.Builder((BaseActivity) mContext)
                .setTitle(getString(R.string.em_chat_delete_title))
                .setConfirmColor(R.color.red)
                .setOnConfirmClickListener(getString(R.string.delete), new DemoDialogFragment.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        chatLayout.deleteMessage(message);
                    }
                })
                .showCancelButton(true)
                .show();
    }

    /**
     * Lets the host activity show chat errors and the other side's typing state.
     */
    public interface OnFragmentInfoListener {
        void onChatError(int code, String errorMsg);

        void onOtherTyping(String action);
    }

    /**
     * Keeps one listener; a later call replaces the earlier one, and passing null stops the
     * forwarding.
     */
    public void setOnFragmentInfoListener(OnFragmentInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The first entry is the first permission from PERMISSIONS that was still missing when the
        // request was made. The picker reads the device's videos, so a denied storage read also
        // keeps it closed.
        if (requestCode == 11) {
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && storageGranted(permissions, grantResults)) {
                startActivityForResult(new Intent(getActivity(), ImageGridActivity.class), 11);
            } else {
                Toast.makeText(getActivity(), "申请访问媒体文件权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Pairs each requested permission with its result and fails only when READ_EXTERNAL_STORAGE
     * was requested and denied. For example, with permissions [RECORD_AUDIO,
     * READ_EXTERNAL_STORAGE] and results [GRANTED, DENIED] it returns false; if storage was not in
     * the request because it was already granted, it returns true.
     */
    private static boolean storageGranted(String[] permissions, int[] grantResults) {
        // Stops at the shorter array, so mismatched lengths cannot go out of bounds.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])
                    && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
