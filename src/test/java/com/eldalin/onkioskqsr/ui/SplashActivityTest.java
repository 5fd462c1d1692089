/*
 * Walks the start screen's dialogs under Robolectric: the privacy terms, the prompts that follow a
 * refusal, and the app's own permission prompts. Each dialog is found in the support fragment
 * manager under its class's canonical name after the main looper is idled. Each click idles the
 * looper again, so the next dialog is showing before the test looks for it. Accepting all prompts
 * starts the loader, and refusing twice finishes the screen without it. After pause, resume or
 * recreation, the screen still holds one dialog and still acts on the answers.
 */
package com.eldalin.onkioskqsr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.permission.PermissionHelper;
import com.eldalin.onkioskqsr.ui.fragment.CommonDialogFragment;
import com.eldalin.onkioskqsr.ui.fragment.PrivacyProtocolDetailDialogFragment;
import com.eldalin.onkioskqsr.ui.fragment.PrivacyProtocolDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The privacy terms and the permissions at the start, then the loader. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void acceptingThePrivacyTermsAndThePermissionsOpensTheLoader() throws Exception {
        // The system permissions are granted up front, so only the app's own prompts are left to
        // answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        DialogFragment privacy = dialog(splash, PrivacyProtocolDialogFragment.class);
        ((CheckBox) privacy.getView().findViewById(R.id.cb_next_no_prompt)).setChecked(true);
        click(privacy, R.id.positive_button);
        // the app's own record of each permission is asked for in turn: location, storage, phone
        for (int i = 0; i < 3; i++) {
            click(dialog(splash, CommonDialogFragment.class), R.id.positive_button);
        }
        assertTrue(PermissionHelper.verifyPrivacyPermission());
        // With every prompt answered, the loader is started.
        assertEquals(LoaderActivity.class.getName(), KioskRig.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void refusingThePrivacyTermsTwiceClosesTheKioskWithoutLoading() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(dialog(splash, PrivacyProtocolDialogFragment.class), R.id.negative_button);
        // Refusing the two prompts that follow the first refusal as well finishes the screen.
        click(dialog(splash, CommonDialogFragment.class), R.id.negative_button);
        click(dialog(splash, CommonDialogFragment.class), R.id.negative_button);
        assertTrue(splash.isFinishing());
        assertFalse(PermissionHelper.verifyPrivacyPermission());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void comingBackToTheScreenWithThePrivacyTermsOpenShowsThemOnce() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        dialog(controller.get(), PrivacyProtocolDialogFragment.class);
        // a system prompt over the screen closes
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // A single fragment shows that resuming did not add a second copy of the terms dialog.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void recreatedWithADialogOpenTheSplashStillTakesTheAnswers() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // recreated by the system with the terms open: refusing them still brings the explanation
        controller.recreate();
        DialogFragment privacy = dialog(controller.get(), PrivacyProtocolDialogFragment.class);
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        click(privacy, R.id.negative_button);
        // Refusing the terms after recreation still shows a CommonDialogFragment, so the recreated
        // screen answers its restored dialog.
        assertNotNull(dialog(controller.get(), CommonDialogFragment.class));
        // recreated with the explanation open: the terms come again, and agreeing shows them in full
        controller.recreate();
        SplashActivity splash = controller.get();
        privacy = dialog(splash, PrivacyProtocolDialogFragment.class);
        assertEquals(1, splash.getSupportFragmentManager().getFragments().size());
        click(privacy, R.id.positive_button);
        // Agreeing to the terms shown after the second recreation opens the detailed terms dialog.
        assertNotNull(dialog(splash, PrivacyProtocolDetailDialogFragment.class));
    }

    /**
     * Idles the main looper so pending fragment transactions run, then looks the dialog up by the
     * canonical class name it is tagged with. Returns null when no such dialog is shown.
     */
    private static DialogFragment dialog(SplashActivity activity, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getCanonicalName());
    }

    /**
     * Clicks the view in the dialog's content, then idles the looper so whatever the click
     * started, such as the next dialog, is already showing.
     */
    private static void click(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
