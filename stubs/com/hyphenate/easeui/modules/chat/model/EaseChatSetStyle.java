// Stand-in for EaseIMKit's com.hyphenate.easeui.modules.chat.model.EaseChatSetStyle: look of the message rows
// (bubble backgrounds, text and time sizes/colours; 0 or null means the layout's own).
package com.hyphenate.easeui.modules.chat.model;

import android.graphics.drawable.Drawable;

public class EaseChatSetStyle {
    private Drawable senderBgDrawable;
    private Drawable receiverBgDrawable;
    private Drawable timeBgDrawable;
    private int textSize;
    private int textColor;
    private int timeTextSize;
    private int timeTextColor;

    public Drawable getSenderBgDrawable() {
        return senderBgDrawable;
    }

    public void setSenderBgDrawable(Drawable senderBgDrawable) {
        this.senderBgDrawable = senderBgDrawable;
    }

    public Drawable getReceiverBgDrawable() {
        return receiverBgDrawable;
    }

    public void setReceiverBgDrawable(Drawable receiverBgDrawable) {
        this.receiverBgDrawable = receiverBgDrawable;
    }

    /**
     * This stub has no setter for the time background, time text size or time text colour, so they
     * always read null or 0 here; EaseIMKit's style bean lets them be set.
     */
    public Drawable getTimeBgDrawable() {
        return timeBgDrawable;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTimeTextSize() {
        return timeTextSize;
    }

    public int getTimeTextColor() {
        return timeTextColor;
    }
}
