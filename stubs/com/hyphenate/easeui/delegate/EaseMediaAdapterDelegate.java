// Stand-in for EaseIMKit's image and video delegates: picture and video messages; a tap opens the file in a viewer app.
package com.hyphenate.easeui.delegate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowImage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVideo;

public class EaseMediaAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {
    private final EMMessage.Type type;

    public EaseMediaAdapterDelegate(EMMessage.Type type) {
        this.type = type;
    }

    @Override
    public boolean isForViewType(EMMessage item, int position) {
        return item.getType() == type;
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
        return type == EMMessage.Type.VIDEO ? new EaseChatRowVideo(parent.getContext(), isSender)
                : new EaseChatRowImage(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
        return new EaseChatRowViewHolder(view, itemClickListener) {
            // The kit's image and video rows open its own full-screen viewer. This stub instead
            // hands the local uri to whatever app handles ACTION_VIEW, and when none is installed
            // the tap does nothing.
            @Override
            public void onBubbleClick(EMMessage message) {
                Uri uri;
                String mime;
                if (message.getType() == EMMessage.Type.VIDEO) {
                    uri = ((EMVideoMessageBody) message.getBody()).getLocalUri();
                    mime = "video/*";
                } else {
                    uri = ((EMImageMessageBody) message.getBody()).getLocalUri();
                    mime = "image/*";
                }
                Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no viewer app installed
                }
            }
        };
    }
}
