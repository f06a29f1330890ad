package com.mitetra.mkllovehome.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitetra.agreement.dialog.AgreementDialog;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.MainActivity;
import com.mitetra.mkllovehome.activitys.UpdateGuideActivity;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;

import org.robolectric.shadows.ShadowDialog;

/**
 * The account tests' way through the app: started as the user starts it, screens opened from the intents the app
 * starts (TestHost closes them after the test).
 */
final class Screens {
    private Screens() {
    }

    /** The first start, past the upgrade guide and the agreed privacy dialog, logged out. */
    static MainActivity startAgreed() {
        TestHost.backend();
        ConstantValue.ACCESS_TOKEN = null;
        SharedPreferenceUtils.setInt(ConstantValue.UPDATE_GUIDE_VERSION, UpdateGuideActivity.nowGuideVersion);
        MainActivity main = TestHost.open(MainActivity.class, null);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AgreementDialog && d.isShowing()) {
                d.findViewById(R.id.home_agree_btn).performClick();
            }
        }
        TestHost.idleFor(300);
        return main;
    }

    /** Builds the activity the given one started last (asserting its class). */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return TestHost.open(type, intent);
    }

    /** Taps the bottom tab with this title, as the user does. */
    static void tapTab(MainActivity main, String title) {
        View tab = find(main.getWindow().getDecorView(), title);
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        TestHost.idleFor(200);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
