/*
 * Base fragment that logs each lifecycle step, caches its host activity, and tracks in mDestroyed
 * whether its view exists. It also offers a background load: load() puts this Runnable on the
 * shared thread pool, run() calls loadInBackground on that thread, and the result goes to
 * onLoadEnded on the UI thread through the cached activity. Subclasses override those two hooks
 * and the empty permission callbacks.
 */
package com.prisario.barcodescan.activity.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lb.library.LogUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.permission.PermissionHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import tool.qr.scan.barcode.scanner.R;

public abstract class LoadableFragment extends Fragment implements PermissionHelper.PermissionCallbacks, Runnable {
    protected AppCompatActivity mActivity;

    /**
     * Starts true (no view yet), is false from onCreateView until onDestroyView, and is atomic so
     * a pool thread can read it.
     */
    public AtomicBoolean mDestroyed = new AtomicBoolean(true);

    /**
     * Returning false means the fragment did not handle the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void load() {
        // Each call submits another run, so loads started back to back can overlap.
        com.lb.library.thread.ThreadPool.getExecutor().execute(this);
    }

    /**
     * Runs on a pool thread, so it must not touch views.
     */
    protected Object loadInBackground() {
        return null;
    }

    /**
     * Runs on the UI thread, possibly after the view is gone; mDestroyed tells whether it still
     * exists.
     */
    protected void onLoadEnded(Object result) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.trace(getClass().getSimpleName(), "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.trace(getClass().getSimpleName(), "onCreate");
        super.onCreate(savedInstanceState);

        // Refreshes the cache if the fragment is now attached to a different activity.
        if (mActivity == null || mActivity != getActivity()) {
            mActivity = (AppCompatActivity) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mActivity == null || mActivity != getActivity()) {
            mActivity = (AppCompatActivity) getActivity();
        }
        LogUtil.trace(getClass().getSimpleName(), "onCreateView");
        // Marks the view as existing for code that checks mDestroyed.
        mDestroyed.set(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        LogUtil.trace(getClass().getSimpleName(), "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Set before super so the flag already reads destroyed while the view is torn down.
        mDestroyed.set(true);
        LogUtil.trace(getClass().getSimpleName(), "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.trace(getClass().getSimpleName(), "onPause");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onResume() {
        LogUtil.trace(getClass().getSimpleName(), "onResume");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LogUtil.trace(getClass().getSimpleName(), "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        LogUtil.trace(getClass().getSimpleName(), "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.trace(getClass().getSimpleName(), "onStop");
    }

    @Override
    public void run() {
        final Object result = loadInBackground();
        // The field is read once into a local, so the null check and the posting use the same
        // activity; with no cached activity the result is dropped.
        Activity activity = mActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadEnded(result);
            }
        });
    }

    /**
     * Same spacer sizing as BaseActivity.setActionBarHeight, but it takes the status bar height
     * from mActivity, which is set from onCreate onward.
     */
    public void setActionBarHeight(View rootView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        View top = rootView.findViewById(R.id.action_bar_margin_top);
        if (top != null) {
            ViewGroup.LayoutParams params = top.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            }
            params.height = ScreenUtil.getStatusBarHeight(mActivity);
            top.setLayoutParams(params);
        }
    }
}
