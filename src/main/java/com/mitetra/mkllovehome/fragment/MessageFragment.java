/*
 * Shows the chat conversation list with a search header and a banner that appears when message
 * notifications are off, and, when opened with a "shareBean" argument, turns item taps into
 * sharing a property card into the chosen conversation. initView builds the header, reads that
 * argument and calls initViewModel, which loads the chat SDK's conversations and groups, wires
 * ViewModel results and bus events to list reloads, and repairs cached single chats whose id is
 * all digits by recreating them as group chats. Each list result passes through
 * checkConversationInfo, which fetches missing group or user details over HTTP into the local
 * database and then triggers a full refresh. initData reads mViewModel, so initViewModel has to
 * have run before it.
 */
package com.mitetra.mkllovehome.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.manager.EaseSystemMsgManager;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.modules.conversation.EaseConversationListFragment;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseSearchTextView;
import com.mitetra.mkllovehome.AppApplication;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.BaseActivity;
import com.mitetra.mkllovehome.activitys.ChatActivity;
import com.mitetra.mkllovehome.beans.EMUserInfoBean;
import com.mitetra.mkllovehome.beans.EmGroupInfoBean;
import com.mitetra.mkllovehome.beans.SharePropertyCardInfo;
import com.mitetra.mkllovehome.common.dialog.DemoDialogFragment;
import com.mitetra.mkllovehome.common.dialog.SimpleDialogFragment;
import com.mitetra.mkllovehome.common.interfaceOrImplement.OnResourceParseCallback;
import com.mitetra.mkllovehome.common.livedatas.LiveDataBus;
import com.mitetra.mkllovehome.common.model.repositories.EMChatManagerRepository;
import com.mitetra.mkllovehome.common.net.Resource;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.ease.ConversationListViewModel;
import com.mitetra.mkllovehome.ease.DemoHelper;
import com.mitetra.mkllovehome.ease.MessageViewModel;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.module.secondhandler.PropertyCommonInfo;
import com.mitetra.mkllovehome.share.ShareEmDialog;
import com.mitetra.mkllovehome.share.ShareModle;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.DBManager;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.LoginUtil;
import com.mitetra.mkllovehome.util.NotificationUtils;
import com.mitetra.mkllovehome.util.ToastUtils;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 聊天会话列表页面
 */
public class MessageFragment extends EaseConversationListFragment implements View.OnClickListener{
    /**
     * Search entry from the inflated header; its click listener is attached in initListener, not
     * initView.
     */
    private EaseSearchTextView tvSearch;
    private TextView tvTitle;
    /**
     * Banner prompting the user to enable notifications; checkNotification controls its visibility
     * and a tap opens the settings screen.
     */
    private LinearLayout linHint;
    private ImageView imgClose;
    /**
     * Non-null only when the fragment was given a "shareBean" argument; onItemClick then shows the
     * share dialog instead of opening the chat.
     */
    private ShareModle shareModle;
    /**
     * Created in initViewModel; onRefresh checks it for null, while initData uses it without a
     * check.
     */
    ConversationListViewModel mViewModel;
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The header is inflated without a parent and inserted at index 0 so it sits above the
        // list inside llRoot.
        View search = LayoutInflater.from(mContext).inflate(R.layout.demo_layout_search, null);
        llRoot.addView(search, 0);
        tvSearch = search.findViewById(R.id.tv_search);
        tvTitle = search.findViewById(R.id.title);
        imgClose = search.findViewById(R.id.hint_close);
        linHint = search.findViewById(R.id.lin_hint);
        imgClose.setOnClickListener(this);
        linHint.setOnClickListener(this);
        conversationListLayout.getListAdapter().setEmptyLayoutId(R.layout.ease_layout_default_no_conversation_data);
        Bundle bundle = getArguments();
        // Any argument bundle marks the page as a share picker, so the title is hidden even if
        // "shareBean" is absent, which leaves shareModle null.
        if (bundle != null){
            tvTitle.setVisibility(View.GONE);
            shareModle = (ShareModle) bundle.getSerializable("shareBean");
        }
        // The ViewModel must exist before initData runs, and checkNotification needs linHint,
        // which is found above.
        initViewModel();
        checkNotification();
        UserLoginManager.getInstance().checkAndUpdateEase();
    }



    @Override
    public void onRefresh() {
        // Pull-to-refresh does nothing until initViewModel has created the ViewModel.
        if (mViewModel != null){
            mViewModel.fetchConversationsFromServer();
        }
    }

    /**
     * 检查消息全局通知是否打开
     */
    public void checkNotification(){
        // With no attached context, the banner keeps its current visibility.
        if (getContext() == null){
            return;
        }
        // A false result shows the banner; a true one hides it, so the banner follows the state of
        // the "em_message_notification" channel each time this runs.
        boolean check = NotificationUtils.checkNotification(getContext(), "em_message_notification", "消息通知");
        if (!check){
            linHint.setVisibility(View.VISIBLE);
        } else {
            linHint.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onMenuItemClick(MenuItem item, int position) {
        // Only EMConversation items get the custom pin, unpin and delete actions; other items, and
        // any other menu id, fall through to the base class.
        EaseConversationInfo info = conversationListLayout.getItem(position);
        Object displayInfo = info.getInfo();
        if(displayInfo instanceof EMConversation) {
            switch (item.getItemId()) {
                case R.id.action_con_make_top:
                    conversationListLayout.makeConversationTop(position, info);
                    return true;
                case R.id.action_con_cancel_top:
                    conversationListLayout.cancelConversationTop(position, info);
                    return true;
                case R.id.action_con_delete:
                    showDeleteDialog(position, info);
                    return true;
            }
        }
        return super.onMenuItemClick(item, position);
    }

    private void showDeleteDialog(int position, EaseConversationInfo info) {
        // The builder requires the host to be a BaseActivity.
        SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder((BaseActivity) mContext);
        builder.setTitle(R.string.delete_conversation)
                .setOnConfirmClickListener(R.string.delete, new DemoDialogFragment.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        // Deletion happens only when the user confirms; the "conversation_delete"
                        // event lets other observers of the bus update after the item is gone.
                        conversationListLayout.deleteConversation(position, info);
                        LiveDataBus.get().with("conversation_delete").postValue(new EaseEvent("conversation_delete", EaseEvent.TYPE.MESSAGE));
                    }
                }).showCancelButton(true)
                .show();
    }

    @Override
    public void initListener() {
        super.initListener();
        // super.initListener runs first so the base list listeners are in place before the search
        // click is added.
        tvSearch.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // On a first install with no local conversations, the list comes from the server instead
        // of the base class's local load; in every other case the base initData runs.
        if(DemoHelper.getInstance().isFirstInstall() && EMClient.getInstance().chatManager().getAllConversations().isEmpty()) {
            mViewModel.fetchConversationsFromServer();
        }else {
            super.initData();
        }
    }

    private void initViewModel() {
        // Loads the SDK's stored conversations and groups into memory so the cache read in
        // checkData and the later list loads see them.
        EMClient.getInstance().chatManager().loadAllConversations();
        EMClient.getInstance().groupManager().loadAllGroups();

        mViewModel = new ViewModelProvider(this).get(ConversationListViewModel.class);
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are added again the next time initView runs.
        mViewModel.getDeleteObservable().observe(getViewLifecycleOwner(), response -> parseResource(response, new OnResourceParseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // After a successful delete, the "message_change" event is posted before the
                // ViewModel reloads the list.
                LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
                mViewModel.loadConversationList();
            }
        }));

        mViewModel.getReadObservable().observe(getViewLifecycleOwner(), response -> parseResource(response, new OnResourceParseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
                conversationListLayout.loadDefaultData();
            }
        }));

        // Each conversation list result first triggers lookups for missing group or user details,
        // then replaces the adapter data.
        mViewModel.getConversationInfoObservable().observe(getViewLifecycleOwner(), response -> parseResource(response, new OnResourceParseCallback<List<EaseConversationInfo>>(true) {
            @Override
            public void onSuccess(List<EaseConversationInfo> data) {
                checkConversationInfo(data);
                conversationListLayout.setData(data);
            }
        }));


        // A second provider on the same fragment; MessageViewModel supplies the bus whose keys
        // drive the reloads below.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        MessageViewModel messageViewModel = viewModelProvider.get(MessageViewModel.class);
        LiveDataBus messageChange = messageViewModel.getMessageChange();
        // The ten EaseEvent keys go to loadList, which reloads only for the event types it checks;
        // the two Boolean keys go to refreshList, which reloads only on true.
        messageChange.with("notify_change", EaseEvent.class).observe(getViewLifecycleOwner(), event -> loadList(event));
        messageChange.with("message_change", EaseEvent.class).observe(getViewLifecycleOwner(), event -> loadList(event));
        messageChange.with("group_change", EaseEvent.class).observe(getViewLifecycleOwner(), event -> loadList(event));
        messageChange.with("chat_room_change", EaseEvent.class).observe(getViewLifecycleOwner(), event -> loadList(event));
        messageChange.with("conversation_delete", EaseEvent.class).observe(getViewLifecycleOwner(), event -> loadList(event));
        messageChange.with("conversation_read", EaseEvent.class).observe(getViewLifecycleOwner(), event -> loadList(event));
        messageChange.with("contact_change", EaseEvent.class).observe(getViewLifecycleOwner(), event -> loadList(event));
        messageChange.with("contact_add", EaseEvent.class).observe(getViewLifecycleOwner(), event -> loadList(event));
        messageChange.with("contact_update", EaseEvent.class).observe(getViewLifecycleOwner(), event -> loadList(event));
        messageChange.with("houseCard", EaseEvent.class).observe(getViewLifecycleOwner(), event -> loadList(event));
        messageChange.with("message_call_save", Boolean.class).observe(getViewLifecycleOwner(), event -> refreshList(event));
        messageChange.with("message_not_send", Boolean.class).observe(getViewLifecycleOwner(), event -> refreshList(event));

        // Runs once per view creation, after the conversations are loaded above.
        checkData();
    }


    private void checkData(){
        EMChatManagerRepository repository = new EMChatManagerRepository();
        // The cached list may hold objects other than EMConversation, so each entry is
        // type-checked before casting.
        List<Object> em = repository.loadConversationListFromCache();
        for (int i=0;i<em.size();i++){
            if (!(em.get(i) instanceof EMConversation)){
                continue;
            }
            EMConversation conversation = (EMConversation) em.get(i);
            String id = conversation.conversationId();
            // Only single-chat conversations are checked here; group and other types stay as they
            // are.
            if (conversation.getType() == EMConversation.EMConversationType.Chat){
                //如果id是数字，则认为id异常
                if (!isNumeric(id)){
                    continue;
                }
                // 删除异常的单聊会话，并以群聊类型重新创建
                repository.getChatManager().deleteConversation(id, false);
                repository.getChatManager().getConversation(id, EMConversation.EMConversationType.GroupChat, true);
            }
        }
    }

    /**
     * matches() requires the whole string to be digits: "12345" gives true and "12a" gives false;
     * because of the star, an empty string also gives true, and a null input would throw when the
     * matcher is built.
     */
    private boolean isNumeric(String input) {
        Pattern pattern = Pattern.compile("[0-9]*");//正则表达式,要匹配的内容全部为数字
        Matcher matcher = pattern.matcher(input);
        if (!matcher.matches()){
            //不为数字，正常情况
            return false;
        }
        //为数字，异常情况
        return true;
    }

    /**
     * 检查当前会话的群组或用户信息是否已缓存，缺少时从服务器获取
     */
    final void checkConversationInfo(List<EaseConversationInfo> list){
        // For each EMConversation, a group is looked up when the group table has no row for its
        // id, and the user is looked up when the user table has no row for its id; ids that
        // already have a row trigger no request.
        for (int i=0;i<list.size();i++){
            EaseConversationInfo info = list.get(i);
            Object object = info.getInfo();
            if (object instanceof EMConversation){
                EMConversation conversation = (EMConversation) object;
                String name = conversation.conversationId();
                if (conversation.getType() == EMConversation.EMConversationType.GroupChat){
                    if (DBManager.getInstance(getContext()).queryEMGroupInfo(name) == null){
                        geGroupInfo(name);
                    }
                } else {
                    Log.e("checkConversationInfo: ","id: "+name);
                    //判断是否是异常conversation
                    if (conversation.getType() == EMConversation.EMConversationType.Chat && isNumeric(name)){
                        EMChatManagerRepository repository = new EMChatManagerRepository();
                        repository.deleteConversationById(name);
                        repository.getChatManager().getConversation(name, EMConversation.EMConversationType.GroupChat);
                        continue;
                    }
                    if (DBManager.getInstance(getContext()).queryEMUserInfo(name) == null){
                        getUserInfo(name);
                    }
                }
            }
        }
    }
    /**
     * Sends a POST whose only parameter is the URL-encoded userName in the query string, with the
     * access token in the Authorization header.
     */
    private void getUserInfo(String userName){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName", userName);
            StringRequest getRequest = new StringRequest(Request.Method.POST, URLConstant.LOGINHOST+"user/im/getInfo?userName="+URLEncoder.encode(String.valueOf(userName), "UTF-8") , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("messageUser success", response);
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        // The response's "data" field is parsed into EMUserInfoBean and stored;
                        // any parse or insert error is swallowed, so nothing is refreshed in that
                        // case.
                        String data = responseObject.getString("data");
                        EMUserInfoBean bean = GsonUtils.getEntity(data, EMUserInfoBean.class);
                        // The application context is used because the response can arrive after
                        // the fragment has lost its own context.
                        DBManager.getInstance(AppApplication.sContext).insertEMUserInfo(bean);
                        // A full refresh lets the list show the newly stored user details.
                        notifyAllChange();
                    }catch (Exception e){

                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("previewProperty error", error.getMessage(), error);
                }
            }){
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    try {
                        // An exception while setting the header is ignored, so the request goes
                        // out without Authorization.
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e){

                    }
                    return headers;
                }
            };
            //将请求添加到请求队列中
            VolleySingletonUtil.getInstance(getContext()).getRequestQueue().add(getRequest);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void geGroupInfo(String chatGroupId){
        try {
            // The group id is URL-encoded into the chatGroupsId query parameter of a GET request.
            String url = URLConstant.GET_GROUP_INFO+"?chatGroupsId="+URLEncoder.encode(String.valueOf(chatGroupId), "UTF-8");
            StringRequest getRequest = new StringRequest(Request.Method.GET, url , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("messageUser success", response);
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        String data = responseObject.getString("data");
                        EmGroupInfoBean bean = GsonUtils.getEntity(data, EmGroupInfoBean.class);
                        DBManager.getInstance(AppApplication.sContext).insertEMGroupInfo(bean);
                        // After storing the group, the user named by getImBzUserName is fetched,
                        // and this request is made without checking the user table first.
                        getUserInfo(bean.getImBzUserName());
                    }catch (Exception e){

                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("previewProperty error", error.getMessage(), error);
                }
            }){
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    try {
                        // Uses the same token header as getUserInfo; a failure leaves the header
                        // empty.
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e){

                    }
                    return headers;
                }
            };
            //将请求添加到请求队列中
            VolleySingletonUtil.getInstance(getContext()).getRequestQueue().add(getRequest);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void refreshList(Boolean refresh) {
        // Boolean bus values can be null; null and false both leave the list untouched.
        if(refresh == null) {
            return;
        }
        if(refresh) {
            conversationListLayout.loadDefaultData();
        }
    }

    private void loadList(EaseEvent change) {
        if(change == null) {
            return;
        }
        // Only events that report message, notification, group, chat-room or contact changes
        // reload the default list data; any other event is ignored.
        if(change.isMessageChange() || change.isNotifyChange() || change.isGroupLeave() || change.isChatRoomLeave() || change.isContactChange() || change.type == EaseEvent.TYPE.CHAT_ROOM || change.isGroupChange()) {
            conversationListLayout.loadDefaultData();
        }
    }
    public <T> void parseResource(Resource<T> response, OnResourceParseCallback<T> callback) {
        // Parsing is delegated to the host activity; if the host is not a BaseActivity the
        // response is dropped and no callback runs.
        if (mContext instanceof BaseActivity){
            ((BaseActivity) mContext).parseResource(response, callback);
        }
    }

    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.hint_close:
                // Hides the banner only for this view; checkNotification runs again in initView
                // and can show it again.
                linHint.setVisibility(View.GONE);
                break;
            case R.id.lin_hint:
                // Opens the system settings for the message notification channel so the user can
                // turn it on.
                NotificationUtils.gotoNotificationSetting(getContext(), "em_message_notification");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The base handling runs first, so the return for system conversations below happens after
        // it.
        super.onItemClick(view, position);
        EaseConversationInfo info = conversationListLayout.getItem(position);
        Object object = info.getInfo();
        if (object instanceof EMConversation){
            EMConversation conversation = (EMConversation) object;
            if (EaseSystemMsgManager.getInstance().isSystemConversation(conversation)){
                return;
            }
            String conName = conversation.conversationId();
            // umeng 统计 MessageList_Click 用户点击消息列表次数
            Map<String, Object> map = new HashMap<>();
            // The analytics type is "sys" when the conversation id starts with "sys" and "message"
            // otherwise.
            if (conName.startsWith("sys")){
                map.put("type", "sys");
            } else {
                map.put("type", "message");
            }
            UmUtils.eventTj(getContext(), "MessageList_Click", map);
            // In share mode the tap opens the share dialog; otherwise it opens the chat with the
            // type derived from the conversation.
            if (shareModle != null){
                showShareDialog(conversation);
            } else {
                ChatActivity.actionStart(mContext, conversation.conversationId(), EaseCommonUtils.getChatType(conversation));
            }
        }
    }

    private void showShareDialog(EMConversation conversation){
        // The left button does nothing, so cancelling leaves the picker open.
        ShareEmDialog dialog = new ShareEmDialog(getActivity(), conversation, shareModle, new ShareEmDialog.OnClickListener() {
            @Override
            public void onClickLeft() {

            }
            @Override
            public void onClickRight(EMConversation emConversation, ShareModle bean) {
                // Converts the shared model into card info, serialises it to JSON and passes it to
                // the chat screen, then finishes the picker activity so back does not return to
                // it.
                SharePropertyCardInfo tagInfo = PropertyCommonInfo.propertyShareCardInfo(bean);
                String conversationId = emConversation.conversationId();
                ChatActivity.actionStart(mContext, conversationId, EaseCommonUtils.getChatType(emConversation), GsonUtils.object2Str(tagInfo));
                getActivity().finish();
            }
        });
        dialog.show();
    }

    @Override
    public void notifyItemChange(int position) {
        super.notifyItemChange(position);
        // Besides the base item update, posts "message_change" so observers outside this list also
        // hear of the change.
        LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
    }

    @Override
    public void notifyAllChange() {
        super.notifyAllChange();
        // Same as notifyItemChange but after a full refresh; getUserInfo reaches this after
        // storing new user data.
        LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login information is reinitialised on every resume, not only on the first display.
        LoginUtil.initLoginInfo(getContext());
    }
}
