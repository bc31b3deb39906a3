/*
 * Shows the saved history of created codes as a list grouped under date headers, and lets the user
 * open, share, rename, favorite or delete entries or switch into a multi-select edit mode.
 * loadInBackground queries DBManager; onLoadEnded takes that list into mDataList and rebuilds
 * mShowData, the header-plus-entry list that the adapter draws. Each click first stores its
 * adapter position in curPosition, and the later menu, delete and rename callbacks read that field
 * to find their row. Selection is kept both in mSelectList and in each bean's select flag, and
 * changes are reported to the parent HistoryFragment when one was found in onCreateView.
 */
package com.google.zxing.client.android.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.encode.EncodeActivity;
import com.google.zxing.client.android.fragment.HistoryFragment;
import com.google.zxing.client.android.history.entity.CreateHistoryBean;
import com.google.zxing.client.android.history.entity.HeadHistoryBean;
import com.google.zxing.client.android.history.entity.HistoryBean;
import com.google.zxing.client.android.util.ClickUtils;
import com.prisario.barcodescan.activity.base.LoadableFragment;
import com.prisario.barcodescan.activity.dialog.BaseDialog;
import com.prisario.barcodescan.activity.dialog.DeleteDialog;
import com.prisario.barcodescan.activity.dialog.HistoryMenu;
import com.prisario.barcodescan.activity.dialog.RenameDialog;
import com.prisario.barcodescan.activity.generators.GeneratorTypes;
import com.prisario.barcodescan.contact.ContactIntents;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tool.qr.scan.barcode.scanner.R;

public class CreateHistoryFragment extends LoadableFragment implements HistoryMenu.MenuClickListener, AbstractHistoryAdapter.OnItemClickListener {
    @SuppressLint({"StaticFieldLeak"})
    private static CreateHistoryFragment createHistoryFragment = null;
    private RecyclerView recyclerView;
    /**
     * Only the created-code entries, in query order; mSelectList holds the subset currently
     * selected in edit mode.
     */
    private List<CreateHistoryBean> mDataList = new ArrayList();
    private List<CreateHistoryBean> mSelectList = new ArrayList();
    /**
     * Display list whose indices are adapter positions: each HeadHistoryBean header is followed by
     * the entries carrying its date label.
     */
    List<HistoryBean> mShowData = new ArrayList<>();
    private HistoryFragment historyFragment;
    private boolean isResume;
    private boolean isVisibleToUser;

    HistoryMenu historyMenuWindow;
    /**
     * Adapter position of the last clicked or long-pressed row; -1 until the first click.
     */
    int curPosition = -1;

    private View createNoneLayout;
    private CreateAdapter createAdapter;

    /**
     * Swaps the empty-state layout and the list based on mDataList alone, and updates the parent's
     * toolbar only while this page is the visible one.
     */
    private void checkData() {
        boolean showNone = mDataList == null || mDataList.isEmpty();
        createNoneLayout.setVisibility(showNone ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(showNone ? View.GONE : View.VISIBLE);

        if (historyFragment != null && isVisibleToUser) {
            historyFragment.setDefaultState(showNone);
        }
    }

    /**
     * Toggles the entry in mSelectList and its select flag together so the two never disagree,
     * then reports to the parent whether every entry is selected (for example 3 of 3 gives true).
     */
    private void choicesModeClick(CreateHistoryBean createHistoryBean) {
        if (mSelectList.contains(createHistoryBean)) {
            mSelectList.remove(createHistoryBean);
            createHistoryBean.setSelect(false);
        } else {
            mSelectList.add(createHistoryBean);
            createHistoryBean.setSelect(true);
        }
        createAdapter.notifyItemChanged(curPosition);
        if (historyFragment != null) {
            historyFragment.choiceChange(mSelectList.size() == mDataList.size());
        }
    }

    private void deleteAllSelect() {
        DeleteDialog deleteDialog = new DeleteDialog(mActivity);
        deleteDialog.setCallback(new BaseDialog.CompleteListener<Boolean>() {
            @Override
            public void onComplete(Boolean isOk) {
                // The reload rebuilds every list, and onLoadEnded also leaves edit mode when it is
                // active.
                DBManager.getInstance().deleteCreateHistoryList(mSelectList);
                load();
            }
        });
        deleteDialog.show();
    }

    private void deleteCreateItem(final CreateHistoryBean createHistoryBean) {
        DeleteDialog deleteDialog = new DeleteDialog(mActivity);
        deleteDialog.setCallback(new BaseDialog.CompleteListener<Boolean>() {
            @Override
            public void onComplete(Boolean isOk) {
                // shouldDeleteTime must run before any removal. Example: with [Today header, A,
                // Yesterday header, B] and curPosition 3, the row before B is a header and nothing
                // follows, so B is removed, then index 2 is removed, leaving [Today header, A];
                // pos becomes 2 and two rows are reported removed.
                int pos = curPosition;
                boolean deleteTime = shouldDeleteTime(mShowData, curPosition);
                mShowData.remove(curPosition);
                mDataList.remove(createHistoryBean);
                if (deleteTime) {
                    mShowData.remove(curPosition - 1);
                    pos = curPosition - 1;
                }
                createAdapter.notifyItemRangeRemoved(pos, deleteTime ? 2 : 1);
                // Rebinds everything from pos onward so the shifted rows pick up their new
                // positions.
                createAdapter.notifyItemRangeChanged(pos, mShowData.size());
                checkData();
                DBManager.getInstance().deleteCreateHistory(createHistoryBean);
            }
        });
        deleteDialog.show();
    }

    /**
     * Lazily creates one shared instance on first call; later calls return that same object.
     */
    public static CreateHistoryFragment getInstance() {
        if (createHistoryFragment == null) {
            synchronized (CreateHistoryFragment.class) {
                if (createHistoryFragment == null) {
                    createHistoryFragment = new CreateHistoryFragment();
                }
            }
        }
        return createHistoryFragment;
    }

    /**
     * Adds a header only before the first entry with each date label, because the set remembers
     * every label already used. Labels Today, Today, Yesterday give [Today header, a, b, Yesterday
     * header, c].
     */
    private List<HistoryBean> getShowData(List<CreateHistoryBean> dataList) {
        List<HistoryBean> allData = new ArrayList<>();
        Set<String> dateLabel = new HashSet<>();
        for (CreateHistoryBean createHistoryBean : dataList) {
            String label = ContactIntents.getDateLabel(mActivity, createHistoryBean.getDateTime());
            if (!dateLabel.contains(label)) {
                allData.add(new HeadHistoryBean(label));
                dateLabel.add(label);
            }
            allData.add(createHistoryBean);
        }
        return allData;
    }

    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        createAdapter = new CreateAdapter(mActivity);
        createAdapter.setOnItemClickListener(this);
        createAdapter.setShowData(mShowData);
        recyclerView.setAdapter(createAdapter);
    }

    /**
     * The bounds check covers a curPosition left over from before the list shrank, and the type
     * check rejects header rows.
     */
    private boolean isCreateHistoryBean() {
        if (curPosition >= 0 && mShowData != null && !mShowData.isEmpty() && curPosition < mShowData.size()) {
            HistoryBean historyBean = mShowData.get(curPosition);
            return historyBean instanceof CreateHistoryBean;
        }
        return false;
    }

    // True when the item at position is the only one under its date header, so the header goes too.
    private boolean shouldDeleteTime(List<HistoryBean> mData, int position) {
        return position > 0 && position < mData.size() && mData.get(position - 1).getMode() == 0 && (position + 1 >= mData.size() || mData.get(position + 1).getMode() == 0);
    }

    /**
     * Works as a three-way toggle for the parent's delete button: outside edit mode it enters edit
     * mode, in edit mode with nothing selected it leaves it, otherwise it asks to delete the
     * selection.
     */
    public void allDelete() {
        if (createAdapter != null && createAdapter.isEditState()) {
            if (mSelectList == null || mSelectList.isEmpty()) {
                changeDefault();
            } else {
                deleteAllSelect();
            }
        } else {
            changeEdit();
        }
    }

    public void allSelect(boolean selectAll) {
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).setSelect(selectAll);
        }
        // The adapter reads each bean's select flag, so flagging the beans first is enough for the
        // redraw.
        createAdapter.notifyDataSetChanged();
        mSelectList.clear();
        if (selectAll) {
            mSelectList.addAll(mDataList);
        }
        if (historyFragment != null) {
            historyFragment.choiceChange(mSelectList.size() == mDataList.size());
        }
    }

    public void changeDefault() {
        // Flags are cleared before the list is emptied; clearing the list first would leave those
        // beans drawn as selected.
        for (int i = 0; i < mSelectList.size(); i++) {
            mSelectList.get(i).setSelect(false);
        }
        mSelectList.clear();
        createAdapter.setState(AbstractHistoryAdapter.STATE_DEFAULT);
        if (historyFragment != null) {
            historyFragment.setDefaultState(mDataList.isEmpty());
        }
    }

    public void changeEdit() {
        mSelectList.clear();
        createAdapter.setState(AbstractHistoryAdapter.STATE_EDIT);

        if (historyFragment != null) {
            historyFragment.setEditState();
        }
    }

    /**
     * Flips 0 to 1 and any other value to 0, then writes the change to the database; the caller
     * toggles the star view itself instead of rebinding the row.
     */
    public void changeFavoriteState(CreateHistoryBean createHistoryBean) {
        createHistoryBean.setFavoriteTag(createHistoryBean.getFavoriteTag() == 0 ? 1 : 0);
        DBManager.getInstance().updateCreateHistoryFavorite(createHistoryBean);
    }

    @Override
    protected Object loadInBackground() {
        return DBManager.getInstance().queryCreateHistory();
    }

    @Override
    public boolean onBackPressed() {
        // While editing, back leaves edit mode and is consumed; otherwise it is left to the
        // caller.
        if (createAdapter != null && createAdapter.isEditState()) {
            changeDefault();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_create, container, false);
        createNoneLayout = view.findViewById(R.id.create_layout);
        recyclerView = view.findViewById(R.id.create_recyclerview);
        // init must run before load because onLoadEnded uses createAdapter.
        init();
        load();
        Fragment fragment = getParentFragment();
        if (fragment instanceof HistoryFragment) {
            historyFragment = (HistoryFragment) fragment;
        }

        return view;
    }

    @Override
    public void onItemClick(View view, int position) {
        this.curPosition = position;
        if (!isCreateHistoryBean()) {
            return;
        }

        CreateHistoryBean createHistoryBean = (CreateHistoryBean) mShowData.get(curPosition);
        switch (view.getId()) {
            case R.id.item_favorite:
                changeFavoriteState(createHistoryBean);
                view.setSelected(!view.isSelected());
                break;
            case R.id.item_menu:
                // Ignores a second menu tap that arrives too quickly, so only one popup is
                // created.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                showMenu(view);
                break;
            default:
                // The checkbox always toggles selection, and in edit mode so does a tap anywhere
                // on the row; outside edit mode a row tap opens the code.
                if (view.getId() == R.id.item_choose || createAdapter.isEditState()) {
                    choicesModeClick(createHistoryBean);
                    createAdapter.notifyItemChanged(position);
                } else {
                    openEncodeActivity(createHistoryBean);
                }
                break;
        }
    }

    @Override
    public void onItemLongClick(int position) {
        this.curPosition = position;
        if (!isCreateHistoryBean()) {
            return;
        }
        // A long press enters edit mode and selects the pressed entry in one step.
        if (!createAdapter.isEditState()) {
            changeEdit();
        }
        CreateHistoryBean createHistoryBean = (CreateHistoryBean) mShowData.get(curPosition);
        choicesModeClick(createHistoryBean);
    }

    @Override
    protected void onLoadEnded(Object obj) {
        mDataList.clear();
        mDataList.addAll((List) obj);
        // checkData reads only mDataList, so it can run before the display list is rebuilt.
        checkData();
        // getShowData returns a new list, so the adapter must be handed the new reference.
        mShowData = getShowData(mDataList);
        createAdapter.setShowData(mShowData);
        if (createAdapter.isEditState()) {
            changeDefault();
        }
        // The old bean objects have been replaced, so any selection referring to them is dropped.
        mSelectList.clear();
    }

    @Override
    public void onMenuClick(View view) {
        // Acts on the entry whose menu button set curPosition; the popup is dismissed after any
        // menu item, including ones not matched below.
        if (!isCreateHistoryBean()) {
            return;
        }
        CreateHistoryBean createHistoryBean = (CreateHistoryBean) mShowData.get(curPosition);
        switch (view.getId()) {
            case R.id.item_meun_clear:
                deleteCreateItem(createHistoryBean);
                break;
            case R.id.item_meun_open:
                openEncodeActivity(createHistoryBean);
                break;
            case R.id.item_meun_remarks:
                updateRemarks(mActivity, createHistoryBean);
                break;
            case R.id.item_meun_share:
                ContactIntents.shareText(mActivity, createHistoryBean.getContent());
                break;
        }
        if (historyMenuWindow != null) {
            historyMenuWindow.dismissMenu();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isResume lets setUserVisibleHint tell whether the page became visible while already
        // resumed.
        isResume = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
    }

    public void openEncodeActivity(CreateHistoryBean createHistoryBean) {
        // Returns when the fragment has no activity, since the package name below comes from
        // getActivity().
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(mActivity, EncodeActivity.class);
        // The content is always re-encoded as a QR code, whatever type the entry was created as.
        intent.setAction("com.google.zxing.client.android.ENCODE");
        intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
        intent.putExtra("ENCODE_DATA", createHistoryBean.getContent());
        intent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
        intent.putExtra("ENCODE_SHOW_TITLE", createHistoryBean.getType());
        intent.putExtra("INTENT_FLAG_TIME", createHistoryBean.getDateTime());
        intent.putExtra("INTENT_FLAG_ABSTRACT_DATA", createHistoryBean.getAbstractData());
        intent.putExtra("INTENT_FLAG_IS_HISTORY", true);
        // Restricts the intent to this app's own package.
        intent.setPackage(getActivity().getPackageName());
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Showing this page while resumed drops any edit mode left over from earlier.
        if (isVisibleToUser && isResume) {
            changeDefault();
        }
    }

    public void showMenu(View anchor) {
        historyMenuWindow = new HistoryMenu(mActivity, anchor);
        historyMenuWindow.setListener(this);
        int[] pos = new int[2];
        anchor.getLocationOnScreen(pos);
        // pos[1] is the anchor's top edge in screen pixels.
        int screenHeight = ScreenUtil.getScreenHeight(mActivity);
        // Shift the menu upwards when there is not enough room below the anchor
        if (screenHeight - pos[1] < DensityUtil.dp2px(mActivity, 240f)) {
            // Moves the popup up by the shortfall plus 64dp. With a 2000px screen, anchor at 1900,
            // 240dp = 720px and 64dp = 192px, the offset is -(720 - 2000 + 1900 + 192) = -812.
            historyMenuWindow.show(-(DensityUtil.dp2px(mActivity, 240f) - screenHeight + pos[1] + DensityUtil.dp2px(mActivity, 64f)));
        } else {
            historyMenuWindow.show(0);
        }
    }

    public void updateRemarks(Context context, CreateHistoryBean createHistoryBean) {
        RenameDialog renameDialog = new RenameDialog(context);
        // Prefills the dialog with the saved remark, or with the label of the entry's type when
        // the remark is empty.
        renameDialog.setDefaultText(TextUtils.isEmpty(createHistoryBean.getRemarks()) ? getResources().getString(GeneratorTypes.labelResOfName(createHistoryBean.getType())) : createHistoryBean.getRemarks());
        renameDialog.setCallback(new BaseDialog.CompleteListener<String>() {
            @Override
            public void onComplete(String obj) {
                // Updates the bean in place, redraws the row at curPosition and then saves the
                // remark to the database.
                createHistoryBean.setRemarks(obj);
                createAdapter.notifyItemChanged(curPosition);
                DBManager.getInstance().updateCreateHistoryRemarks(createHistoryBean);
            }
        });
        renameDialog.show();
    }
}
