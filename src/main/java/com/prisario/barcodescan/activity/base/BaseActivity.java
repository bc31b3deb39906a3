/*
 * Base activity that makes the status bar transparent before the view is built, registers each
 * instance with a shared activity stack and with lifecycle and state helpers, and forwards
 * permission results to PermissionHelper with itself as the callback target. On newer systems the
 * content is laid out under the status bar, so setActionBarHeight grows a spacer view to the
 * status bar height to keep the content below it. Subclasses fill in the empty permission
 * callbacks.
 */
package com.prisario.barcodescan.activity.base;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import core.base.lifecycle.ActivityLifecycleHelper;
import core.base.stack.ActivityStack;
import core.base.state.ActivityStateManager;

import com.lb.library.ScreenUtil;
import com.lb.library.SdkVersion;
import com.lb.library.permission.PermissionHelper;

import java.util.List;

import tool.qr.scan.barcode.scanner.R;

public class BaseActivity extends AppCompatActivity implements PermissionHelper.PermissionCallbacks {
    static {
        // Runs once when the class loads, so every activity deriving from this one can use vector
        // drawables from resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The helper sees the new configuration before the superclass handles it.
        ActivityLifecycleHelper.onConfigurationChanged(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are changed before super.onCreate and before any content view is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Newer systems: draw a transparent status bar with dark icons instead of the translucent one
            if (SdkVersion.check(Build.VERSION_CODES.LOLLIPOP_MR1)) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Clears the translucent flag added just above, so on these systems only the
                // transparent status bar colour applies.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(getResources().getColor(R.color.history_gray_color_values));
                // LAYOUT_FULLSCREEN lets content extend under the status bar, which is why the
                // action_bar_margin_top spacer is sized in setActionBarHeight; LIGHT_STATUS_BAR
                // asks for dark status bar icons.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        super.onCreate(savedInstanceState);

        // Registered only after super.onCreate has run.
        ActivityStack.getInstance().addActivity(this);
        ActivityLifecycleHelper.onCreate(this, savedInstanceState);
        ActivityStateManager.getInstance().onActivityCreated(this, savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityLifecycleHelper.onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycleHelper.onResume(this);
    }


    /**
     * Searches from the content root, so it only finds the spacer when called after
     * setContentView; before that, nothing changes.
     */
    public void setActionBarHeight() {
        setActionBarHeight(findViewById(android.R.id.content));
    }

    public void setActionBarHeight(View rootView) {
        // Below KitKat no translucent or transparent status bar is requested, so no spacer height
        // is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // Layouts without this id are left unchanged.
        View top = rootView.findViewById(R.id.action_bar_margin_top);
        if (top != null) {
            ViewGroup.LayoutParams params = top.getLayoutParams();
            if (params == null) {
                // If the view has no params, new ones are made with MATCH_PARENT width, and the height
                // is set next.
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            }
            // The spacer takes the exact status bar height, for example 72 px on a screen whose
            // status bar is 72 px tall.
            params.height = ScreenUtil.getStatusBarHeight(this);
            top.setLayoutParams(params);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

    }


}
