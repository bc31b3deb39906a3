/*
 * Hosts two history lists, scanned codes and created codes, in a ViewPager driven by a TabLayout,
 * and owns the title-bar select-all and delete icons that act on whichever list is current.
 * initViewPager builds both child fragments and links the pager and the tabs both ways.
 * onTabSelected records the tab position in mCurrentFragmentIndex, and onClick and onBackPressed
 * use it to pick the child. Storage permission results are routed through PermissionManager back
 * to onPermissionsGranted and onPermissionsDenied.
 */
package com.google.zxing.client.android.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.client.android.history.CreateHistoryFragment;
import com.google.zxing.client.android.history.ScanHistoryFragment;
import com.google.zxing.client.android.util.PermissionUtil;
import com.prisario.barcodescan.activity.base.LoadableFragment;
import com.prisario.barcodescan.contact.ContactIntents;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.CommonDialog;
import com.lb.library.permission.PermissionDialog;
import com.lb.library.permission.PermissionManager;

import java.util.ArrayList;
import java.util.List;

import tool.qr.scan.barcode.scanner.R;

public class HistoryFragment extends LoadableFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {
    /**
     * Permission set that onPermissionsGranted rechecks as a whole.
     */
    public static final String[] PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Page and tab positions: the scan list is added first and the create list second, so these
     * values match the pager order.
     */
    public static final int FRAGMENT_SCAN_HISTORY = 0;
    public static final int FRAGMENT_CREATE_HISTORY = 1;
    /**
     * Request code given to the permission dialog.
     */
    public static final int REQUEST_PERMISSION = 100;
    private static HistoryFragment historyFragment = null;
    MyFragmentPagerAdapter pagerAdapter;
    public ImageView titleDelete;
    public ImageView titleSelect;
    /**
     * Position of the shown tab; starts at the scan list and follows onTabSelected.
     */
    private int mCurrentFragmentIndex = 0;
    private CreateHistoryFragment createHistoryFragment;
    private ScanHistoryFragment scanHistoryFragment;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    /**
     * Serves a fixed list of fragments and titles set through setFragmentList; until then it
     * reports zero pages.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<LoadableFragment> mFragmentList = null;
        private List<String> mTitles = null;

        public MyFragmentPagerAdapter(FragmentManager fragmentManager, int behavior) {
            super(fragmentManager, behavior);
        }

        public int getCount() {
            return this.mFragmentList == null ? 0 : this.mFragmentList.size();
        }

        /**
         * Returns null when no list is set or the list is empty, and the first fragment for a
         * position past the end. Example: with two fragments, position 5 returns the scan list.
         */
        public Fragment getItem(int position) {
            if (this.mFragmentList == null || this.mFragmentList.size() == 0) {
                return null;
            }
            if (position < this.mFragmentList.size()) {
                return this.mFragmentList.get(position);
            }
            return this.mFragmentList.get(0);
        }

        public CharSequence getPageTitle(int position) {
            // Titles must be at least as long as the fragment list, since a set title list is read
            // at the page position without a check.
            return this.mTitles == null ? "" : this.mTitles.get(position);
        }

        public void setFragmentList(List<LoadableFragment> mFragmentList, List<String> mTitles) {
            this.mFragmentList = mFragmentList;
            this.mTitles = mTitles;
        }
    }

    public static HistoryFragment getInstance() {
        if (historyFragment == null) {
            synchronized (HistoryFragment.class) {
                if (historyFragment == null) {
                    historyFragment = new HistoryFragment();
                }
            }
        }
        return historyFragment;
    }

    private void initView(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View marginView = view.findViewById(R.id.action_bar_margin_top);
            if (marginView != null) {
                ViewGroup.LayoutParams layoutParams = marginView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                }
                layoutParams.height = ScreenUtil.getStatusBarHeight(getContext());
                marginView.setLayoutParams(layoutParams);
            }
        }
        // Both title icons send clicks to onClick, which tells them apart by view id.
        this.titleSelect = view.findViewById(R.id.selector_title_image);
        this.titleSelect.setOnClickListener(this);
        this.titleDelete = view.findViewById(R.id.delete_title_image);
        this.titleDelete.setOnClickListener(this);
        this.mViewPager = view.findViewById(R.id.history_view_pager);
        this.mTabLayout = view.findViewById(R.id.history_tab_layout);
        // Needs mViewPager and mTabLayout to be found first.
        initViewPager();
        ContactIntents.disableTabLongClick(view.findViewById(R.id.history_tab_layout));
    }

    private void initViewPager() {
        List fragmentList = new ArrayList();
        this.scanHistoryFragment = new ScanHistoryFragment();
        this.createHistoryFragment = new CreateHistoryFragment();
        fragmentList.add(this.scanHistoryFragment);
        fragmentList.add(this.createHistoryFragment);
        // Behavior 0 is FragmentPagerAdapter's user-visible-hint mode rather than resuming only
        // the current page.
        this.pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), 0);
        List titleList = new ArrayList();
        titleList.add(getResources().getString(R.string.history_scan_result));
        titleList.add(getResources().getString(R.string.history_create_result));
        // Fragments and titles are added in the same order, so each title labels the page at its
        // index.
        this.pagerAdapter.setFragmentList(fragmentList, titleList);
        this.mViewPager.setAdapter(this.pagerAdapter);
        // Pager swipes update the tab strip, and tab selection reaches onTabSelected, which moves
        // the pager and records the index.
        this.mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.mTabLayout));
        this.mTabLayout.addOnTabSelectedListener(this);
        this.mTabLayout.setupWithViewPager(this.mViewPager);
        // Selecting tab 0 starts on the scan list; mCurrentFragmentIndex is already 0.
        this.mTabLayout.getTabAt(FRAGMENT_SCAN_HISTORY).select();
    }

    public void choiceChange(boolean isChosen) {
        this.titleSelect.setSelected(isChosen);
    }

    public boolean onBackPressed() {
        // Delegates to the child for the current tab; the base class handles it only if the index
        // is neither value or that child is missing.
        if (this.mCurrentFragmentIndex == FRAGMENT_CREATE_HISTORY && this.createHistoryFragment != null) {
            return this.createHistoryFragment.onBackPressed();
        }
        if (this.mCurrentFragmentIndex != FRAGMENT_SCAN_HISTORY || this.scanHistoryFragment == null) {
            return super.onBackPressed();
        }
        return this.scanHistoryFragment.onBackPressed();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_title_image:
                if (this.mCurrentFragmentIndex == FRAGMENT_SCAN_HISTORY) {
                    this.scanHistoryFragment.allDelete();
                    return;
                } else if (this.mCurrentFragmentIndex == FRAGMENT_CREATE_HISTORY) {
                    this.createHistoryFragment.allDelete();
                    return;
                } else {
                    return;
                }
            case R.id.selector_title_image:
                if (this.mCurrentFragmentIndex == FRAGMENT_SCAN_HISTORY) {
                    // true ^ isSelected flips the icon's state: a selected icon sends
                    // allSelect(false), an unselected one sends allSelect(true).
                    this.scanHistoryFragment.allSelect(true ^ this.titleSelect.isSelected());
                    return;
                } else if (this.mCurrentFragmentIndex == FRAGMENT_CREATE_HISTORY) {
                    this.createHistoryFragment.allSelect(true ^ this.titleSelect.isSelected());
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.activity_history, null);
        initView(view);
        return view;
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Both lists reload each time this fragment becomes visible again, not only the
            // current one.
            this.scanHistoryFragment.load();
            this.createHistoryFragment.load();
        }
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shows a dialog built for this fragment with the storage message and REQUEST_PERMISSION
        // as its request code.
        PermissionDialog.Builder builder = new PermissionDialog.Builder(this);
        CommonDialog.Params params = PermissionUtil.getCommonMaterialParams(this.mActivity);
        params.message = getResources().getString(R.string.permissions_storage_msg);
        builder.setParams(params);
        builder.setRequestCode(REQUEST_PERMISSION);
        builder.build().show();
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Rechecks every entry of PERMISSIONS rather than relying on perms; if any is still
        // missing, the denied path runs.
        if (PermissionManager.hasPermissions(this.mActivity, PERMISSIONS)) {
            ToastUtil.show(this.mActivity, R.string.permissions_successfully_msg);
        } else {
            onPermissionsDenied(requestCode, perms);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on with this fragment as the callback, so the granted and denied
        // methods above receive it.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager, and the index used by onClick and onBackPressed, in step with the tab.
        this.mCurrentFragmentIndex = tab.getPosition();
        this.mViewPager.setCurrentItem(this.mCurrentFragmentIndex);
    }

    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Leaves edit mode: select-all is hidden and cleared; the delete icon is hidden for the scan
     * list and shown unselected for the create list.
     */
    public void setDefaultState(boolean isScanHistory) {
        this.titleSelect.setSelected(false);
        this.titleSelect.setVisibility(View.GONE);
        if (isScanHistory) {
            this.titleDelete.setVisibility(View.GONE);
            return;
        }
        this.titleDelete.setVisibility(View.VISIBLE);
        this.titleDelete.setSelected(false);
    }

    public void setEditState() {
        // Enters edit mode: select-all is shown and the delete icon is marked selected.
        this.titleSelect.setVisibility(View.VISIBLE);
        this.titleDelete.setSelected(true);
    }
}
