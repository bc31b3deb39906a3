/*
 * Launch screen: it shows the privacy notice when required, then makes sure the camera permission
 * is granted, then shows the launch ad after a delay and opens the main screen. All success paths
 * meet in startMainActivity. A denial opens a settings dialog with the same request code, so
 * onActivityResult checks again and either continues or closes the screen.
 */
package com.prisario.barcodescan.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.client.android.home.MainActivity;
import com.google.zxing.client.android.util.PermissionUtil;
import com.prisario.barcodescan.activity.base.BaseActivity;
import com.prisario.barcodescan.ads.AdHelper;
import com.prisario.privacy.PrivacyCallback;
import com.prisario.privacy.PrivacyConfig;
import com.prisario.privacy.PrivacyHelper;
import com.lb.library.AndroidUtil;
import com.lb.library.HandlerUtil;
import com.lb.library.LogUtil;
import com.lb.library.dialog.CommonDialog;
import com.lb.library.permission.PermissionManager;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.SettingsDialog;

import java.util.List;

import tool.qr.scan.barcode.scanner.R;

public class WelcomeActivity extends BaseActivity {

    private static final String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * Camera is the only permission required before the main screen.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
    };
    /**
     * Used by both the permission request and the settings dialog, so both results are recognised
     * in the callbacks below.
     */
    private static final int REQUEST_CODE_FOR_CAMERA = 12306;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Runs full screen, with the status bar hidden.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Permissions check
        checkPermissionsAndPrivacy();
    }

    private void checkPermissionsAndPrivacy() {
        // With the privacy view, the permission check waits until the user agrees; without it, the
        // same check runs at once with the same dialog text.
        if (PrivacyHelper.needShowPrivacy(this)) {
            PrivacyHelper.showPrivacyView(this, findViewById(R.id.privacy_layout), true, getResources().getColor(R.color.theme_color), new PrivacyCallback() {
                @Override
                public PrivacyConfig getConfig() {
                    PrivacyConfig privacyOption = new PrivacyConfig();
                    privacyOption.setAssetName("AppPrivacy.txt");
                    privacyOption.setPolicyUrl("https://docs.example/barcode/AppPrivacy.txt");
                    privacyOption.setPolicyUrlCn("https://docs.example/barcode/AppPrivacy_cn.txt");
                    return privacyOption;
                }

                @Override
                public void onAgreed() {
                    // Permission missing: a request dialog with the camera tip is shown; otherwise
                    // startup goes straight on.
                    if (!PermissionManager.hasPermissions(WelcomeActivity.this, PERMISSIONS)) {
                        CommonDialog.Params params = PermissionUtil.getCommonMaterialParams(WelcomeActivity.this);
                        params.message = getResources().getString(R.string.permissions_camera_tip);
                        PermissionRequest.Builder builder = new PermissionRequest.Builder(WelcomeActivity.this, REQUEST_CODE_FOR_CAMERA, PERMISSIONS);
                        builder.setParams(params);
                        PermissionManager.request(builder.build());
                    } else {
                        startMainActivity();
                    }
                }
            });
        } else {
            if (!PermissionManager.hasPermissions(this, PERMISSIONS)) {
                CommonDialog.Params params = PermissionUtil.getCommonMaterialParams(this);
                params.message = getResources().getString(R.string.permissions_camera_tip);
                PermissionRequest.Builder builder = new PermissionRequest.Builder(this, REQUEST_CODE_FOR_CAMERA, PERMISSIONS);
                builder.setParams(params);
                PermissionManager.request(builder.build());
            } else {
                startMainActivity();
            }
        }
    }

    private void startMainActivity() {
        AdHelper.pauseAds(getApplicationContext());
        FirebaseAnalytics.getInstance(this);
        // The launch ad is shown after 1500 ms, unless the user has left the welcome screen by
        // then. The main screen starts only when the ad callback runs, and the welcome screen
        // then closes.
        HandlerUtil.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // 展示启动广告
                AdHelper.showMainAd(WelcomeActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.log("test", "startMainActivity");
                        AndroidUtil.start(WelcomeActivity.this, MainActivity.class);
                        // The welcome screen is closed so Back from the main screen does not
                        // return to it.
                        AndroidUtil.end(WelcomeActivity.this);
                    }
                });
            }
        }, 1500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the system settings screen: continue if the camera is now granted, otherwise
        // close this screen.
        if (requestCode == REQUEST_CODE_FOR_CAMERA) {
            if (PermissionManager.hasPermissions(this, PERMISSIONS)) {
                startMainActivity();
            } else {
                AndroidUtil.end(this);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // All required permissions are checked again, not just the list passed in; anything still
        // missing is handled as a denial.
        if (PermissionManager.hasPermissions(this, PERMISSIONS)) {
            startMainActivity();
        } else {
            onPermissionsDenied(requestCode, list);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Explains why the camera is needed and offers the settings screen; that dialog uses the
        // same request code, so its result arrives in onActivityResult.
        CommonDialog.Params params = PermissionUtil.getCommonMaterialParams(this);
        params.message = getResources().getString(R.string.permissions_camera_msg);
        SettingsDialog.Builder dialogBuilder = new SettingsDialog.Builder(this);
        dialogBuilder.setParams(params);
        dialogBuilder.setRequestCode(REQUEST_CODE_FOR_CAMERA);
        dialogBuilder.build().show();
    }
}
