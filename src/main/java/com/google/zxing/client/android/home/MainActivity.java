/*
 * Hosts the app's four main tabs (scan, generator, history, settings) in one activity, showing
 * their fragments through a MainFragmentSwitcher and keeping the bottom menu's icons and text
 * colors in step with the shown fragment. onCreate builds the views, creates the switcher and
 * shows the tab restored from saved state, or the first tab. Tabs change from bottom-menu clicks
 * or from onNewIntent actions; each path updates mCurrentFragment and then calls setBtStatus(int),
 * which records mCurrentPosition. Camera and light-detection calls from other code are forwarded
 * to the scan fragment, and AdHelper is told about resumes, back presses and activity launches.
 */
package com.google.zxing.client.android.home;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import lib.event.bus.Subscribe;

import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.event.EventLanguage;
import com.google.zxing.client.android.fragment.GeneratorFragment;
import com.google.zxing.client.android.fragment.HistoryFragment;
import com.google.zxing.client.android.fragment.MainFragmentSwitcher;
import com.google.zxing.client.android.fragment.ScanFragment;
import com.google.zxing.client.android.fragment.SettingFragment;
import com.google.zxing.client.android.util.ClickUtils;
import com.google.zxing.client.android.util.SpUtil;
import com.prisario.barcodescan.ads.AdHelper;
import com.prisario.barcodescan.activity.base.BaseActivity;
import com.prisario.barcodescan.activity.dialog.TipDialog;
import com.lb.library.AndroidUtil;
import com.lb.library.ClassUtil;
import com.lb.library.LogUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.SystemUtil;

import tool.qr.scan.barcode.scanner.R;

/**
 * 首页主类
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static final int RESULT_LOAD_IMAGE = 1;
    public boolean isShow = true;
    /**
     * 底部菜单view
     */
    private LinearLayout bottomMenu;
    /**
     * 当前选中位置
     */
    private int mCurrentPosition = -1;
    private TextView mTvScan, mTvGenerator, mTvHistory, mTvSetting;
    private ImageView mIvScan, mIvGenerator, mIvHistory, mIvSetting;
    private MainFragmentSwitcher mainFragmentSwitcher;
    /**
     * Fragment last returned by the switcher; the instanceof checks in the click handler and the
     * forwarding getters decide from this field which tab is really on screen.
     */
    private Fragment mCurrentFragment;

    /**
     * Kept as a field so onStop can dismiss it if it is still showing.
     */
    private TipDialog mainTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.main_layout);
        initView();

        // No saved state gives -1; Math.max below turns that, or a saved -1, into tab 0, so a
        // fresh start always opens the scan tab.
        int position = savedInstanceState == null ? -1 : savedInstanceState.getInt("last_position");
        // The switcher must exist before initData, which asks it for the fragment to show.
        mainFragmentSwitcher = new MainFragmentSwitcher(getSupportFragmentManager());
        initData(Math.max(0, position));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // The launch goes ahead first; the check below only decides whether to flag a pending ad.
        super.startActivityForResult(intent, requestCode, options);
        ComponentName componentName = intent.getComponent();
        // Implicit intents carry no component and never set the ad flag.
        if (componentName != null) {
            String name = componentName.getClassName();
            if (ClassUtil.isSubclassOf(name, BaseActivity.class)) {
                AdHelper.setPendingAdShow(true);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData(int position) {
        // Shows the fragment for the given tab index and remembers it; setBtStatus then highlights
        // the same index, which always applies here because mCurrentPosition starts at -1.
        mCurrentFragment = mainFragmentSwitcher.showLastFragment(position);
        setBtStatus(position);
    }

    /**
     * 获取扫描Fragment
     */
    public ScanFragment getFragmentMain() {
        // Looks the scan fragment up by its tag, whether or not it is the tab on screen.
        return (ScanFragment) mainFragmentSwitcher.getFragmentByName("scanfragment");
    }

    /**
     * 初始化view
     */
    private void initView() {
        // 将底部菜单view获得
        bottomMenu = findViewById(R.id.menu_main);
        findViewById(R.id.main_layout_sacn).setOnClickListener(this);
        findViewById(R.id.main_layout_history).setOnClickListener(this);
        findViewById(R.id.main_layout_generator).setOnClickListener(this);
        findViewById(R.id.main_layout_setting).setOnClickListener(this);

        mIvScan = findViewById(R.id.main_scan_image);
        mIvGenerator = findViewById(R.id.main_gener_image);
        mIvHistory = findViewById(R.id.main_history_image);
        mIvSetting = findViewById(R.id.main_setting_image);

        mTvScan = findViewById(R.id.main_scan_text);
        mTvGenerator = findViewById(R.id.main_gener_text);
        mTvHistory = findViewById(R.id.main_history_text);
        mTvSetting = findViewById(R.id.main_setting_text);

        // 顶部占位高度设为状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View marginView = findViewById(R.id.action_bar_margin_top);
            if (marginView != null) {
                ViewGroup.LayoutParams layoutParams = marginView.getLayoutParams();
                // A view without layout params gets new full-width ones, so the height can still
                // be set.
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                }
                // The spacer becomes exactly as tall as the status bar, keeping content below it.
                layoutParams.height = SystemUtil.getStatusBarHeight(this);
                marginView.setLayoutParams(layoutParams);
            }
        }

        // The tip dialog shows only on the first launch; the flag is cleared right away, so a
        // later launch skips it even if the dialog was never dismissed.
        if (SpUtil.get().isFirstStartApp()) {
            mainTipDialog = new TipDialog(this);
            mainTipDialog.show();
            SpUtil.get().setFirstStartApp(false);
        }
    }

    /**
     * 设置底部标签文字
     */
    private void setBtStatus() {
        // Reloads the four tab labels from the current resources, so they pick up the active
        // language.
        mTvScan.setText(getResources().getString(R.string.main_scan));
        mTvGenerator.setText(getResources().getString(R.string.main_generator));
        mTvHistory.setText(getResources().getString(R.string.main_history));
        mTvSetting.setText(getResources().getString(R.string.main_setting));
    }
    //***** getter 方法  **************
    public Handler getHandler() {
        // Returns null before onCreate has created the switcher.
        if (mainFragmentSwitcher == null) {
            return null;
        }
        ScanFragment scanFragment = (ScanFragment) mainFragmentSwitcher.getFragmentByName("scanfragment");
        return scanFragment.getHandler();
    }

    public CameraManager getCameraManager() {
        ScanFragment scanFragment = (ScanFragment) mainFragmentSwitcher.getFragmentByName("scanfragment");
        return scanFragment.getCameraManager();
    }

    public ViewfinderView getViewfinderView() {
        // Returns null whenever another tab is current, even though the scan fragment may still
        // exist.
        if (mCurrentFragment != null && mCurrentFragment instanceof ScanFragment) {
            ScanFragment scanFragment = (ScanFragment) mCurrentFragment;
            return scanFragment.getViewfinderView();
        }
        return null;
    }

    //*******************************

    /**
     * 光线检测
     */
    public void lightDetect(byte[] data) {
        // Light data reaches the scan fragment only while it is the current tab; otherwise it is
        // dropped.
        if (mCurrentFragment != null && mCurrentFragment instanceof ScanFragment) {
            ScanFragment scanFragment = (ScanFragment) mCurrentFragment;
            scanFragment.monitorTheLightChange(data);
        }
    }

    /**
     * 光线提示
     */
    public void lightWarn() {
        if (mCurrentFragment != null && mCurrentFragment instanceof ScanFragment) {
            ScanFragment scanFragment = (ScanFragment) mCurrentFragment;
            // Passes false to startWarnLight, and only while the scan tab is current.
            scanFragment.startWarnLight(false);
        }
    }

    /**
     * 监测光线变化
     */
    public void monitorTheLightChange(byte[] data) {
        if (mCurrentFragment != null && mCurrentFragment instanceof ScanFragment) {
            ScanFragment scanFragment = (ScanFragment) mCurrentFragment;
            scanFragment.monitorTheLightChange(data);
        }
    }

    /**
     * 底部菜单点击事件
     */
    @Override
    public void onClick(View v) {
        // When ClickUtils.isFastChangeFragment() reports true, the click is ignored and neither
        // the fragment nor the highlight changes.
        if (ClickUtils.isFastChangeFragment()) {
            return;
        }
        int position;
        switch (v.getId()) {
            case R.id.main_layout_sacn:
                position = 0;
                // Asks the switcher for the fragment only when a different one is current; the
                // highlight update below still runs, and setBtStatus itself skips an unchanged
                // index.
                if (!(mCurrentFragment instanceof ScanFragment)) {
                    mCurrentFragment = mainFragmentSwitcher.showFragmentByTag("scanfragment");
                }
                break;
            case R.id.main_layout_generator:
                position = 1;
                if (!(mCurrentFragment instanceof GeneratorFragment)) {
                    mCurrentFragment = mainFragmentSwitcher.showFragmentByTag("generatorfragment");
                }
                break;
            case R.id.main_layout_history:
                position = 2;
                if (!(mCurrentFragment instanceof HistoryFragment)) {
                    mCurrentFragment = mainFragmentSwitcher.showFragmentByTag("historyfragment");
                }
                break;
            case R.id.main_layout_setting:
                position = 3;
                if (!(mCurrentFragment instanceof SettingFragment)) {
                    mCurrentFragment = mainFragmentSwitcher.showFragmentByTag("settingfragment");
                }
                break;
            // Any other view id leaves the tab and the highlight as they are.
            default:
                return;
        }
        setBtStatus(position);
    }

    /**
     * 设置底部选中标签的背景和字体颜色
     *
     * @param position 点击的位置
     */
    private void setBtStatus(int position) {
        // Repeating the current index does nothing; for example a second tap on history (2) when
        // mCurrentPosition is already 2 leaves every view untouched.
        if (mCurrentPosition != position) {
            mCurrentPosition = position;
            // 沉浸式
            StatusBarUtil.setStatusBarStyle(this, true);
            switch (position) {
                case 0:// 扫描二维码barcode
                    mIvScan.setSelected(true);
                    mIvGenerator.setSelected(false);
                    mIvHistory.setSelected(false);
                    mIvSetting.setSelected(false);

                    mTvScan.setTextColor(getResources().getColor(R.color.main_text_selected));
                    mTvGenerator.setTextColor(getResources().getColor(R.color.main_text_color));
                    mTvHistory.setTextColor(getResources().getColor(R.color.main_text_color));
                    mTvSetting.setTextColor(getResources().getColor(R.color.main_text_color));
                    // Runs after the earlier call with true, so on the scan tab the false style is
                    // the one that stays.
                    StatusBarUtil.setStatusBarStyle(this, false);
                    break;
                case 1:// 自定义二维码barcode 生成
                    mIvScan.setSelected(false);
                    mIvGenerator.setSelected(true);
                    mIvHistory.setSelected(false);
                    mIvSetting.setSelected(false);

                    mTvScan.setTextColor(getResources().getColor(R.color.main_text_color));
                    mTvGenerator.setTextColor(getResources().getColor(R.color.main_text_selected));
                    mTvHistory.setTextColor(getResources().getColor(R.color.main_text_color));
                    mTvSetting.setTextColor(getResources().getColor(R.color.main_text_color));
                    break;
                case 2:// 历史记录history
                    mIvScan.setSelected(false);
                    mIvGenerator.setSelected(false);
                    mIvHistory.setSelected(true);
                    mIvSetting.setSelected(false);

                    mTvScan.setTextColor(getResources().getColor(R.color.main_text_color));
                    mTvGenerator.setTextColor(getResources().getColor(R.color.main_text_color));
                    mTvHistory.setTextColor(getResources().getColor(R.color.main_text_selected));
                    mTvSetting.setTextColor(getResources().getColor(R.color.main_text_color));
                    break;
                case 3:// 系统设置setting
                    mIvScan.setSelected(false);
                    mIvGenerator.setSelected(false);
                    mIvHistory.setSelected(false);
                    mIvSetting.setSelected(true);

                    mTvScan.setTextColor(getResources().getColor(R.color.main_text_color));
                    mTvGenerator.setTextColor(getResources().getColor(R.color.main_text_color));
                    mTvHistory.setTextColor(getResources().getColor(R.color.main_text_color));
                    mTvSetting.setTextColor(getResources().getColor(R.color.main_text_selected));
                    break;

                // An index outside 0 to 3 still updates mCurrentPosition but changes no view.
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // If the history fragment handles the back press, the activity neither reaches the ad
        // helper nor closes.
        if (HistoryFragment.getInstance().onBackPressed()) return;
        // The activity is ended only from the callback, so AdHelper decides when, or whether, that
        // runs.
        AdHelper.handleBackPressed(this, () -> {
            LogUtil.log("test", "onBackPressed-MainActivity");
            AndroidUtil.end(MainActivity.this);
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back in onCreate to reopen the same tab after the activity is recreated.
            outState.putInt("last_position", mCurrentPosition);
        }
    }

    @Override
    protected void onResume() {
        // Both helpers are called before super.onResume().
        AdHelper.onResume(this);
        com.lb.library.lifecycle.ResumeHelper.onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed when the activity stops so the dialog does not stay attached to a hidden
        // window.
        if (mainTipDialog != null && mainTipDialog.isShowing()) {
            mainTipDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setBottomStatus(boolean isScan) {
        if (bottomMenu != null) {
            // The menu is hidden only when scanning and a fragment is current; every other case
            // shows it again.
            if (isScan && mCurrentFragment != null) {
                bottomMenu.setVisibility(View.GONE);
            } else {
                bottomMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int position;
        // Only the history and generator actions switch tabs; other or null intents return early
        // and leave the current tab as it is.
        if (intent != null && "action_to_main_history".equals(intent.getAction())) {
            position = 2;
            // Unlike onClick, the fragment is asked for even if it is already current.
            mCurrentFragment = mainFragmentSwitcher.showFragmentByTag("historyfragment");
        } else if (intent != null && "action_to_main_generator".equals(intent.getAction())) {
            position = 1;
            mCurrentFragment = mainFragmentSwitcher.showFragmentByTag("generatorfragment");
        } else {
            return;
        }
        setBtStatus(position);
    }

    @Subscribe
    public void onLanguageChange(EventLanguage eventLanguage) {
    }
}
