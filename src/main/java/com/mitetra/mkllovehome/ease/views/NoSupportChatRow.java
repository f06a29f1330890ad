/*
 * Chat row that stands in for custom messages the app cannot show: it inflates the plain sent or
 * received text-message layout, applies the shared chat style to it, and fills its text view with
 * an error text carried in the message, falling back to a fixed text. onFindViewById must run
 * before onSetUpView, because the latter writes into contentView.
 */
package com.mitetra.mkllovehome.ease.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.easeui.modules.chat.model.EaseChatItemStyleHelper;
import com.hyphenate.easeui.modules.chat.model.EaseChatSetStyle;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.mitetra.mkllovehome.R;

import org.json.JSONObject;

import java.util.Map;

public class NoSupportChatRow extends EaseChatRow {

    private TextView contentView;

    public NoSupportChatRow(Context context, boolean isSender) {
        super(context, isSender);
    }
    @Override
    protected void onInflateView() {
        // showSenderType true selects the sent layout; both layouts need a tv_chatcontent view for
        // contentView to be found.
        inflater.inflate(!showSenderType ?
                R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = findViewById(R.id.tv_chatcontent);
    }

    /**
     * A missing style helper skips all styling; otherwise each property is applied only when set,
     * so a null drawable or a zero size or colour keeps the layout's own value.
     */
    protected void setLayoutStyle() {
        EaseChatItemStyleHelper itemStyleHelper = EaseChatItemStyleHelper.getInstance();
        if(itemStyleHelper == null){
            return;
        }
        EaseChatSetStyle setStyle = itemStyleHelper.getStyle();
        if(timeStampView != null){
            if(setStyle.getTimeBgDrawable() != null){
                // A new drawable from the constant state keeps rows from sharing one Drawable
                // instance.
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
        // The body must be an EMCustomMessageBody or the cast throws; the text comes from the
        // typeErrorMsg field of the JSON string stored under the houseExt param.
        EMCustomMessageBody customMessage = (EMCustomMessageBody) message.getBody();
        Map<String,String> map = customMessage.getParams();
        String jsonStr = (String) map.get("houseExt");
        String errorMsg = "";
        // A missing houseExt, invalid JSON or a missing typeErrorMsg all land in the empty catch
        // and leave errorMsg empty.
        try {
            JSONObject json = new JSONObject(jsonStr);
            errorMsg = json.getString("typeErrorMsg");
        }catch (Exception e){

        }
        // The literal text "null", which getString gives for a JSON null, is treated like empty,
        // so {"typeErrorMsg":null} shows the fallback text.
        if(TextUtils.isEmpty(errorMsg) || errorMsg.equals("null")){
            errorMsg = "不支持此类型的消息。";
        }
        contentView.setText(errorMsg);
    }

}
