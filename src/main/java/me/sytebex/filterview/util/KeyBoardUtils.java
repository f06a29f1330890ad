/*
 * Hides the soft keyboard for an EditText and then clears its focus.
 */
package me.sytebex.filterview.util;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {
    public static void hideSoftKeyboard(EditText editText) {
        if (editText == null) {
            Log.e("PriceChooseView", "PriceChooseView hideSoftKeyboard editText is null");
            return;
        }
        // A view without a window token is not attached to a window, so there is nothing to hide
        // from; both early returns only log.
        if (editText.getWindowToken() == null) {
            Log.e("PriceChooseView", "PriceChooseView hideSoftKeyboard editText's WindowToken is null");
            return;
        }
        ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }
}
