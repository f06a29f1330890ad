/*
 * Shows a simple confirm dialog whose title, button text, button colour, cancel visibility and
 * confirm listener are read from fields set before the view is built. onViewCreated copies those
 * fields onto the inflated layout, so they must be set before the dialog is shown.
 */
package com.mitetra.mkllovehome.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.mitetra.mkllovehome.R;

/**
 * Confirm dialog: a title, a confirm button and an optional cancel button.
 */
public class DemoDialogFragment extends DialogFragment {

    public interface OnConfirmClickListener {
        void onConfirmClick(View view);
    }

    protected String title;
    protected String confirmText;
    /**
     * A color resource id, not a colour value; 0 keeps the colour from the layout.
     */
    protected int confirmColor;
    protected boolean showCancel;
    protected OnConfirmClickListener confirmClickListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.demo_fragment_dialog_simple, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.demo_dialog_title)).setText(title);
        Button confirm = view.findViewById(R.id.demo_dialog_confirm);
        Button cancel = view.findViewById(R.id.demo_dialog_cancel);
        // A null text leaves the button text from the layout.
        if (confirmText != null) {
            confirm.setText(confirmText);
        }
        if (confirmColor != 0) {
            confirm.setTextColor(ContextCompat.getColor(view.getContext(), confirmColor));
        }
        // Dismisses first, then calls the listener, so the dialog is already closing when the
        // listener runs; with no listener the button just closes it.
        confirm.setOnClickListener(v -> {
            dismiss();
            if (confirmClickListener != null) {
                confirmClickListener.onConfirmClick(v);
            }
        });
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> dismiss());
    }
}
