// Stand-in for the customised EaseIMKit's com.hyphenate.easeui.modules.chat.EaseChatFragment: the chat screen of
// one conversation (arguments conversationId, chatType 1/2/3, history_msg_id, isRoaming and the fork's fastReplyInfo).
// Subclasses hook into initView/initListener/initData, the row taps, the extend menu and the long-press menu
// (the fork's two-argument onPreMenu).
package com.hyphenate.easeui.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.bean.FastReplyBean;
import com.hyphenate.easeui.modules.menu.EasePopupWindowHelper;
import com.hyphenate.easeui.modules.menu.MenuItemBean;
import com.mitetra.mkllovehome.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EaseChatFragment extends Fragment implements EaseChatLayout.OnChatLayoutListener {
    protected static final int REQUEST_CODE_LOCAL = 2;
    protected static final int REQUEST_CODE_CAMERA = 3;

    protected EaseChatLayout chatLayout;
    protected String conversationId;
    protected int chatType;
    protected String historyMsgId;
    protected boolean isRoaming;
    protected FastReplyBean fastReplyBean;
    protected Activity mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            conversationId = bundle.getString("conversationId");
            chatType = bundle.getInt("chatType", 1);
            historyMsgId = bundle.getString("history_msg_id");
            isRoaming = bundle.getBoolean("isRoaming", false);
            fastReplyBean = (FastReplyBean) bundle.getSerializable("fastReplyInfo");
        }
        initView();
        initListener();
        initData();
    }

    public void initView() {
        chatLayout = getView().findViewById(R.id.layout_chat);
        chatLayout.init(conversationId, chatType);
    }

    public void initListener() {
        chatLayout.setOnChatLayoutListener(this);
    }

    public void initData() {
        chatLayout.getChatMessageListLayout().refreshToLatest();
    }

    @Override
    public void onResume() {
        super.onResume();
        chatLayout.getChatMessageListLayout().refreshMessages();
    }

    @Override
    public boolean onBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public boolean onBubbleLongClick(View v, EMMessage message) {
        return false;
    }

    @Override
    public void onUserAvatarClick(String username) {
    }

    @Override
    public void onUserAvatarLongClick(String username) {
    }

    @Override
    public void onChatExtendMenuItemClick(View view, int itemId) {
        if (itemId == R.id.extend_item_picture) {
            selectPicFromLocal();
        } else if (itemId == R.id.extend_item_take_picture) {
            selectPicFromCamera();
        } else if (itemId == R.id.extend_item_video) {
            selectVideoFromLocal();
        } else if (itemId == R.id.extend_item_location) {
            // Unlike EaseIMKit, which opens its map screen to pick a location to send, this stub
            // only shows a toast.
            Toast.makeText(mContext, R.string.ease_location_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

    protected void selectPicFromLocal() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * Unlike EaseIMKit, which passes MediaStore.EXTRA_OUTPUT so the camera writes the full photo
     * to a file it names, this stub gives the camera no output target. The camera then returns
     * only its small Bitmap in the "data" extra, and onActivityResult saves that Bitmap as the
     * image to send.
     */
    protected void selectPicFromCamera() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
    }

    protected void selectVideoFromLocal() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_LOCAL && data.getData() != null) {
            Uri uri = data.getData();
            String type = mContext.getContentResolver().getType(uri);
            if (type != null && type.startsWith("video")) {
                chatLayout.sendVideoMessage(uri, 0);
            } else {
                chatLayout.sendImageMessage(uri);
            }
        } else if (requestCode == REQUEST_CODE_CAMERA && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap == null) {
                return;
            }
            File file = new File(mContext.getCacheDir(), "ease_camera_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                chatLayout.sendImageMessage(Uri.fromFile(file));
            } catch (IOException e) {
                onChatError(-1, e.getMessage());
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onChatError(int code, String errorMsg) {
    }

    @Override
    public void onOtherTyping(String action) {
    }

    @Override
    public void onPreMenu(EasePopupWindowHelper helper, EMMessage message) {
    }

    @Override
    public boolean onMenuItemClick(MenuItemBean item, EMMessage message) {
        return false;
    }
}
