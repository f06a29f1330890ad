/*
 * Drives MainActivity's start under Robolectric through three paths: the consent dialog on a first
 * launch, agreeing to or refusing that dialog, and the upgrade guide that appears when the stored
 * guide version is behind. setUp stores the current guide version so that only the consent dialog
 * stands between launch and the tabs. The guide test lowers that value again. TestHost opens each
 * screen, and closeScreens shuts them after every test.
 */
package com.mitetra.mkllovehome.start;

import org.junit.After;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    @After
    public void closeScreens() {
        TestHost.closeScreens();
    }


    @Before
    public void setUp() {
        TestHost.backend();
        // Storing nowGuideVersion keeps MainActivity from finishing into UpdateGuideActivity. The
        // last test shows that this happens when the stored value is 0.
        SharedPreferenceUtils.setInt(ConstantValue.UPDATE_GUIDE_VERSION, UpdateGuideActivity.nowGuideVersion);
    }

    @Test
    public void firstStartAsksConsentAndAgreeingOpensTheTabs() {
        MainActivity main = TestHost.open(MainActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        ViewPager pager = main.findViewById(R.id.viewPager);
        // No adapter yet: the tab pages are only set up once the user has agreed.
        assertEquals(null, pager.getAdapter());

        dialog.findViewById(R.id.home_agree_btn).performClick();
        // Gives the main looper 300 ms so the work that follows the agree click can attach the
        // pager adapter.
        TestHost.idleFor(300);
        assertTrue(AgreementManager.getInstance().getAgreementService().isAgree(RuntimeEnvironment.getApplication()));
        assertNotNull(pager.getAdapter());
        // Five pages, one for each bottom tab.
        assertEquals(5, pager.getAdapter().getCount());

        // Reset so that getLatestDialog only sees the second launch. A null there means the
        // agreement was kept and the dialog is not shown again.
        ShadowDialog.reset();
        TestHost.open(MainActivity.class, null);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        MainActivity main = TestHost.open(MainActivity.class, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.home_disagree_btn).performClick();
        // Refusing finishes MainActivity and leaves the agreement unrecorded.
        assertTrue(main.isFinishing());
        assertFalse(AgreementManager.getInstance().getAgreementService().isAgree(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void upgradeGuideShowsOncePerGuideVersionThenMain() {
        SharedPreferenceUtils.setInt(ConstantValue.UPDATE_GUIDE_VERSION, 0);
        MainActivity main = TestHost.open(MainActivity.class, null);
        assertTrue(main.isFinishing());
        // With a stored version of 0, MainActivity finishes and starts the guide in its place.
        assertEquals(UpdateGuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        UpdateGuideActivity guide = TestHost.open(UpdateGuideActivity.class, null);
        guide.findViewById(R.id.img_end).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // A fresh MainActivity now stays open, so finishing the guide must have stored the current
        // guide version.
        assertFalse(TestHost.open(MainActivity.class, null).isFinishing());
    }
}
