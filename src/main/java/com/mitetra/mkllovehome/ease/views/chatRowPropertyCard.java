/*
 * Chat row rendering a property card from a custom message and tracking its send and
 * acknowledgement state. Views are found before onSetUpView copies the message params into them,
 * and styling follows the other rows. After a successful send, onMessageSuccess hides the progress
 * and status views, shows ack text on the sender's ding messages, and registers userUpdateListener
 * so later ack changes reach onAckUserUpdate.
 */
package com.mitetra.mkllovehome.ease.views;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.easeui.manager.EaseDingMessageHelper;
import com.hyphenate.easeui.modules.chat.model.EaseChatItemStyleHelper;
import com.hyphenate.easeui.modules.chat.model.EaseChatSetStyle;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.mitetra.mkllovehome.R;

import java.util.List;
import java.util.Map;

public class chatRowPropertyCard extends EaseChatRow {

    private TextView propertyName, propertyAreaSquare, priceText, priceDanWeiText;

    private ImageView propertyPic;

    public chatRowPropertyCard(Context context, boolean isSender) {
        super(context, isSender);
    }

    protected void onInflateView() {
        inflater.inflate(showSenderType ?
                R.layout.ease_row_sent_property_card : R.layout.ease_row_received_property_card, this);
    }

    protected void onFindViewById() {
        propertyName = findViewById(R.id.tv_propertyname);
        propertyPic = findViewById(R.id.iv_property_pic);
        propertyAreaSquare = findViewById(R.id.tv_area_square);
        priceText = findViewById(R.id.tv_price);
        priceDanWeiText = findViewById(R.id.tv_price_danwei);
    }
    /**
     * Style values are applied only when set: a null drawable or a zero size or colour keeps the
     * layout's own value, and a missing helper skips everything.
     */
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

    protected void onSetUpView() {

        EMCustomMessageBody customMessage = (EMCustomMessageBody) message.getBody();
        Map<String,String> map = customMessage.getParams();

        // With an empty params map the card keeps its inflated contents; title, imageUrl, subTitle
        // and price fill the name, picture, area and price views.
        if(map.size() > 0){
            propertyName.setText(map.get("title"));

            // Glide shows the placeholder until the image arrives and center-crops it into
            // propertyPic.
            Glide.with(this).load(map.get("imageUrl")).placeholder(R.mipmap.fyxq_wt).centerCrop().into(propertyPic);
            propertyAreaSquare.setText(map.get("subTitle"));
            priceText.setText(map.get("price"));

            String houseType = map.get("houseType");
        }
    }


    /**
     * The first argument sets progressBar visibility and the second statusView visibility; either
     * view may be absent from the layout, hence the null checks.
     */
    private void setStatus(int progressBarVisibility, int ackedVisibility){
        if(progressBar != null){
            progressBar.setVisibility(progressBarVisibility);
        }
        if(statusView != null){
            statusView.setVisibility(ackedVisibility);
        }
    }

    @Override
    protected void onMessageSuccess() {
        setStatus(GONE, GONE);
        // Ack text appears only on the sender's own ding messages: a groupAckCount above 0 shows
        // the acked text, 0 shows the not-acked text.
        if(isSender() && EaseDingMessageHelper.get().isDingMessage(message) && ackedView != null){
            ackedView.setVisibility(VISIBLE);
            if(message.groupAckCount() > 0){
                ackedView.setText(getContext().getString(R.string.text_ack_msg));
            }else{
                ackedView.setText(getContext().getString(R.string.text_no_ack_msg));
            }
        }
        // Registered on every successful send, ding or not, so later ack changes for this message
        // can reach onAckUserUpdate.
        EaseDingMessageHelper.get().setUserUpdateListener(message, userUpdateListener);
    }

    /**
     * Created with the row, so it exists before onMessageSuccess registers it; it forwards only
     * the count of acknowledging user IDs.
     */
    private EaseDingMessageHelper.IAckUserUpdateListener userUpdateListener = new EaseDingMessageHelper.IAckUserUpdateListener() {
        @Override
        public void onUpdate(List<String> userIds) {
            onAckUserUpdate(userIds.size());
        }
    };

    /**
     * The update is posted to ackedView so it runs on the UI thread whichever thread reported it;
     * for example 3 users gives the acked text and 0 the not-acked text, and received rows stay
     * unchanged.
     */
    public void onAckUserUpdate(final int count){
        if(ackedView == null) {
            return;
        }
        ackedView.post(new Runnable() {
            @Override
            public void run() {
                if(isSender()){
                    ackedView.setVisibility(VISIBLE);
                    if(count > 0){
                        ackedView.setText(getContext().getString(R.string.text_ack_msg));
                    }else{
                        ackedView.setText(getContext().getString(R.string.text_no_ack_msg));
                    }
                }
            }
        });
    }

}
