/*
 * Shows scan results handed over by start() through a static field, with one RecyclerView row per
 * result. A long press switches the adapter into edit state. There, taps toggle rows in
 * selectedItems, the select button picks all or none, and the delete button asks for confirmation
 * before removing the selection from the database and from the list. Outside edit state, a tap
 * reloads the row by id and opens its result. Back first leaves edit state and closes the screen
 * only when not editing.
 */
package com.prisario.barcodescan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.zxing.Result;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.history.entity.ScanHistoryBean;
import com.google.zxing.client.android.result.ResultHandler;
import com.prisario.barcodescan.activity.base.BaseActivity;
import com.prisario.barcodescan.activity.dialog.BaseDialog;
import com.prisario.barcodescan.activity.dialog.DeleteDialog;
import com.lb.library.SystemBarUtil;

import java.util.ArrayList;
import java.util.List;

import tool.qr.scan.barcode.scanner.R;

public class ContinueScanActivity extends BaseActivity implements View.OnClickListener{

    // Handed over by start() before the activity is launched
    private static volatile List<ResultHandler> scanResults;
    private ContinueScanAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Holds the same objects as scanResults. contains and remove rely on ResultHandler's equals.
     */
    private List<ResultHandler> selectedItems = new ArrayList<>();
    public ImageView selectButton;
    public ImageView deleteButton;

    /**
     * Adds the item if it is absent or removes it if present, then redraws only that row so its
     * choose mark updates.
     */
    private void toggleSelection(ResultHandler item, int position) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }
        adapter.notifyItemChanged(position);
    }

    /**
     * Nothing is deleted until the dialog reports completion. Database rows are removed first,
     * then the same items leave the shared list. The selection is cleared before the redraw so no
     * row shows as chosen, and an emptied list closes the screen.
     */
    private void deleteSelected() {
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setCallback(new BaseDialog.CompleteListener<Boolean>() {
            @Override
            public void onComplete(Boolean aBoolean) {
                DBManager.getInstance().deleteContinueScanList(selectedItems);
                scanResults.removeAll(selectedItems);
                selectedItems.clear();
                adapter.notifyDataSetChanged();
                if(scanResults.size() == 0){
                    finish();
                }
            }
        });
        deleteDialog.show();
    }

    /**
     * The list is stored, not copied, so deletions made here also change the caller's list. A null
     * list returns without launching anything, so this path never opens the screen with a null
     * field.
     */
    public static synchronized  void start(Activity context, List<ResultHandler> list){
        if(list == null){
            return;
        }
        scanResults = list;
        context.startActivity(new Intent(context, ContinueScanActivity.class));
    }

    private void initView() {
        View space = findViewById(R.id.status_bar_space);
        // Below KitKat the spacer is removed. On later versions it takes the status bar height, so
        // the content starts beneath the bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            space.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
            layoutParams.height = SystemBarUtil.getStatusBarHeight(this);
            space.setLayoutParams(layoutParams);
        }
        findViewById(R.id.action_bar_back).setOnClickListener(this);
        selectButton = findViewById(R.id.selector_title_image);
        selectButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.delete_title_image);
        deleteButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_continue_scan);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContinueScanAdapter(this);
        recyclerView.setAdapter(adapter);
        TextView textView = findViewById(R.id.tv_title);
        // The heading shows the number of results at the moment the screen opens.
        textView.setText(scanResults.size() + " " + getString(R.string.barcode));

    }


    public class ContinueScanAdapter extends RecyclerView.Adapter<ContinueScanAdapter.ContinueScanItemHolder> {

        protected Context context;
        protected LayoutInflater inflater;
        /**
         * 0 is the normal list and 1 is edit state, where every row shows its choose mark.
         */
        protected int state = 0;

        public ContinueScanAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(ContinueScanItemHolder holder, int position) {
            ResultHandler resultHandler = scanResults.get(position);
            holder.bind(resultHandler);
        }

        @Override
        public ContinueScanItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.continue_scan_item,parent,false);
            return new ContinueScanItemHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so layout never reads it.
            return scanResults == null ? 0 : scanResults.size();
        }

        public boolean isEditState() {
            return state == 1;
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setState(int state) {
            if (this.state == state) {
                return;
            }
            this.state = state;
            notifyDataSetChanged();
        }

        class ContinueScanItemHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener{

            public TextView titleView;
            public AppCompatImageView iconView;
            public TextView typeView;
            public AppCompatImageView chooseView;

            public ContinueScanItemHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.create_title);
                iconView = itemView.findViewById(R.id.create_item_image);
                typeView = itemView.findViewById(R.id.create_type);
                chooseView = itemView.findViewById(R.id.item_choose);
            }

            void bind(ResultHandler resultHandler) {
                typeView.setText(resultHandler.getDisplayTitle());
                titleView.setText(resultHandler.getResult().getDisplayResult());
                // Glide shows the text icon when the result's icon cannot be loaded.
                Glide.with(context).load(resultHandler.getIconRes()).error(R.drawable.ic_text).into(iconView);
                updateChooseState(resultHandler);
                chooseView.setOnClickListener(this);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);

            }

            public void updateChooseState(ResultHandler resultHandler) {
                // The choose mark is hidden outside edit state. Inside it, the mark's selected
                // look follows membership in selectedItems.
                if(isEditState()){
                    chooseView.setVisibility(View.VISIBLE);
                    if(selectedItems.contains(resultHandler)){
                        chooseView.setSelected(true);
                    }else {
                        chooseView.setSelected(false);
                    }
                }else {
                    chooseView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onLongClick(View v) {
                int adapterPosition = getAdapterPosition();
                if(!adapter.isEditState()){
                    // A long press outside edit state enters it through enterEditMode(), which sets
                    // state 1. The pressed item then becomes the first selection.
                    ContinueScanActivity.this.enterEditMode();
                }
                // NO_POSITION means the holder has no position in the list, so nothing is toggled.
                if(adapterPosition == RecyclerView.NO_POSITION){
                    return false;
                }
                toggleSelection(scanResults.get(adapterPosition),adapterPosition);
                return false;
            }

            @Override
            public void onClick(View v) {
                int adapterPosition = getAdapterPosition();
                // In edit state a tap toggles selection. Otherwise the row is reloaded from the
                // database by id and opened only if it is still found. NO_POSITION means the holder has no
                // position in the list, so nothing happens.
                if(adapterPosition == RecyclerView.NO_POSITION){
                    return;
                }
                if(adapter.isEditState()){
                    adapter.notifyItemChanged(adapterPosition);
                    toggleSelection(scanResults.get(adapterPosition),adapterPosition);
                }else {
                    ScanHistoryBean scanHistoryBean = DBManager.getInstance().queryScanHistoryById(scanResults.get(adapterPosition).getId());
                    if(scanHistoryBean != null){
                        openResult(scanHistoryBean.getResult());
                    }
                }
            }
        }
    }

    public void enterEditMode(){
        // A new edit session starts with nothing selected, because leaving edit state by back does
        // not clear the selection.
        selectedItems.clear();
        adapter.setState(1);
        selectButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);

    }

    /**
     * Opens the result only while ScanResultActivity.isPaused is true; otherwise the tap does
     * nothing.
     */
    public void openResult(Result result) {
        if (ScanResultActivity.isPaused) {
            ScanResultActivity.start(this, result, false);
        }

    }

    @Override
    public void onBackPressed() {
        if (adapter.isEditState()) {
            // setState(0) redraws all rows when the state changes, which hides the choose marks.
            // The header buttons are hidden along with them.
            adapter.setState(0);
            adapter.notifyDataSetChanged();
            selectButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.action_bar_back:
                onBackPressed();
                break;
            case R.id.selector_title_image:
                // The select button toggles all or none. With 5 results and all 5 selected, it
                // clears the selection. With 2 of 5 selected, it adds the missing 3 so all 5 are
                // chosen.
                if(scanResults.size() == selectedItems.size()){
                    selectedItems.clear();
                    adapter.notifyDataSetChanged();
                }else {
                    for (ResultHandler scanResult : scanResults) {
                        if(!selectedItems.contains(scanResult)){
                            selectedItems.add(scanResult);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.delete_title_image:
                // Delete asks for confirmation only when something is selected.
                if(selectedItems.size() > 0){
                    deleteSelected();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated in a new process, the list handed over by start() is gone: nothing to show.
        if (scanResults == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_continue_scan);
        initView();
    }
}
