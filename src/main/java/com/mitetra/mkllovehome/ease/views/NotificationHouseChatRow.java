/*
 * Chat row showing a house notification card from a custom message: the sent or received card
 * layout is inflated, its views are cached, the shared chat style is applied, and the message's
 * string params are copied into the card. Views are found in onFindViewById and written in
 * onSetUpView, so that order is required.
 */
package com.mitetra.mkllovehome.ease.views;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.easeui.modules.chat.model.EaseChatItemStyleHelper;
import com.hyphenate.easeui.modules.chat.model.EaseChatSetStyle;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.mitetra.mkllovehome.R;

import java.util.Map;

public class NotificationHouseChatRow extends EaseChatRow {

    TextView notificationText, estateNameText, squareYearText, priceText, avgPriceText;
    ImageView imageView;

    public NotificationHouseChatRow(Context context, boolean isSender) {
        super(context, isSender);
    }
    @Override
    protected void onInflateView() {
        inflater.inflate(showSenderType ?
                R.layout.ease_row_sent_notification_house : R.layout.ease_row_received_notification_house, this);

    }

    @Override
    protected void onFindViewById() {
        notificationText = findViewById(R.id.notification_title);
        estateNameText = findViewById(R.id.estate_name_tv);
        imageView = findViewById(R.id.image);
        squareYearText = findViewById(R.id.tv_square_year);
        priceText = findViewById(R.id.tv_price);
        avgPriceText = findViewById(R.id.tv_avg_price);

    }

    /**
     * Same styling rules as the other chat rows: unset values keep the layout's own, and if the
     * card layout contains no tv_chatcontent view the text-styling block is skipped.
     */
    @Override
    protected void setLayoutStyle() {
        EaseChatItemStyleHelper itemStyleHelper = EaseChatItemStyleHelper.getInstance();
        if(itemStyleHelper == null){
            return;
        }
        EaseChatSetStyle setStyle = itemStyleHelper.getStyle();
        if(timeStampView != null){
            if(setStyle.getTimeBgDrawable() != null){
                timeStampView.setBackground(setStyle.getTimeBgDrawable().getConstantState().newDrawable());
            }
            if(setStyle.getTimeTextSize() != 0){
                timeStampView.setTextSize(TypedValue.COMPLEX_UNIT_PX, setStyle.getTimeTextSize());
            }
            if(setStyle.getTimeTextColor() != 0){
                timeStampView.setTextColor(setStyle.getTimeTextColor());
            }
        }

        TextView tvContent = findViewById(R.id.tv_chatcontent);
        if(tvContent != null){
            if(setStyle.getTextSize() != 0){
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, setStyle.getTextSize());
            }
            if(setStyle.getTextColor() != 0){
                tvContent.setTextColor(setStyle.getTextColor());
            }
        }
    }

    @Override
    protected void onSetUpView() {

        EMCustomMessageBody customMessage = (EMCustomMessageBody) message.getBody();

        Map<String,String> map = customMessage.getParams();

        // An empty params map leaves every card view as inflated; otherwise each key is read, and
        // an absent key passes null to setText or to Glide.
        if(map.size() > 0){

            // The title param goes to the estate-name view and estateTitle to the
            // notification-title view.
            estateNameText.setText(map.get("title"));
            notificationText.setText(map.get("estateTitle"));

            // Glide ties the request to this view, shows the placeholder while loading and
            // center-crops the image into imageView.
            Glide.with(this).load(map.get("imageUrl")).placeholder(R.mipmap.fyxq_wt).centerCrop().into(imageView);

            squareYearText.setText(map.get("subTitle"));

            priceText.setText(map.get("price"));

            String houseType = map.get("houseType");
        }
    }
}
