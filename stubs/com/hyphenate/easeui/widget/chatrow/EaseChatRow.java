// Stand-in for EaseIMKit's com.hyphenate.easeui.widget.chatrow.EaseChatRow: one message row. A subclass inflates its
// layout (sent or received), finds its views and fills them; the base finds the common views by id (timestamp,
// iv_userhead, tv_userid, bubble, progress_bar, msg_status, tv_ack), shows time, avatar and send status, applies the
// row style and passes taps on.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.model.styles.EaseMessageListItemStyle;
import com.hyphenate.easeui.modules.chat.model.EaseChatItemStyleHelper;
import com.hyphenate.easeui.modules.chat.model.EaseChatSetStyle;
import com.mitetra.mkllovehome.R;

public abstract class EaseChatRow extends LinearLayout {

    /** Told of a bubble tap that the item click listener left unhandled (the row's view holder). */
    public interface OnRowBubbleClickListener {
        void onBubbleClick(EMMessage message);
    }

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final boolean showSenderType;
    protected EMMessage message;
    protected int position;
    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected TextView usernickView;
    protected View bubbleLayout;
    protected ProgressBar progressBar;
    protected ImageView statusView;
    protected TextView ackedView;
    protected MessageListItemClickListener itemClickListener;
    protected EaseMessageListItemStyle itemStyle;
    private OnRowBubbleClickListener rowBubbleClickListener;

    public EaseChatRow(Context context, boolean isSender) {
        super(context);
        this.context = context;
        this.showSenderType = isSender;
        this.inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        onInflateView();
        timeStampView = findViewById(R.id.timestamp);
        userAvatarView = findViewById(R.id.iv_userhead);
        usernickView = findViewById(R.id.tv_userid);
        bubbleLayout = findViewById(R.id.bubble);
        progressBar = findViewById(R.id.progress_bar);
        statusView = findViewById(R.id.msg_status);
        // The read-receipt view is looked up but never shown or filled in this stub; EaseIMKit's
        // row uses it to mark sent messages the other side has read.
        ackedView = findViewById(R.id.tv_ack);
        onFindViewById();
    }

    public boolean isSender() {
        return message != null ? message.direct() == EMMessage.Direct.SEND : showSenderType;
    }

    public EMMessage getMessage() {
        return message;
    }

    public void setUpView(EMMessage message, int position, boolean showTime, MessageListItemClickListener itemClickListener,
                          OnRowBubbleClickListener rowBubbleClickListener, EaseMessageListItemStyle itemStyle) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        this.rowBubbleClickListener = rowBubbleClickListener;
        this.itemStyle = itemStyle;
        setUpBaseView(showTime);
        setLayoutStyle();
        onSetUpView();
        setClickListeners();
        updateStatus();
    }

    private void setUpBaseView(boolean showTime) {
        if (timeStampView != null) {
            timeStampView.setVisibility(showTime ? VISIBLE : GONE);
            // Formats the date and time with the platform's DateUtils; EaseIMKit's row builds this
            // text with its own EaseDateUtils timestamp string.
            timeStampView.setText(DateUtils.formatDateTime(context, message.getMsgTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        }
        EaseUser user = EaseIM.getInstance().getUserProvider() == null ? null
                : EaseIM.getInstance().getUserProvider().getUser(message.getFrom());
        if (usernickView != null) {
            boolean showNick = itemStyle != null && itemStyle.isShowUserNick() && !isSender();
            usernickView.setVisibility(showNick ? VISIBLE : GONE);
            usernickView.setText(user != null ? user.getNickname() : message.getFrom());
        }
        if (userAvatarView != null) {
            userAvatarView.setVisibility(itemStyle == null || itemStyle.isShowAvatar() ? VISIBLE : GONE);
            Glide.with(this).load(user != null ? user.getAvatar() : null)
                    .placeholder(R.drawable.ease_default_avatar).circleCrop().into(userAvatarView);
        }
    }

    private void setClickListeners() {
        View bubble = bubbleLayout != null ? bubbleLayout : this;
        bubble.setOnClickListener(v -> {
            if (itemClickListener != null && itemClickListener.onBubbleClick(message)) {
                return;
            }
            if (rowBubbleClickListener != null) {
                rowBubbleClickListener.onBubbleClick(message);
            }
        });
        bubble.setOnLongClickListener(v -> itemClickListener != null && itemClickListener.onBubbleLongClick(v, message));
        if (userAvatarView != null) {
            userAvatarView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onUserAvatarClick(message.getFrom());
                }
            });
            userAvatarView.setOnLongClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onUserAvatarLongClick(message.getFrom());
                }
                return true;
            });
        }
    }

    public void updateStatus() {
        switch (message.status()) {
            case CREATE:
                onMessageCreate();
                break;
            case INPROGRESS:
                onMessageInProgress();
                break;
            case FAIL:
                onMessageError();
                break;
            default:
                onMessageSuccess();
        }
    }

    /**
     * Bubble background (sent or received) and text look from EaseChatItemStyleHelper.
     */
    protected void setLayoutStyle() {
        EaseChatSetStyle style = EaseChatItemStyleHelper.getInstance().getStyle();
        if (bubbleLayout != null) {
            android.graphics.drawable.Drawable bg = isSender() ? style.getSenderBgDrawable() : style.getReceiverBgDrawable();
            if (bg != null && bg.getConstantState() != null) {
                bubbleLayout.setBackground(bg.getConstantState().newDrawable());
            }
        }
        TextView content = findViewById(R.id.tv_chatcontent);
        if (content != null) {
            if (style.getTextSize() != 0) {
                content.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
            }
            if (style.getTextColor() != 0) {
                content.setTextColor(style.getTextColor());
            }
        }
    }

    protected void onMessageCreate() {
        setStatusViews(VISIBLE, GONE);
    }

    protected void onMessageInProgress() {
        setStatusViews(VISIBLE, GONE);
    }

    protected void onMessageSuccess() {
        setStatusViews(GONE, GONE);
    }

    protected void onMessageError() {
        setStatusViews(GONE, VISIBLE);
    }

    private void setStatusViews(int progress, int status) {
        if (progressBar != null) {
            progressBar.setVisibility(progress);
        }
        if (statusView != null) {
            statusView.setVisibility(status);
        }
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();
}
