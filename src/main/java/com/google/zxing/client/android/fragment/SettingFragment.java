/*
 * Builds the settings screen and handles what each row does. onCreateView inflates the layout,
 * sizes a status-bar spacer and calls initView, which wires most rows to the shared onClick. The
 * search-engine row gets its own list dialog in initEngine. Toggling the language stores the
 * current scroll offset in the static scrollY, and the next initView restores that offset and
 * clears it. The custom-search dialog and the share popup are kept in fields, so onDestroyView can
 * dismiss them together with every DialogManager dialog before the view is torn down.
 */
package com.google.zxing.client.android.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import common.base.locale.LanguageHelper;
import common.base.update.UpdateManager;

import com.google.zxing.client.android.util.ClickUtils;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.client.android.util.SpUtil;
import com.prisario.barcodescan.activity.base.LoadableFragment;
import com.prisario.barcodescan.activity.dialog.CustomSearchDialog;
import com.prisario.barcodescan.activity.dialog.SharePopupWindow;
import com.prisario.barcodescan.view.PreferenceItemView;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.privacy.PrivacyPolicyParams;
import com.lb.library.ScreenUtils;
import com.lb.library.dialog.DialogManager;
import com.lb.library.dialog.DialogUtils;

import java.util.Arrays;

import tool.qr.scan.barcode.scanner.R;

public class SettingFragment extends LoadableFragment implements View.OnClickListener {

    /**
     * Shared fragment handed out by getInstance; null until the first call.
     */
    private static SettingFragment instance;
    /**
     * Static so the value outlives this view: the language toggle writes it, and initView reads it
     * once and then resets it to 0, so only the next view build restores the offset.
     */
    private static int scrollY;
    private LinearLayout root;
    private ScrollView scrollView;
    private PreferenceItemView language;
    private SharePopupWindow sharePopupWindow;
    private AppCompatImageView tvUpdate;

    private CustomSearchDialog customSearchDialog;

    /**
     * Double-checked lazy creation under the class lock; every later call returns the same object.
     */
    public static SettingFragment getInstance() {
        if (instance == null) {
            synchronized (SettingFragment.class) {
                if (instance == null)
                    instance = new SettingFragment();
            }
        }
        return instance;
    }

    /**
     * The row's summary shows the stored engine code, and a click opens a single-choice list of
     * the engine_codes entries with the stored one preselected.
     */
    private void initEngine(View parentView) {
        final String[] engineArray = getResources().getStringArray(R.array.engine_codes);
        getResources().getStringArray(R.array.engine_urls);

        final PreferenceItemView searchEngine = parentView.findViewById(R.id.preferences_search_engine);
        searchEngine.setSummaryOn(PreferencesUtils.getEngine());

        searchEngine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.DialogParams dialogParams = DialogUtils.DialogParams.create(mActivity, null);
                dialogParams.itemBackgroundRes = R.drawable.history_meun_selector;
                dialogParams.dividerColor = getResources().getColor(R.color.theme_color);
                dialogParams.items = Arrays.asList(engineArray);
                dialogParams.title = getResources().getString(R.string.preferences_search_engine);
                dialogParams.cancelText = getResources().getString(R.string.button_cancel);
                dialogParams.cancelTextColor = getResources().getColor(R.color.theme_color);
                dialogParams.background = getResources().getDrawable(R.drawable.fang_write_bg_8);
                // Defaults to the first entry when the stored engine matches none of the codes;
                // e.g. if the stored value equals engineArray[2], the loop stops with position 2.
                int position = 0;
                String searchEngineType = PreferencesUtils.getEngine();
                for (int i = 0; i < engineArray.length; i++)
                    if (searchEngineType.equals(engineArray[i])) {
                        position = i;
                        break;
                    }
                dialogParams.selectedPosition = position;
                dialogParams.onItemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Saves the picked code and updates the summary at once, so the row
                        // matches without a reload, then closes the open dialogs.
                        PreferencesUtils.setEngine(engineArray[position]);
                        searchEngine.setSummaryOn(engineArray[position]);
                        DialogManager.dismissAll();
                    }
                };
                DialogUtils.showListDialog(mActivity, dialogParams);
            }
        });
    }

    private void initView(View parentView) {
        root = parentView.findViewById(R.id.setting_root);
        scrollView = parentView.findViewById(R.id.scroll_setting);
        // Reapplies the offset saved by the language toggle; it is 0 on an ordinary first build.
        scrollView.setScrollY(scrollY);
        // Cleared so a later, unrelated view build starts at the top.
        scrollY = 0;
        tvUpdate = parentView.findViewById(R.id.iv_update);


        parentView.findViewById(R.id.preferences_custom_product_search).setOnClickListener(this);
        language = parentView.findViewById(R.id.preferences_language);
        // The row's selected state mirrors the stored English flag, and onClick flips both.
        language.setSelected(SpUtil.get().isUseEnglish());
        language.setOnClickListener(this);
        parentView.findViewById(R.id.preferences_privacy_policy).setOnClickListener(this);
        parentView.findViewById(R.id.ll_update).setOnClickListener(this);
        parentView.findViewById(R.id.preferences_share).setOnClickListener(this);
        PreferenceItemView updateReminder = parentView.findViewById(R.id.preferences_update_reminder);
        // Each switch change goes straight to the update manager's reminder setting; nothing is
        // stored here.
        updateReminder.setOnPreferenceChangedListener((tag, newValue) -> UpdateManager.getInstance().setReminderEnabled(newValue));

        initEngine(parentView);
        // The check's callback drives the update badge: shown only when a newer version is
        // reported, hidden otherwise.
        UpdateManager.getInstance().checkUpdate(getActivity(), updateInfo -> {
            if (updateInfo.hasNewVersion()) {
                tvUpdate.setVisibility(View.VISIBLE);
            } else {
                tvUpdate.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Handles the rows registered in initView; the search-engine row has its own listener and
        // never reaches here.
        switch (v.getId()) {
            case R.id.preferences_custom_product_search:
                // Returns early when ClickUtils reports a rapid repeat click, so a second dialog
                // is not opened on top of the first.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Kept in a field so onDestroyView can dismiss it.
                customSearchDialog = new CustomSearchDialog(mActivity);
                customSearchDialog.show();
                break;
            case R.id.preferences_language:
                // Reads the old state, then shows and stores the inverse; e.g. selected true
                // becomes unselected and useEnglish false.
                boolean selected = language.isSelected();
                language.setSelected(!selected);
                SpUtil.get().setUseEnglish(!selected);
                // Taken before the language is applied, so the next initView can put the list back
                // where it was.
                scrollY = scrollView.getScrollY();
                LanguageHelper.applyLanguage(mActivity);
                break;
            case R.id.preferences_share:
                // Kept in a field for onDestroyView and shown at the bottom of the root layout.
                sharePopupWindow = new SharePopupWindow(mActivity, "https://play.google.com/store/apps/details?id=your.package.name");
                sharePopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.preferences_privacy_policy:
                // Sets separate English and Chinese policy addresses, leaves title and backgrounds
                // null, and uses a white title color.
                PrivacyPolicyParams policy = new PrivacyPolicyParams();
                policy.setUrl("https://docs.example/barcode/AppPrivacy.txt");
                policy.setChineseUrl("https://docs.example/barcode/AppPrivacy_cn.txt");
                policy.setTitle(null);
                // 0xde000000 below is black at alpha 0xDE (222/255, about 87%).
                policy.setTitleColor(Color.WHITE);
                policy.setBackground(null);
                policy.setTextColor(0xde000000);
                policy.setToolbarBackground(null);
                PrivacyPolicyActivity.start(mActivity, policy);
                break;
            case R.id.ll_update:
                UpdateManager.getInstance().openUpdate(getActivity());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        // On KitKat and later, the spacer takes the status-bar height and a white background; if
        // it has no layout params yet, full-width ones are created before the height is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBar = view.findViewById(R.id.action_bar_margin_top);
            if (statusBar != null) {
                ViewGroup.LayoutParams params = statusBar.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                }
                params.height = ScreenUtils.getStatusBarHeight(getActivity());
                statusBar.setLayoutParams(params);
                statusBar.setBackgroundColor(Color.WHITE);
            }
        }
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Either field stays null until its row has been clicked, hence the checks.
        if (customSearchDialog != null) {
            customSearchDialog.dismiss();
        }

        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        }
        // Also closes list dialogs such as the search-engine picker, which are only tracked by
        // DialogManager.
        DialogManager.dismissAll();
        super.onDestroyView();
    }
}
