package com.mitetra.mkllovehome.start;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.viewpager.widget.ViewPager;

import com.mitetra.agreement.AgreementManager;
import com.mitetra.agreement.dialog.AgreementDialog;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.MainActivity;
import com.mitetra.mkllovehome.activitys.UpdateGuideActivity;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> ActivityController<T> open(ActivityController<T> controller) {
        screens.add(controller.setup());
        return controller;
    }

    /** The app's singletons and fragment factories outlive a test: close every screen it opened. */
    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
    }


    @Before
    public void setUp() {
        TestHost.backend();
        SharedPreferenceUtils.setInt(ConstantValue.UPDATE_GUIDE_VERSION, UpdateGuideActivity.nowGuideVersion);
    }

    @Test
    public void firstStartAsksConsentAndAgreeingOpensTheTabs() {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class)).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(null, pager.getAdapter());

        dialog.findViewById(R.id.home_agree_btn).performClick();
        TestHost.idleFor(300);
        assertTrue(AgreementManager.getInstance().getAgreementService().isAgree(RuntimeEnvironment.getApplication()));
        assertNotNull(pager.getAdapter());
        assertEquals(5, pager.getAdapter().getCount());

        ShadowDialog.reset();
        open(Robolectric.buildActivity(MainActivity.class));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class)).get();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_disagree_btn).performClick();
        assertTrue(main.isFinishing());
        assertFalse(AgreementManager.getInstance().getAgreementService().isAgree(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void upgradeGuideShowsOncePerGuideVersionThenMain() {
        SharedPreferenceUtils.setInt(ConstantValue.UPDATE_GUIDE_VERSION, 0);
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class)).get();
        assertTrue(main.isFinishing());
        assertEquals(UpdateGuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        UpdateGuideActivity guide = open(Robolectric.buildActivity(UpdateGuideActivity.class)).get();
        guide.findViewById(R.id.img_end).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertFalse(open(Robolectric.buildActivity(MainActivity.class)).get().isFinishing());
    }
}
