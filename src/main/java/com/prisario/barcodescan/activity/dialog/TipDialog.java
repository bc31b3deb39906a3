/*
 * Two-page tip screen shown in a full-screen dialog that slides from the bottom over a transparent
 * window background. A ViewPager2 holds both pages. The button on page 0 moves to page 1, and the
 * button on page 1 dismisses the dialog. A touch outside the content also cancels it.
 */
package com.prisario.barcodescan.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import tool.qr.scan.barcode.scanner.R;

public class TipDialog extends Dialog {

    ViewPager2 viewPager;

    public TipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_pager);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        wlp.windowAnimations = R.style.dialog_anim_fliper_style;//设置对话框弹出、收起动画
        window.setAttributes(wlp);

        // Clearing the window background leaves only the pager's own background color visible
        // behind the pages.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new TipPagerAdapter());
        viewPager.setBackgroundColor(getContext().getColor(R.color.main_tip_dialog_bg));
    }

    class TipPagerAdapter extends RecyclerView.Adapter<TipPagerAdapter.TipViewHolder> {

        /**
         * Has two slots, one per page, and records the holder most recently bound at each
         * position.
         */
        TipViewHolder[] viewHolders = new TipViewHolder[2];

        class TipViewHolder extends RecyclerView.ViewHolder {
            public TipViewHolder(View itemView, int viewType) {
                super(itemView);
                // viewType is the page position, because getItemViewType returns the position. So
                // 0 means the first page, whose button advances the pager, and any other value
                // means the last page, whose button closes the dialog.
                itemView.findViewById(R.id.tip_btn).setOnClickListener(v -> {
                    if (viewType == 0) {
                        viewPager.setCurrentItem(1);
                    } else {
                        dismiss();
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(@NonNull TipViewHolder holder, int position) {
            viewHolders[position] = holder;
        }

        @NonNull
        @Override
        public TipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type picks the layout, so position 0 always uses main_tip_dialog and
            // position 1 always uses main_tip_dialog_2.
            View view = getLayoutInflater().inflate((viewType == 0) ? R.layout.main_tip_dialog : R.layout.main_tip_dialog_2, parent, false);
            return new TipViewHolder(view, viewType);
        }

        @Override
        public int getItemCount() {
            // Fixed at two pages, which matches the size of the viewHolders array indexed by
            // position in onBindViewHolder.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }
}
