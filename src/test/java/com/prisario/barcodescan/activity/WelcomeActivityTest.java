/*
 * Robolectric tests for the launch screen's order of steps: privacy consent, then a camera
 * permission request with code 12306, then MainActivity started after a launch delay. Helpers
 * answer the permission result, go through the refusal dialog into app settings, assert that the
 * latest dialog shows a given message, and pick the MainActivity intent out of everything that was
 * started. agreedBefore writes the "agreed" flag into the "privacy" preferences so a screen skips
 * straight to the camera request. The tests follow a first launch, a refusal with a return from
 * settings, and an interrupted request or a cancelled explanation.
 */
package com.prisario.barcodescan.activity;

import static com.prisario.barcodescan.TestSupport.findText;
import static com.prisario.barcodescan.TestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.zxing.client.android.fragment.ScanFragment;
import com.google.zxing.client.android.home.MainActivity;
import com.prisario.barcodescan.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import tool.qr.scan.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    @Test
    public void firstLaunchAsksConsentThenCameraThenOpensScanTabAndConsentIsAskedOnce() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewGroup privacy = welcome.findViewById(R.id.privacy_layout);
        // Nothing is requested before Agree is tapped.
        assertNull(shadowOf(welcome).getLastRequestedPermission());

        findText(privacy, "Agree").performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(12306, request.requestCode);
        assertArrayEquals(CAMERA, request.requestedPermissions);

        // The grant is recorded first, so any later permission check agrees with the result
        // delivered.
        TestSupport.grantCamera();
        answer(welcome, PackageManager.PERMISSION_GRANTED);
        Intent main = startedAfterLaunchDelay(welcome);
        assertTrue(welcome.isFinishing());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Fragment shown = mainActivity.getSupportFragmentManager().findFragmentById(R.id.main_framelayout);
        // MainActivity built from that intent must show ScanFragment and have the scan tab
        // selected.
        assertTrue(shown instanceof ScanFragment && shown.isVisible());
        assertTrue(mainActivity.findViewById(R.id.main_scan_image).isSelected());

        WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // On a second launch the privacy layout stays empty, so consent is asked only once, and
        // the main screen still follows the delay.
        assertEquals(0, ((ViewGroup) second.findViewById(R.id.privacy_layout)).getChildCount());
        startedAfterLaunchDelay(second);
    }

    @Test
    public void refusedCameraLeadsToAppSettingsAndClosesOnlyIfStillRefused() {
        agreedBefore();
        WelcomeActivity refused = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(12306, shadowOf(refused).getLastRequestedPermission().requestCode);
        // The settings intent targets this app's details page through a "package:" data URI.
        Intent settings = denyAndOpenSettings(refused);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + refused.getPackageName(), settings.getDataString());
        // The screen returns from settings with the camera still refused, so it closes.
        shadowOf(refused).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());

        WelcomeActivity granted = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent again = denyAndOpenSettings(granted);
        // The camera is granted while the user is away in settings, so on return the screen
        // continues to the main screen.
        TestSupport.grantCamera();
        shadowOf(granted).receiveResult(again, Activity.RESULT_CANCELED, null);
        assertFalse(granted.isFinishing());
        startedAfterLaunchDelay(granted);
    }

    @Test
    public void interruptedRequestAndCancelledRationaleCountAsRefusal() {
        agreedBefore();
        WelcomeActivity interrupted = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Empty arrays, as from an interrupted request, count as a refusal: after the full delay
        // no main screen starts and the refusal message is shown.
        interrupted.onRequestPermissionsResult(12306, new String[0], new int[0]);
        idle(1500);
        assertNull(startedMain(interrupted));
        assertShown(R.string.permissions_camera_msg);

        // After an earlier refusal the system wants the reason told first: the tip shows, Cancel refuses.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        WelcomeActivity told = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // When an explanation is wanted, the tip dialog comes before any request is made.
        assertNull(shadowOf(told).getLastRequestedPermission());
        Dialog tip = assertShown(R.string.permissions_camera_tip);
        findText(tip.getWindow().getDecorView(), told.getString(android.R.string.cancel)).performClick();
        idle(0);
        assertShown(R.string.permissions_camera_msg);
        // Cancel on the tip leads to the refusal message without a request ever being made.
        assertNull(shadowOf(told).getLastRequestedPermission());
    }

    private static void agreedBefore() {
        // commit() writes synchronously, so the next activity built already reads the consent.
        RuntimeEnvironment.getApplication().getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
    }

    private static void answer(Activity activity, int result) {
        // Every answer uses code 12306 and the single camera permission, matching the request the
        // screen makes.
        activity.onRequestPermissionsResult(12306, CAMERA, new int[]{result});
    }

    /** Refuses the camera, checks the settings dialog and taps its OK; returns the settings intent. */
    private static Intent denyAndOpenSettings(WelcomeActivity welcome) {
        answer(welcome, PackageManager.PERMISSION_DENIED);
        Dialog dialog = assertShown(R.string.permissions_camera_msg);
        findText(dialog.getWindow().getDecorView(), welcome.getString(android.R.string.ok)).performClick();
        // Settings is started for a result with code 12306, so the permission can be checked again
        // on return.
        ShadowActivity.IntentForResult started = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(12306, started.requestCode);
        return started.intent;
    }

    private static Dialog assertShown(int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(findText(dialog.getWindow().getDecorView(), dialog.getContext().getString(message)) != null);
        return dialog;
    }

    /** The main screen starts only once the 1500 ms launch delay and the launch ad are over. */
    private static Intent startedAfterLaunchDelay(WelcomeActivity welcome) {
        // The check 100 ms before the delay must find nothing and the check at the delay must find
        // the intent, which pins the start time from both sides.
        idle(1400);
        assertNull(startedMain(welcome));
        idle(100);
        Intent main = startedMain(welcome);
        assertNotNull(main);
        return main;
    }

    /** The MainActivity intent among those started since the last look (the permission requests are some). */
    private static Intent startedMain(Activity activity) {
        Intent intent;
        Intent main = null;
        // The loop drains the whole queue and keeps the last MainActivity intent. Intents with no
        // component or another class are skipped.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
                main = intent;
            }
        }
        return main;
    }
}
