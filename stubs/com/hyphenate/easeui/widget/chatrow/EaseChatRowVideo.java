// Stand-in for EaseIMKit's video row (com.hyphenate.easeui.widget.chatrow.EaseChatRowVideo): a frame of the video
// and its length.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMVideoMessageBody;
import com.mitetra.mkllovehome.R;

public class EaseChatRowVideo extends EaseChatRow {
    private ImageView imageView;
    private TextView lengthView;

    public EaseChatRowVideo(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(showSenderType ? R.layout.ease_row_sent_image : R.layout.ease_row_received_image, this);
    }

    @Override
    protected void onFindViewById() {
        imageView = findViewById(R.id.ease_chat_image);
        lengthView = findViewById(R.id.ease_chat_video_length);
    }

    @Override
    protected void onSetUpView() {
        EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();
        // Glide takes a frame of the local video file; the library's row shows the body's
        // thumbnail and its file size.
        Glide.with(this).load(body.getLocalUri()).into(imageView);
        lengthView.setVisibility(VISIBLE);
        lengthView.setText(DateUtils.formatElapsedTime(body.getDuration()));
    }
}
