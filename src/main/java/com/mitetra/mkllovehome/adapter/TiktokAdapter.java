/*
 * Shows one full-item video page per entry, with title, author, avatar and like state, and
 * forwards taps on its controls to a TiktokClickListener. On each bind it registers the video URL
 * with the shared PreloadManager under that position, then fills the holder through
 * ViewHolder.update. It records the position and URL on the holder. On detach it removes the
 * preload task for that recorded URL, so each page's preloading lasts only while it is attached.
 * Click handlers are installed only if a listener was set before binding. Each handler reports the
 * holder's current position rather than a value fixed when the handler was created.
 */
package com.mitetra.mkllovehome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.FYVideoBean;
import com.mitetra.mkllovehome.util.GlideImageUtils;
import com.mitetra.mkllovehome.util.GlideRoundTransform;
import com.mitetra.mkllovehome.util.UIUtils;
import com.mitetra.mkllovehome.util.cache.PreloadManager;
import com.mitetra.mkllovehome.view.TikTokView;

import java.util.List;

public class TiktokAdapter extends RecyclerView.Adapter<TiktokAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; the adapter offers no setter, so changes to this list are the
     * caller's to notify.
     */
    private List<FYVideoBean.Data.VideoData> mVideoBeans;

    public TiktokAdapter(List<FYVideoBean.Data.VideoData> videoBeans) {
        mVideoBeans = videoBeans;
    }
    /**
     * Read at click time by each handler, but it also decides at bind time whether any handlers
     * are installed; setting it later affects only pages bound afterwards.
     */
    public TiktokAdapter.TiktokClickListener listener;

    public void setListener(TiktokAdapter.TiktokClickListener tiktokClickListener) {
            listener= tiktokClickListener;
    }


    @NonNull
    @Override
    public TiktokAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Uses the parent's context for inflation, and the adapter keeps no Context field.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tik_tok, parent, false);
        return new TiktokAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TiktokAdapter.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        final FYVideoBean.Data.VideoData bean = mVideoBeans.get(position);
        // Preloading is keyed by URL plus position; the matching removal in
        // onViewDetachedFromWindow uses only the URL saved on the holder below.
        PreloadManager.getInstance(context).addPreloadTask(bean.getFileUrl(), position);
        holder.update(bean);
        // These two fields are refreshed on every bind so that a recycled holder reports its new
        // position on click and releases the right preload task when detached.
        holder.mPosition = position;
        holder.url = bean.getFileUrl();
        if (listener !=null){
                // The name and the avatar both route to clickNameOrPhoto; every other control has
                // its own callback, and all of them read holder.mPosition at the moment of the
                // tap.
                holder.mName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                listener.clickNameOrPhoto(holder.mPosition);
                        }
                });
                holder.linare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                listener.clickAre(holder.mPosition);
                        }
                });
                holder.mTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                listener.clickTitle(holder.mPosition);
                        }
                });
                holder.photo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                listener.clickNameOrPhoto(holder.mPosition);
                        }
                });
                holder.linDianzan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                listener.clickDianzan(holder.mPosition);
                        }
                });
                holder.linCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                listener.clickCall(holder.mPosition);
                        }
                });
                holder.linChat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                listener.clickChat(holder.mPosition);
                        }
                });
                holder.linShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                listener.clickShare(holder.mPosition);
                        }
                });
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Uses holder.url from the latest bind; a holder that was never bound passes a null URL
        // here.
        PreloadManager.getInstance(holder.itemView.getContext()).removePreloadTask(holder.url);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero pages.
        return mVideoBeans != null ? mVideoBeans.size() : 0;
    }
    /**
     * Public fields let outside code reach the player container, thumbnail and TikTokView
     * directly, and mPosition and url tie the holder to its current entry.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mName;
        public TextView mLocation;
        public TextView mAre;
        public TextView mDianzan;
        public ImageView imgDianzan;
        public LinearLayout linare;
        public ImageView photo;
        public ImageView mThumb;
        public LinearLayout linDianzan;
        public LinearLayout linCall;
        public LinearLayout linChat;
        public LinearLayout linShare;
        public TikTokView mTikTokView;
        public FrameLayout mPlayerContainer;
        public int mPosition;
        public String url;

        ViewHolder(View itemView) {
            super(itemView);
            // Most child views are searched inside the TikTokView, while the player container is
            // looked up on the item root.
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            mName = mTikTokView.findViewById(R.id.tv_name);
            mLocation = mTikTokView.findViewById(R.id.tv_location);
            mAre = mTikTokView.findViewById(R.id.tv_are);
            mDianzan = mTikTokView.findViewById(R.id.tv_dianzan);
            imgDianzan = mTikTokView.findViewById(R.id.img_dianzan);
            photo = mTikTokView.findViewById(R.id.img_photo);
            linDianzan = mTikTokView.findViewById(R.id.lin_dianzan);
            linCall = mTikTokView.findViewById(R.id.lin_call);
            linChat = mTikTokView.findViewById(R.id.lin_chat);
            linShare = mTikTokView.findViewById(R.id.lin_share);
            linare = mTikTokView.findViewById(R.id.lin_are);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            // Stores the holder as the item view's tag so it can be retrieved from the view alone
            // through getTag.
            itemView.setTag(this);
        }
        /**
         * Any exception thrown while filling the views is caught and ignored, so the remaining
         * views keep whatever they showed before.
         */
        public void update(FYVideoBean.Data.VideoData bean) {
            Context context = itemView.getContext();
            try {
                // The like icon and count come first; getLikeCount is converted with
                // String.valueOf, so a count of 12 shows "12".
                if (bean.getLike()) {
                    imgDianzan.setImageResource(R.mipmap.icon_find_dianzan_sel);
                } else {
                    imgDianzan.setImageResource(R.mipmap.icon_find_dianzan);
                }
                String likeCount = String.valueOf(bean.getLikeCount());
                mDianzan.setText(likeCount);
                if ((bean != null)) {

                    mTitle.setText(bean.getTitle());
                    mName.setText("@"+bean.getUserName());
                    String headPortrait = bean.getHeadPortrait();
                    if (!TextUtils.isEmpty(headPortrait)) {
                        // Appends a resize query for a 200 by 200 fill, then fits the image to the
                        // view and rounds it with a radius of 42 dp converted to pixels by
                        // UIUtils.dip2px.
                        headPortrait += "?x-oss-process=image/resize,m_fill,w_200,h_200";
                        MultiTransformation multiTransformation = new MultiTransformation(
                                new FitCenter(), new GlideRoundTransform(UIUtils.dip2px(42)));
                        GlideImageUtils.loadImageWithTransform(context, photo, headPortrait, multiTransformation);
                    }else {
                        // A missing avatar URL uses the bundled default avatar so a recycled page
                        // never shows the previous author's picture.
                        photo.setImageResource(R.mipmap.icon_default_avatar);
                    }
                } else {
                    mTitle.setText("");
                    mAre.setText("");
                    mLocation.setText("");
                    mName.setText("@");
                    photo.setImageResource(R.mipmap.icon_default_avatar);
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Seven callbacks, each given the adapter position of the page that was tapped.
     */
    public interface TiktokClickListener {
             void clickTitle(int position);
            void clickAre(int position);
            void clickNameOrPhoto(int position);
            void clickDianzan(int position);
            void clickCall(int position);
            void clickChat(int position);
            void clickShare(int position);
    }
}
