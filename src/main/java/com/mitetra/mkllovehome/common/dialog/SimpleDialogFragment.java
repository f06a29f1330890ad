/*
 * Lets an activity configure and show a confirm dialog through a chained builder. The builder
 * creates the fragment up front and writes its protected fields directly; show() then adds it to
 * the activity's support fragment manager, and the inherited onViewCreated reads those fields when
 * the view is built.
 */
package com.mitetra.mkllovehome.common.dialog;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Confirm dialog built with {@link Builder}.
 */
public class SimpleDialogFragment extends DemoDialogFragment {
    /**
     * Tag under which the fragment is added; every dialog from this class uses the same one.
     */
    private static final String TAG = "SimpleDialogFragment";

    /**
     * A dialog that the system restores has lost what its builder set (title, listener), so it
     * closes instead of offering a confirm that does nothing.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    public static class Builder {
        private final AppCompatActivity activity;
        private final SimpleDialogFragment fragment = new SimpleDialogFragment();

        public Builder(AppCompatActivity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            fragment.title = title;
            return this;
        }

        /**
         * Resource ids are turned into text with the builder's activity, here and in the text
         * overload of the confirm listener.
         */
        public Builder setTitle(int titleRes) {
            return setTitle(activity.getString(titleRes));
        }

        public Builder setConfirmColor(int colorRes) {
            fragment.confirmColor = colorRes;
            return this;
        }

        public Builder setOnConfirmClickListener(String text, OnConfirmClickListener listener) {
            fragment.confirmText = text;
            fragment.confirmClickListener = listener;
            return this;
        }

        public Builder setOnConfirmClickListener(int textRes, OnConfirmClickListener listener) {
            return setOnConfirmClickListener(activity.getString(textRes), listener);
        }

        public Builder showCancelButton(boolean showCancel) {
            fragment.showCancel = showCancel;
            return this;
        }

        /**
         * Returns the same fragment so the caller can dismiss it later; the fragment transaction
         * is committed, not executed at once.
         */
        public SimpleDialogFragment show() {
            fragment.show(activity.getSupportFragmentManager(), TAG);
            return fragment;
        }
    }
}
