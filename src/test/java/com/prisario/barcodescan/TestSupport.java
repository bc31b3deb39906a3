package com.prisario.barcodescan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.android.fragment.GeneratorFragment;
import com.google.zxing.client.android.fragment.HistoryFragment;
import com.google.zxing.client.android.fragment.SettingFragment;
import com.google.zxing.client.android.home.MainActivity;
import com.google.zxing.common.BitMatrix;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** What several tests need: a phone with a camera, the main screen on it, views by text, frames. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Gives the phone a back camera and grants its use. */
    public static void grantCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Starts the main screen with a granted camera and creates its preview surface. */
    public static MainActivity startMain() {
        grantCamera();
        freeTabs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        createSurface(main);
        return main;
    }

    /** Frees the shared tab fragments (getInstance) from an earlier test's main screen, so a new one can add them. */
    public static void freeTabs() {
        for (Fragment tab : new Fragment[]{GeneratorFragment.getInstance(), HistoryFragment.getInstance(), SettingFragment.getInstance()}) {
            if (tab.isAdded()) {
                tab.getFragmentManager().beginTransaction().remove(tab).commitNowAllowingStateLoss();
            }
        }
    }

    /** Creates the preview surface as the system does once the window shows it. */
    public static void createSurface(Activity activity) {
        SurfaceView preview = find(activity.getWindow().getDecorView(), SurfaceView.class);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        idle(0);
    }

    /** Runs the main looper's due tasks, and those due within the given milliseconds. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** An NV21 preview frame of the given size holding the text as a QR code in its middle. */
    public static byte[] qrFrame(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) / 2;
        BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean inCode = x >= left && x < left + side && y >= top && y < top + side;
                frame[y * width + x] = (byte) (inCode && matrix.get(x - left, y - top) ? 0 : 255);
            }
        }
        return frame;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown TextView (or Button) whose text is the given one, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
