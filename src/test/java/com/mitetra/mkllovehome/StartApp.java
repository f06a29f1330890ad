package com.mitetra.mkllovehome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.mitetra.mkllovehome.activitys.UpdateGuideActivity;
import com.mitetra.mkllovehome.router.SchemeFilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start runner (README): the phone's part and no more. It starts the backend stand-in, launches the app from
 * its launcher intent (or opens -Dlink=mklij://... as an outside link would), runs the main looper, prints the
 * texts on the screen and writes a screenshot to target/screens/. With -Dagree=true it makes the first-start taps a
 * user would: through the upgrade guide and "agree" on the privacy dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestHost.backend();
        String link = System.getProperty("link", "");
        Intent intent;
        Class<? extends Activity> first;
        if (link.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // buildActivity needs a class as well as the intent, so the launcher's expected
            // activity is named here.
            first = com.mitetra.mkllovehome.activitys.MainActivity.class;
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            first = SchemeFilterActivity.class;
        }
        Activity activity = Robolectric.buildActivity(first, intent).setup().get();
        // Idles the main looper for 1.5 s so start-up requests and posted navigations can deliver
        // their results.
        TestHost.idleFor(1500);
        boolean tap = Boolean.getBoolean("agree");
        // Four hops at most, for example launcher, then guide, then main screen, so screens that
        // keep starting others cannot loop without end.
        for (int hop = 0; hop < 4; hop++) {
            if (tap && activity instanceof UpdateGuideActivity) {
                activity.findViewById(R.id.img_end).performClick();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (tap && dialog != null && dialog.isShowing() && dialog.findViewById(R.id.home_agree_btn) != null) {
                dialog.findViewById(R.id.home_agree_btn).performClick();
                TestHost.idleFor(2500);
            }
            // getNextStartedActivity consumes the recorded intent. When nothing was started, or
            // the intent names no component, the current activity is the last screen.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            // The next activity is built from the class name in the intent, so whatever screen the
            // app chose is followed.
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            TestHost.idleFor(2500);
        }
        System.out.println("== " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog " + dialog.getClass().getName());
            printTexts(dialog.getWindow().getDecorView(), "");
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap is sized by the decor view, which takes its size from the @Config qualifiers:
        // 360x640 dp at xhdpi (2x) gives 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            // Centres the dialog over the screen: with a 720 px wide decor and a 600 px wide
            // dialog, the horizontal shift is 60 px. The canvas is translated after the screen is
            // drawn, so only the dialog is offset.
            canvas.translate((decor.getWidth() - d.getWidth()) / 2f, (decor.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File png = new File(System.getProperty("screens.dir", "target/screens"), "start.png");
        // Creates the screens directory if it is missing; if it already exists, mkdirs returns
        // false and the write still goes ahead.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + png.getAbsolutePath());
    }

    private static void printTexts(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden texts
        // are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The indent is passed down unchanged, so every text prints at the same indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
