/*
 * Builds a ProgressDialog for loading waits: the Builder collects the message, cancel behavior and
 * a cancel listener, and build() applies them to a new dialog with the Dialog_Light style, while
 * show() builds and shows in one step.
 */
package com.mitetra.mkllovehome.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mitetra.mkllovehome.R;

/**
 * 上下拉等待dialog
 */
public class EaseProgressDialog extends ProgressDialog {

    /**
     * Theme id 0 makes ProgressDialog fall back to the context's default dialog theme.
     */
    protected EaseProgressDialog(Context context) {
        this(context, 0);
    }

    protected EaseProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context mContext;

        private String message;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private DialogInterface.OnCancelListener cancelListener;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Resolves the string resource at once, so mContext must be able to load resources when
         * this is called.
         */
        public Builder setLoadingMessage(int messageId) {
            this.message = mContext.getString(messageId);
            return this;
        }

        public Builder setLoadingMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Both flags default to false, so a dialog built without these setters cannot be cancelled
         * by back press or an outside touch.
         */
        public Builder setCancelable(boolean flag) {
            this.cancelable = flag;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean flag) {
            this.canceledOnTouchOutside = flag;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /**
         * Each call makes a fresh dialog; a null message or listener is passed straight through to
         * it.
         */
        public EaseProgressDialog build() {
            EaseProgressDialog loadingDialog = new EaseProgressDialog(mContext, R.style.Dialog_Light);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            loadingDialog.setMessage(message);
            loadingDialog.setOnCancelListener(cancelListener);
            return loadingDialog;
        }

        public EaseProgressDialog show() {
            EaseProgressDialog loadingDialog = build();
            loadingDialog.show();
            return loadingDialog;
        }
    }
}
