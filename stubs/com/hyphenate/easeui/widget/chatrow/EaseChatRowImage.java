// Stand-in for EaseIMKit's image row (com.hyphenate.easeui.widget.chatrow.EaseChatRowImage): the picture from its
// local uri.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMImageMessageBody;
import com.mitetra.mkllovehome.R;

public class EaseChatRowImage extends EaseChatRow {
    private ImageView imageView;

    public EaseChatRowImage(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(showSenderType ? R.layout.ease_row_sent_image : R.layout.ease_row_received_image, this);
    }

    @Override
    protected void onFindViewById() {
        imageView = findViewById(R.id.ease_chat_image);
    }

    @Override
    protected void onSetUpView() {
        Glide.with(this).load(((EMImageMessageBody) message.getBody()).getLocalUri()).into(imageView);
    }
}
