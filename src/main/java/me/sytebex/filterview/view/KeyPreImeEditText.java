/*
 * EditText that calls a listener when BACK is released while the field has focus, before the input
 * method handles the key. A caller registers through setOnBackClickListener.
 */
package me.sytebex.filterview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports the BACK key pressed while the soft keyboard is up.
 */
public class KeyPreImeEditText extends EditText {

    private OnBackClickListener onBackClickListener;

    public KeyPreImeEditText(Context context) {
        super(context);
    }

    public KeyPreImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyPreImeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP triggers the call, so one press gives one callback rather than one for
        // down and one for up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onBackClickListener != null) {
            onBackClickListener.backClick();
        }
        // The event still goes to the default handling, so the keyboard closes as usual; the
        // listener only observes the key.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    public interface OnBackClickListener {
        void backClick();
    }
}
