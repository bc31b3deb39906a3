/*
 * Shows the stored scan history as a list grouped under date headers, with per-row favorite, menu,
 * rename, share, open and delete actions, plus an edit mode for selecting and deleting many
 * records at once. Records come from DBManager through loadInBackground and onLoadEnded into
 * mDataList, and getShowData turns them into mShowData, a flat row list with headers placed
 * between records, which backs the adapter. Click handlers record curPosition, an index into
 * mShowData, and the popup menu and dialog callbacks read it later. Selection lives both in
 * mSelectList and in each bean's select flag, and the parent HistoryFragment, when present, is
 * told about edit-state, emptiness and all-selected changes.
 */
package com.google.zxing.client.android.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.fragment.HistoryFragment;
import com.google.zxing.client.android.history.entity.HeadHistoryBean;
import com.google.zxing.client.android.history.entity.HistoryBean;
import com.google.zxing.client.android.history.entity.ScanHistoryBean;
import com.google.zxing.client.android.home.MainActivity;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.google.zxing.client.android.util.ClickUtils;
import com.prisario.barcodescan.activity.ScanResultActivity;
import com.prisario.barcodescan.activity.base.LoadableFragment;
import com.prisario.barcodescan.activity.dialog.BaseDialog;
import com.prisario.barcodescan.activity.dialog.DeleteDialog;
import com.prisario.barcodescan.activity.dialog.HistoryMenu;
import com.prisario.barcodescan.activity.dialog.RenameDialog;
import com.prisario.barcodescan.contact.ContactIntents;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tool.qr.scan.barcode.scanner.R;

public class ScanHistoryFragment extends LoadableFragment implements HistoryMenu.MenuClickListener, AbstractHistoryAdapter.OnItemClickListener {

    /**
     * One shared instance for getInstance; the lint warning is suppressed because a static field
     * holds a Fragment.
     */
    @SuppressLint("StaticFieldLeak")
    private static ScanHistoryFragment scanHistoryFragment;
    /**
     * Created anew by each showMenu call and kept so onMenuClick can dismiss it.
     */
    HistoryMenu historyMenuWindow;
    private View createNoneLayout;
    private RecyclerView recyclerView;
    /**
     * mDataList holds only records, mSelectList the selected subset, and mShowData the records
     * plus header rows, indexed the same way as adapter positions.
     */
    private List<ScanHistoryBean> mDataList = new ArrayList<>();
    private List<ScanHistoryBean> mSelectList = new ArrayList<>();
    List<HistoryBean> mShowData = new ArrayList<>();
    private ScanAdapter scanAdapter;
    private HistoryFragment historyFragment;
    /**
     * Adapter position of the last clicked or long-pressed row; dialog callbacks read its value
     * when they complete, not when they open.
     */
    int curPosition = -1;
    private boolean isResume;
    private boolean isVisibleToUser;

    public static ScanHistoryFragment getInstance() {
        if (scanHistoryFragment == null) {
            synchronized (ScanHistoryFragment.class) {
                if (scanHistoryFragment == null) {
                    scanHistoryFragment = new ScanHistoryFragment();
                }
            }
        }
        return scanHistoryFragment;
    }

    @Override
    protected Object loadInBackground() {
        return DBManager.getInstance().queryScanHistory();
    }

    @Override
    protected void onLoadEnded(Object data) {
        // Unchecked cast, which holds as long as queryScanHistory returns ScanHistoryBean items.
        List<ScanHistoryBean> historyBeans = (List<ScanHistoryBean>) data;
        mDataList.clear();
        mDataList.addAll(historyBeans);
        checkData();
        // A new list is built and handed to the adapter, so earlier references to mShowData no
        // longer match what is displayed.
        mShowData = getShowData(mDataList);
        scanAdapter.setShowData(mShowData);
        // A reload that finishes in edit mode, such as after a batch delete, returns to the
        // default state.
        if (scanAdapter.isEditState()) {
            changeDefault();
        }
        mSelectList.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_history_create, container, false);
        createNoneLayout = inflate.findViewById(R.id.create_layout);
        recyclerView = inflate.findViewById(R.id.create_recyclerview);
        init();
        // init runs first so scanAdapter exists by the time onLoadEnded uses it.
        load();
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HistoryFragment) {
            historyFragment = (HistoryFragment) parentFragment;
        }
        return inflate;
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press only to leave edit mode; otherwise returns false.
        if (scanAdapter != null) {
            if (scanAdapter.isEditState()) {
                changeDefault();
                return true;
            }
        }
        return false;
    }

    private List<HistoryBean> getShowData(List<ScanHistoryBean> dataList) {
        List<HistoryBean> mShowData = new ArrayList<>();
        // Holds the date labels that already have a header, so each label gets one header, placed
        // before the first record that carries it. For example, records r1 and r2 on label D1 and
        // r3 on D2, in that order, give [H(D1), r1, r2, H(D2), r3].
        Set<String> stamps = new HashSet<>();
        for (ScanHistoryBean historyBean : dataList) {
            String showTimeRecord = ContactIntents.formatDate(mActivity, historyBean.getResult().getTimestamp());
            if (!stamps.contains(showTimeRecord)) {
                mShowData.add(new HeadHistoryBean(showTimeRecord));
                stamps.add(showTimeRecord);
            }
            mShowData.add(historyBean);
        }
        return mShowData;
    }

    // mode 0 marks a date header row; the header goes when its only item is removed
    private boolean shouldDeleteTime(List<HistoryBean> mShowData, int curPosition) {
        // Position 0 is never a record, so it returns false. For rows [H, a, H, b], removing 1 or
        // 3 returns true, since the following row is a header or does not exist; for [H, a, b],
        // removing 1 returns false.
        if (curPosition > 0
                && curPosition < mShowData.size()
                && mShowData.get(curPosition - 1).getMode() == 0) {
            return curPosition + 1 >= mShowData.size() || mShowData.get(curPosition + 1).getMode() == 0;
        }
        return false;
    }

    private void init() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        scanAdapter = new ScanAdapter(mActivity);
        scanAdapter.setOnItemClickListener(this);
        // mShowData is still empty here, and onLoadEnded later supplies the filled list.
        scanAdapter.setShowData(mShowData);
        recyclerView.setAdapter(scanAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Stored before validation so the menu and dialogs opened from this click act on this row.
        curPosition = position;
        if (!isScanHistoryBean()) {
            return;
        }
        ScanHistoryBean scanHistoryBean = (ScanHistoryBean) mShowData.get(curPosition);
        int id = view.getId();
        if (id == R.id.item_menu) {
            // Ignores a rapid second tap so two menus are not opened.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            showMenu(view);
        } else if (id == R.id.item_favorite) {
            changeFavoriteState(scanHistoryBean);
            // Flips the star view directly instead of rebinding the row.
            view.setSelected(!view.isSelected());
        } else if (id != R.id.item_choose && !scanAdapter.isEditState()) {
            openResultActivity(scanHistoryBean);
        } else {
            choicesModeClick(scanHistoryBean);
            scanAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        curPosition = position;
        if (!isScanHistoryBean()) {
            return;
        }
        // Enters edit mode first, which clears mSelectList, so the pressed record becomes the
        // first selection.
        if (!scanAdapter.isEditState()) {
            changeEdit();
        }
        ScanHistoryBean scanHistoryBean = (ScanHistoryBean) mShowData.get(curPosition);
        choicesModeClick(scanHistoryBean);
    }

    public void changeFavoriteState(ScanHistoryBean scanHistoryBean) {
        // Any value other than 0 becomes 0, and 0 becomes 1; the new value is saved immediately.
        scanHistoryBean.setFavoriteTag(scanHistoryBean.getFavoriteTag() == 0 ? 1 : 0);
        DBManager.getInstance().updateScanHistoryFavorite(scanHistoryBean);
    }

    private boolean isScanHistoryBean() {
        // Rejects out-of-range positions and header rows.
        if (curPosition >= 0 && mShowData != null && !mShowData.isEmpty() && curPosition < mShowData.size()) {
            return mShowData.get(curPosition) instanceof ScanHistoryBean;
        }
        return false;
    }

    private void choicesModeClick(ScanHistoryBean scanHistoryBean) {
        if (mSelectList.contains(scanHistoryBean)) {
            mSelectList.remove(scanHistoryBean);
            scanHistoryBean.setSelect(false);
        } else {
            mSelectList.add(scanHistoryBean);
            scanHistoryBean.setSelect(true);
        }
        scanAdapter.notifyItemChanged(curPosition);
        if (historyFragment != null) {
            // Tells the parent whether every loaded record is selected, e.g. 3 of 3 gives true.
            historyFragment.choiceChange(mSelectList.size() == mDataList.size());
        }
    }

    public void allSelect(boolean isChecked) {
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).setSelect(isChecked);
        }
        // Every row is rebound, and the selection list is then rebuilt as all records or none.
        scanAdapter.notifyDataSetChanged();
        mSelectList.clear();
        if (isChecked) {
            mSelectList.addAll(mDataList);
        }
        if (historyFragment != null) {
            historyFragment.choiceChange(mSelectList.size() == mDataList.size());
        }
    }

    /**
     * The first call enters edit mode; a later call with nothing selected leaves it, and with a
     * selection asks for confirmation before deleting.
     */
    public void allDelete() {
        if (scanAdapter == null || !scanAdapter.isEditState()) {
            changeEdit();
        } else {
            if (mSelectList == null || mSelectList.isEmpty()) {
                changeDefault();
            } else {
                deleteAllSelect();
            }

        }
    }

    private void deleteAllSelect() {
        DeleteDialog deleteDialog = new DeleteDialog(mActivity);
        deleteDialog.setCallback(new BaseDialog.CompleteListener<Boolean>() {
            @Override
            public void onComplete(Boolean data) {
                // Deletes the selected records in the database and then reloads, and onLoadEnded
                // leaves edit mode.
                DBManager.getInstance().deleteScanHistoryList(mSelectList);
                load();
            }
        });
        deleteDialog.show();
    }


    public void changeDefault() {
        // Only selected beans carry a set flag, so clearing those resets every row.
        for (int i = 0; i < mSelectList.size(); i++) {
            mSelectList.get(i).setSelect(false);
        }
        mSelectList.clear();
        scanAdapter.setState(AbstractHistoryAdapter.STATE_DEFAULT);
        if (historyFragment != null) {
            // Tells the parent whether any records remain.
            historyFragment.setDefaultState(mDataList.isEmpty());
        }
    }

    public void changeEdit() {
        mSelectList.clear();
        scanAdapter.setState(AbstractHistoryAdapter.STATE_EDIT);
        if (historyFragment != null) {
            historyFragment.setEditState();
        }
    }

    /**
     * Swaps between the empty layout and the list; the parent hears about emptiness only while
     * this page is marked visible.
     */
    private void checkData() {
        boolean isNull = mDataList == null || mDataList.isEmpty();
        if (isNull) {
            createNoneLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            createNoneLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (historyFragment != null && isVisibleToUser) {
            historyFragment.setDefaultState(isNull);
        }
    }

    @Override
    public void onMenuClick(View view) {
        if (!isScanHistoryBean()) {
            return;
        }
        ScanHistoryBean scanHistoryBean = (ScanHistoryBean) mShowData.get(curPosition);
        // Acts on the row at curPosition, then dismisses the menu whichever item was chosen.
        switch (view.getId()) {
            case R.id.item_meun_share:
                ContactIntents.shareText(mActivity, scanHistoryBean.getResult().getText());
                break;
            case R.id.item_meun_clear:
                deleteCreateItem(scanHistoryBean);
                break;
            case R.id.item_meun_open:
                openResultActivity(scanHistoryBean);
                break;
            case R.id.item_meun_remarks:
                updateRemarks(mActivity, scanHistoryBean);
                break;
        }
        if (historyMenuWindow != null) {
            historyMenuWindow.dismissMenu();
        }
    }

    public void updateRemarks(Context context, ScanHistoryBean scanHistoryBean) {
        // The cast requires the passed context to be a MainActivity; callers here pass mActivity.
        ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler((MainActivity) context, scanHistoryBean.getResult());
        RenameDialog renameDialog = new RenameDialog(context);
        // Prefills the dialog with the saved remark, or with the handler's display title when none
        // is saved.
        String defaultText = TextUtils.isEmpty(scanHistoryBean.getRemarks()) ? getResources().getString(resultHandler.getDisplayTitle()) : scanHistoryBean.getRemarks();
        renameDialog.setDefaultText(defaultText);
        renameDialog.setCallback(new BaseDialog.CompleteListener<String>() {
            @Override
            public void onComplete(String data) {
                // Updates the bean in memory, rebinds its row, and then saves the remark.
                scanHistoryBean.setRemarks(data);
                scanAdapter.notifyItemChanged(curPosition);
                DBManager.getInstance().updateScanHistoryRemarks(scanHistoryBean);
            }
        });
        renameDialog.show();
    }

    private void deleteCreateItem(ScanHistoryBean scanHistoryBean) {
        DeleteDialog deleteDialog = new DeleteDialog(mActivity);
        deleteDialog.setCallback(new BaseDialog.CompleteListener<Boolean>() {
            @Override
            public void onComplete(Boolean data) {
                // The header check runs before any removal, because it inspects the neighbours at
                // their current indices.
                boolean shouldDeleteTime = shouldDeleteTime(mShowData, curPosition);
                int removeItem = curPosition;
                mShowData.remove(removeItem);
                mDataList.remove(scanHistoryBean);
                if (shouldDeleteTime) {
                    // The header sits just before the removed record. For example, with [H, a, H,
                    // b] and curPosition 3, b and then index 2 are removed, leaving [H, a], and
                    // two rows starting at 2 are reported removed.
                    mShowData.remove(curPosition - 1);
                    removeItem = curPosition - 1;
                }
                scanAdapter.notifyItemRangeRemoved(removeItem, shouldDeleteTime ? 2 : 1);
                // Rebinds the rows from the removal point onward so their positions match again.
                scanAdapter.notifyItemRangeChanged(removeItem, mShowData.size());
                // Shows the empty layout when the last record is gone.
                checkData();
                DBManager.getInstance().deleteScanHistory(scanHistoryBean);
            }
        });
        deleteDialog.show();
    }

    public void openResultActivity(ScanHistoryBean scanHistoryBean) {
        if (scanHistoryBean == null || scanHistoryBean.getResult() == null) {
            return;
        }
        // Starts the result screen only while ScanResultActivity.isPaused is true.
        if (ScanResultActivity.isPaused) {
            ScanResultActivity.start(mActivity, scanHistoryBean.getResult(), true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Becoming visible while resumed always drops back to the default, non-edit state.
        if (isVisibleToUser && isResume) {
            changeDefault();
        }
    }

    public void showMenu(View v) {
        historyMenuWindow = new HistoryMenu(mActivity, v);
        historyMenuWindow.setListener(this);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int screenHeight = ScreenUtils.getScreenHeight(mActivity);
        // Lifts the menu when less than 240dp remains below the view's top. For example, on a
        // 2000px screen with the view at 1700, if dp2px gives 720 for 240dp and 192 for 64dp, then
        // y is 300 - 720 = -420 and the menu is shown with -612.
        if ((screenHeight - location[1]) < DensityUtils.dp2px(mActivity, 240.0F)) {
            int y = (screenHeight - location[1]) - DensityUtils.dp2px(mActivity, 240.0F);
            historyMenuWindow.show(y - DensityUtils.dp2px(mActivity, 64.0F));
        } else {
            historyMenuWindow.show(0);
        }

    }
}
