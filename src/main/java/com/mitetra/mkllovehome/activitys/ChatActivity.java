/*
 * Chat screen that opens one conversation, hosts a ChatFragment for it and shows a title bar with
 * the peer's name, their store, a call button and a report button. Launch extras are read into
 * conversationId, chatType and showUserId. For chatType 2 the conversation is a locally stored
 * group, and showUserId is swapped for that group's single-chat user. The fragment is created only
 * after the fast-reply request finishes, so its arguments can carry any replies that were fetched.
 * A user-info request stores the peer's record through DBManager, and both the store line and
 * phone calling read that record back, while view-model observers close the screen when its
 * conversation, group or chat room goes away.
 */
package com.mitetra.mkllovehome.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.internal.LinkedTreeMap;
import com.hjq.toast.ToastUtils;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easecallkit.EaseCallKit;
import com.hyphenate.easecallkit.base.EaseCallType;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.bean.FastReplyBean;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.mitetra.mkllovehome.AppApplication;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.EMUserInfoBean;
import com.mitetra.mkllovehome.beans.EmGroupInfoBean;
import com.mitetra.mkllovehome.beans.FYBaseResultInfo;
import com.mitetra.mkllovehome.common.interfaceOrImplement.OnResourceParseCallback;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.dialog.CallDialog;
import com.mitetra.mkllovehome.dialog.VideoCallGuideDialog;
import com.mitetra.mkllovehome.ease.ChatViewModel;
import com.mitetra.mkllovehome.ease.DemoHelper;
import com.mitetra.mkllovehome.ease.MessageViewModel;
import com.mitetra.mkllovehome.fragment.ChatFragment;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.DBManager;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.NetWorkUtils;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;
import com.mitetra.mkllovehome.util.StatusBarUtil;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the fragment's info listener so the fragment can report typing state and errors back
 * to this screen.
 */
public class ChatActivity extends BaseInitActivity implements ChatFragment.OnFragmentInfoListener {


    /**
     * Rebuilt by every initChatFragment call, and each new instance replaces the previous one in
     * fl_fragment under the tag "chat".
     */
    private ChatFragment fragment;
    private String conversationId;
    /**
     * The code branches on three values: 1 is a single chat, 2 is a stored group that stands for a
     * single chat, and 3 is a chat room whose title comes from the chat-room manager.
     */
    private int chatType;
    /**
     * Read only from the "history_msg_id" extra; actionStart never sets it, so it is null for
     * screens opened through actionStart.
     */
    private String historyMsgId;
    private String propertyInfo;

    protected String showUserId;//默认跟conversionId是一样，但如果是会话文件夹中的群聊，showUserId需要转换回真实的单聊userid
    private ChatViewModel viewModel;

    public static void actionStart(Context context, String conversationId, int chatType) {
        actionStart(context, conversationId, chatType, "");
    }

    /**
     * Packs the values under the same keys that initIntent reads back.
     */
    public static void actionStart(Context context, String conversationId, int chatType, String propertyInfo) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("chatType", chatType);
        intent.putExtra("propertyCardInfo", propertyInfo);
        context.startActivity(intent);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        conversationId = intent.getStringExtra("conversationId");
        // Defaults to 1, the single-chat branch, when the extra is absent.
        chatType = intent.getIntExtra("chatType", 1);
        historyMsgId = intent.getStringExtra("history_msg_id");
        propertyInfo = intent.getStringExtra("propertyCardInfo");

        // For chatType 2, if no stored group row is found, showUserId falls back to
        // conversationId, the same as for the other types.
        if (chatType == 2) {
            //如果是文件夹中的群聊，此处打开的实际是和用户的单聊,获取前需要做转换
            EmGroupInfoBean emGroupInfoBean = DBManager.getInstance(AppApplication.getApplication())
                    .queryEMGroupInfo(conversationId);
            if (emGroupInfoBean != null) {
                showUserId = emGroupInfoBean.getImBzUserName();
            }else {
                showUserId = conversationId;
            }
        }else {
            showUserId = conversationId;
        }
        // One-time guide: the flag is written right after the dialog is shown, so it appears only
        // on the first chat screen ever opened, not on later screens.
        if(!SharedPreferenceUtils.getBoolean("videoGuide",false)){
            VideoCallGuideDialog callGuideDialog = new VideoCallGuideDialog(this);
            callGuideDialog.show();
            SharedPreferenceUtils.setBoolean("videoGuide",true);
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        EaseIM.getInstance().getNotifier().reset();
        fatherContain = findViewById(R.id.fatherContain);
        StatusBarUtil.setPadding(this, fatherContain);
        imageBack = findViewById(R.id.image_back);
        imageCall = findViewById(R.id.img_call);
        textNameInfo = findViewById(R.id.text_name_info);
        textNickName = findViewById(R.id.text_nick_name);
        textRight = findViewById(R.id.text_right);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imageCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a tap event tagged type=phone before the call chooser opens.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", "phone");
                UmUtils.eventTj(ChatActivity.this, "Chat_Button_Click", map);
                showCallDialog();
            }
        });
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //举报功能
                reportUser();
            }
        });
        // Starts the fast-reply request, and that request's callbacks create the chat fragment, so
        // the message list appears only after the request succeeds or fails.
        getFastReplyInfo();
        setTitleBarRight();
        // Peers whose id starts with "sys" get no call button, while a null or empty id keeps the
        // button visible.
        if (!TextUtils.isEmpty(showUserId) && showUserId.startsWith("sys")) {
            imageCall.setVisibility(View.GONE);
        }else {
            imageCall.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the arguments from the current fields, so it must run after initIntent. fastReplyBean
     * is null unless a fast-reply response passed its checks. commitAllowingStateLoss lets the
     * swap go through even when a network callback arrives after the activity state has been
     * saved.
     */
    private void initChatFragment() {
        fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", conversationId);
        bundle.putString("showUserId", showUserId);
        bundle.putInt("chatType", chatType);
        bundle.putString("history_msg_id", historyMsgId);
        bundle.putBoolean("isRoaming", DemoHelper.getInstance().getModel().isMsgRoaming());
        bundle.putString("propertyCardInfo", propertyInfo);
        bundle.putSerializable("fastReplyInfo", fastReplyBean);
        fragment.setArguments(bundle);
        fragment.setOnFragmentInfoListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment, "chat").commitAllowingStateLoss();
    }

    /**
     * 举报用户，仅根据网络状态给出提示
     */
    private void reportUser() {
        String tip = "";
        if (NetWorkUtils.isNetworkConnected(this)) {
            tip = "举报成功";
        } else {
            tip = "没有网络了，请检查网络状态。";
        }
        ToastUtils.show(tip);

    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-reads every extra and rebuilds the fragment and observers for the new
        // conversation. Unlike initView, this path creates the fragment directly, without waiting
        // for fast replies.
        if (intent != null) {
            initIntent(intent);
            initChatFragment();
            initData();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Looked up once here, and the contact_change observer below tests this captured value
        // rather than doing a fresh lookup.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        // Both view models are scoped to this activity, so repeat calls from onNewIntent return
        // the same instances.
        MessageViewModel messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        viewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        // After a successful delete the screen closes, and a conversation_delete event is posted
        // so that other listeners on the message-change bus can refresh.
        viewModel.getDeleteObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    finish();
                    EaseEvent event = EaseEvent.create("conversation_delete", EaseEvent.TYPE.MESSAGE);
                    messageViewModel.setMessageChange(event);
                }
            });
        });
        // Answers the getChatRoom request that setDefaultTitle makes when the room is not cached;
        // on success the title is rebuilt from the now-cached room.
        viewModel.getChatRoomObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<EMChatRoom>() {
                @Override
                public void onSuccess(EMChatRoom data) {
                    setDefaultTitle();
                }
            });
        });

        messageViewModel.getMessageChange().with("group_change", EaseEvent.class)
                .observe(this, event -> {
                    if (event == null) {
                        return;
                    }
                    // Only a leave event whose message equals this conversation id closes the
                    // screen; events for other groups are ignored, and the chat-room observer
                    // below follows the same rule.
                    if (event.isGroupLeave() && TextUtils.equals(conversationId, event.message)) {
                        finish();
                    }
                });
        messageViewModel.getMessageChange().with("chat_room_change", EaseEvent.class)
                .observe(this, event -> {
                    if (event == null) {
                        return;
                    }
                    if (event.isChatRoomLeave() && TextUtils.equals(conversationId, event.message)) {
                        finish();
                    }
                });

        messageViewModel.getMessageChange().with("message_forward", EaseEvent.class)
                .observe(this, event -> {
                    if (event == null) {
                        return;
                    }
                    // Forwarding results are shown as a short snackbar carrying the event text.
                    if (event.isMessageChange()) {
                        showSnackBar(event.event);
                    }
                });
        messageViewModel.getMessageChange().with("contact_change", EaseEvent.class)
                .observe(this, event -> {
                    if (event == null) {
                        return;
                    }
                    // Any contact change closes the screen when no conversation existed at
                    // initData time.
                    if (conversation == null) {
                        finish();
                    }
                });
        // The response is stored locally and then feeds both the title's store line and
        // getPhoneNumber.
        getUserInfo(showUserId);

    }

    /**
     * Sends the user name as a query parameter. On success the "data" field is parsed into
     * EMUserInfoBean, inserted through DBManager, and the title is refreshed so the store line can
     * appear. Parse or insert exceptions are caught and dropped, which leaves the title unchanged.
     */
    private void getUserInfo(String userId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("userName", userId);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URLConstant.LOGINHOST+"user/im/getInfo?userName="+userId, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("previewProperty success", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String data = jsonObject.getString("data");
                        EMUserInfoBean userInfoBean = GsonUtils.getEntity(data,EMUserInfoBean.class);
                        //入库
                        DBManager.getInstance(AppApplication.sContext)
                                .insertEMUserInfo(userInfoBean);
                        setDefaultTitle();
                    } catch (Exception e) {
                    }

                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("previewProperty error", error.getMessage(), error);
                }
            }) {
                // Like the other requests on this screen, it sends ConstantValue.ACCESS_TOKEN as
                // the Authorization header.
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> mHeaders = new HashMap<String, String>();
                    try {
                        mHeaders.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                    }

                    return mHeaders;
                }
            };
            VolleySingletonUtil.getInstance(ChatActivity.this).getRequestQueue().add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the first tap and reused afterwards; its listener reads chatType and
     * conversationId at click time, so it follows any values set later by onNewIntent.
     */
    CallDialog callDialog;

    private void showCallDialog() {
        if (callDialog == null) {
            callDialog = new CallDialog(this, new CallDialog.OnClickListener() {
                // For chat type 1, conversationId is called directly. For type 2, the stored group
                // is looked up and its user is called, with the group id passed as the third
                // argument and as convId. With no stored group, or with any other chat type,
                // nothing happens.
                @Override
                public void onVoice() {
                    Map<String, Object> ext = new HashMap<>();
                    if (chatType == 1) {
                        ext.put("inviteId", conversationId);
                        EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VOICE_CALL, conversationId, null, ext);
                    } else if (chatType == 2) {
                        EmGroupInfoBean emGroupInfoBean = DBManager.getInstance(ChatActivity.this)
                                .queryEMGroupInfo(conversationId);
                        if (emGroupInfoBean != null) {
                            ext.put("inviteId", emGroupInfoBean.getImBzUserName());
                            ext.put("convId", conversationId);
                            EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VOICE_CALL, emGroupInfoBean.getImBzUserName(), conversationId, ext);
                        }
                    }
                }

                // Same routing as onVoice, but with the video call type.
                @Override
                public void onVideo() {
                    Map<String, Object> ext = new HashMap<>();
                    if (chatType == 1) {
                        ext.put("inviteId", conversationId);
                        EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VIDEO_CALL, conversationId, null, ext);
                    } else if (chatType == 2) {
                        EmGroupInfoBean emGroupInfoBean = DBManager.getInstance(ChatActivity.this)
                                .queryEMGroupInfo(conversationId);
                        if (emGroupInfoBean != null) {
                            ext.put("inviteId", emGroupInfoBean.getImBzUserName());
                            ext.put("convId", conversationId);
                            EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VIDEO_CALL, emGroupInfoBean.getImBzUserName(), conversationId, ext);
                        }
                    }

                }

                @Override
                public void onPhone() {
                    getPhoneNumber();
                }
            });
        }
        callDialog.show();
    }

    /**
     * Requests the quick-reply words for this conversation. Each outcome ends in one
     * initChatFragment call: a good response, a non-200 code or null data, a parse exception, a
     * network error, or an exception while building the request. Only a code 200 response with
     * data fills fastReplyBean first.
     */
    private void getFastReplyInfo() {
        String url = URLConstant.GET_CHAT_SHORT_WORDS + conversationId;
        try {
            JSONObject jsonObject = new JSONObject();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("FastReplyInfo success", response.toString());
                            try {
                                FastReplyBean fastReplyBean = GsonUtils.getEntity(response.toString(), FastReplyBean.class);
                                if(fastReplyBean!=null&&fastReplyBean.getCode()==200&&fastReplyBean.getData()!=null) {
                                    ChatActivity.this.fastReplyBean = fastReplyBean;
                                    initChatFragment();
                                } else {
                                    initChatFragment();
                                }
                            } catch (Exception e) {
                                initChatFragment();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("FastReplyInfo error", error.getMessage(), error);
                    initChatFragment();
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> mHeaders = new HashMap<String, String>();
                    try {
                        mHeaders.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                    }
                    return mHeaders;
                }
            };
            VolleySingletonUtil.getInstance(ChatActivity.this).getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
            initChatFragment();
        }
    }

    /**
     * Null until a fast-reply response passes the code 200 and data checks, and passed to the
     * fragment as "fastReplyInfo".
     */
    FastReplyBean fastReplyBean;

    /**
     * Depends on the record stored by getUserInfo and returns silently when the user code or relay
     * number is missing. It then asks the server for a relay number for that user code. A code 200
     * reply dials data.phoneNum; a non-200 reply, a network error or a build exception shows a
     * warning toast and dials the stored number instead.
     */
    public void getPhoneNumber() {
        //查询转接号是否存在
        final EMUserInfoBean userInfoBean = DBManager.getInstance(this).queryEMUserInfo(showUserId);
        if (userInfoBean == null || TextUtils.isEmpty(userInfoBean.getUserCode())
                || TextUtils.isEmpty(userInfoBean.getZhuanjiehao())) {
            //不存在不拨打该电话
            return;
        }
        final String userCode = userInfoBean.getUserCode();
        final String defaultPhone = userInfoBean.getZhuanjiehao();


        try {
            String url = URLConstant.ZHUAN_JIE_HAO;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userCode", userCode);
            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("getPhoneNumber success", response.toString());
                            FYBaseResultInfo fyBaseResultInfo =
                                    GsonUtils.getEntity(response.toString(), FYBaseResultInfo.class);
                            if (fyBaseResultInfo != null && fyBaseResultInfo.code == 200) {
                                // The cast relies on Gson having mapped the data object to a
                                // LinkedTreeMap, and phoneNum is read by key; a missing value
                                // reaches callPhone as null, which then does nothing.
                                LinkedTreeMap linkedTreeMap = (LinkedTreeMap) fyBaseResultInfo.data;
                                String phoneNum = (String) linkedTreeMap.get("phoneNum");
                                callPhone(phoneNum);
                            } else {
                                ToastUtils.show("呼叫转接失败，继续拨打将显示真实号码");
                                callPhone(defaultPhone);
                            }
                        }
                    }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("getPhoneNumber error", error.getMessage(), error);
                    ToastUtils.show("呼叫转接失败，继续拨打将显示真实号码");
                    callPhone(defaultPhone);
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {

                    HashMap<String, String> mHeaders = new HashMap<String, String>();
                    try {
                        mHeaders.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }

                    return mHeaders;
                }
            };
            VolleySingletonUtil.getInstance(this).getRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("呼叫转接失败，继续拨打将显示真实号码");
            callPhone(defaultPhone);
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still has to place
     * the call.
     */
    private void callPhone(String phoneStr) {
        if (TextUtils.isEmpty(phoneStr)) {
            return;
        }
        Uri oUri = Uri.parse("tel:" + phoneStr);
        startActivity(new Intent(Intent.ACTION_DIAL, oUri));
    }

    @Override
    public void onChatError(int code, String errorMsg) {
    }

    private void showSnackBar(String event) {
        // Anchored to the nickname view so that Snackbar can find this screen's view hierarchy.
        Snackbar.make(textNickName, event, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * For chat rooms, the title is the cached room name, falling back to the id when the name is
     * empty. If the room is not cached, the room is requested and the method returns, and the
     * chat-room observer calls back here once the room loads. Other types use the user provider's
     * nickname, falling back to showUserId. The store line is set only when the stored record has
     * a non-empty store, and otherwise keeps its old text.
     */
    final void setDefaultTitle() {
        String title = null;
        if (chatType == 3) {
            EMChatRoom chatRoom = EMClient.getInstance().chatroomManager().getChatRoom(conversationId);
            if(chatRoom == null){
                viewModel.getChatRoom(conversationId);
                return;
            }
            title = TextUtils.isEmpty(chatRoom.getName()) ? conversationId : chatRoom.getName();
        } else {
            EaseUserProfileProvider userProvider = EaseIM.getInstance().getUserProvider();
            if (userProvider != null) {
                EaseUser user = userProvider.getUser(showUserId);
                if (user != null) {
                    title = user.getNickname();
                }else
                    title = showUserId;
            }
            else
                title = showUserId;
        }
        textNickName.setText(title);
        //查询所属门店
        EMUserInfoBean userInfoBean = DBManager.getInstance(this).queryEMUserInfo(showUserId);
        if(userInfoBean!=null&&!TextUtils.isEmpty(userInfoBean.getAffiliatedStore())){
            textNameInfo.setText(userInfoBean.getAffiliatedStore());
        }

    }

    @Override
    public void onOtherTyping(String action) {
        // TypingBegin replaces the nickname with a typing hint, TypingEnd restores the title
        // through setDefaultTitle, and any other action is ignored.
        if (TextUtils.equals(action, "TypingBegin")) {
            textNickName.setText(getString(R.string.alert_during_typing));
        } else if (TextUtils.equals(action, "TypingEnd")) {
            setDefaultTitle();
        }
    }

    private void setTitleBarRight() {
    }

    View fatherContain;
    private ImageView imageBack;
    private ImageView imageCall;
    private TextView textNameInfo;
    /**
     * Shared by the title, the typing hint and the snackbar anchor.
     */
    private TextView textNickName;
    private TextView textRight;

    @Override
    protected int getLayoutId() {
        return R.layout.demo_activity_chat;
    }
}
