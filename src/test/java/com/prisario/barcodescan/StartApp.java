/*
 * Plays the host's part of a cold start: launch the manifest's launcher activity, tap Agree, grant
 * any requested permission and deliver the result, then let the delayed hand-off run. If a next
 * screen was started it is built, given its preview surface and run for a second, and the camera
 * preview state is printed. Whatever screen ends up in front has its visible texts printed and is
 * drawn, with a showing dialog drawn over it, into target/start-screen.png.
 */
package com.prisario.barcodescan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.client.android.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here, and does the host's part only: it launches the
 * manifest's launcher activity, answers as a first-time user (agrees to the privacy terms, grants
 * the camera), lets the launch delay pass, gives the phone a camera and creates the preview surface
 * as the system would. Then it prints the texts on screen and writes a PNG of it under target/.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera id 0 is registered as a back camera so opening the camera finds one.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);

        // The launch intent names its component explicitly, which start needs in order to load the
        // class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = start(launch);

        TestSupport.findText(screen.getWindow().getDecorView(), "Agree").performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // No request is recorded when the screen asked for nothing, and then there is nothing to
        // grant.
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // Granting alone does not call the activity back, so the result is delivered by hand
            // with every entry PERMISSION_GRANTED.
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        // Runs main-looper tasks due in the next two seconds, which covers the launch delay before
        // the next screen is started.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        // null means the launch screen started nothing and stays the one captured.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            screen = start(next);
            TestSupport.createSurface(screen);
            TestSupport.idle(1000);
            if (screen instanceof MainActivity) {
                Camera camera = ((MainActivity) screen).getCameraManager().getCamera();
                // The camera may be null when it was never opened, so it counts as not previewing.
                System.out.println("Camera preview running: " + (camera != null && shadowOf(camera).isPreviewing()));
            }
        }

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(root);
        // The bitmap takes the size the decor view was laid out to.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // A dialog has a window of its own: it is drawn dimmed over the screen, centred.
            View window = dialog.getWindow().getDecorView();
            System.out.println("Dialog on top:");
            printTexts(window);
            // A semi-transparent black fill dims the screen behind the dialog.
            canvas.drawColor(0x99000000);
            // Offsets that centre the dialog: a 1080-wide screen and an 800-wide dialog give (1080
            // - 800) / 2 = 140.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File png = new File("target", "start-screen.png");
        // target may not exist yet when this runs alone, so it is created first.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so intents without one cannot be started
        // here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs tasks posted during create and resume before the screen is inspected.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void printTexts(View view) {
        // Only shown, non-empty TextViews are printed, Buttons included, in depth-first order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
