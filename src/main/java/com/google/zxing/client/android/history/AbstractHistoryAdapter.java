/*
 * RecyclerView base adapter for history lists that mix header rows and entry rows. Each bean's
 * getMode is its view type: mode 0 inflates a header bound by HeadViewHolder, and any other mode
 * inflates an entry that the subclass binds in itemBind. setState switches between default and
 * edit mode and rebinds everything; the ItemViewHolder helpers read that state to hide the
 * favorite and menu icons and show a selection box while editing. Clicks and long clicks on an
 * entry reach the registered OnItemClickListener with the row's adapter position.
 */
package com.google.zxing.client.android.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.zxing.client.android.history.entity.HeadHistoryBean;
import com.google.zxing.client.android.history.entity.HistoryBean;

import java.util.ArrayList;
import java.util.List;

import tool.qr.scan.barcode.scanner.R;

public abstract class AbstractHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    /**
     * Backing rows; setShowData replaces the whole list, while delete and revise change it in
     * place without notifying.
     */
    List<HistoryBean> mShowList = new ArrayList<>();
    protected int state = AbstractHistoryAdapter.STATE_DEFAULT;
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_EDIT = 1;
    protected LayoutInflater inflater;
    OnItemClickListener onItemClickListener;

    public AbstractHistoryAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the given list object, so later changes made by the caller show through; a null list
     * makes the adapter report zero rows.
     */
    public void setShowData(List<HistoryBean> mShowList) {
        this.mShowList = mShowList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Mode 0 gets the header layout, and any other mode gets the entry layout.
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.history_head_item, parent, false);
                return new HeadViewHolder(view);
            }
            default: {
                View view = inflater.inflate(R.layout.history_create_item, parent, false);
                return new ItemViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class picks the binding path: headers bind themselves, and entries go to the
        // subclass.
        if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).bind(position);
        } else {
            itemBind(holder, mShowList.get(position), position);
        }
    }

    protected abstract void itemBind(RecyclerView.ViewHolder holder, HistoryBean historyBean, int position);

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == mShowList ? 0 : mShowList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's bean mode doubles as the view type; 0 means header.
        return null == mShowList ? 0 : mShowList.get(position).getMode();
    }

    public void setState(int state) {
        // Setting the current state again does nothing, which avoids a full rebind.
        if (this.state == state) return;
        this.state = state;
        this.notifyDataSetChanged();
    }

    public int getState() {
        return state;
    }

    public boolean isEditState() {
        return state == STATE_EDIT;
    }

    /**
     * Empty hook here; calling it changes nothing.
     */
    public void setFavoriteIcon(int position) {

    }

    /**
     * Removes the row without notifying the adapter, so the caller must notify; later rows shift
     * down by one.
     */
    public void delete(int position) {
        mShowList.remove(position);
    }

    /**
     * Replaces the entry at the same index, so the list size stays the same; the adapter is not
     * notified.
     */
    public void revise(HistoryBean historyBean, int position) {
        mShowList.remove(position);
        mShowList.add(position, historyBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * The adapter only forwards clicks, so what a click means is up to this listener.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onItemLongClick(int position);
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        TextView head;

        public HeadViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.head_title);
        }

        public void bind(int position) {
            // Assumes every mode-0 bean is a HeadHistoryBean; any other class fails the cast.
            HeadHistoryBean headHistoryBean = (HeadHistoryBean) mShowList.get(position);
            head.setText(headHistoryBean.getHeadText());
        }
    }

    /**
     * The row, menu icon, favorite icon and selector all share one click handler; the listener
     * tells them apart by the view it receives.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView typeView;

        public TextView contentView;

        public AppCompatImageView favoriteIconView;

        public AppCompatImageView logoView;
        public AppCompatImageView menuView;

        public AppCompatImageView selectorView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.create_item_image);
            contentView = itemView.findViewById(R.id.create_title);
            typeView = itemView.findViewById(R.id.create_type);
            favoriteIconView = itemView.findViewById(R.id.item_favorite);
            menuView = itemView.findViewById(R.id.item_menu);
            selectorView = itemView.findViewById(R.id.item_choose);
            menuView.setOnClickListener(this);
            favoriteIconView.setOnClickListener(this);
            selectorView.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != onItemClickListener) {
                // Passes getAdapterPosition as is, which can be RecyclerView.NO_POSITION (-1)
                // while a layout update is pending.
                onItemClickListener.onItemClick(v, this.getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (null != onItemClickListener) {
                onItemClickListener.onItemLongClick(this.getAdapterPosition());
                // Consumes the long click only when a listener is set; otherwise it returns false
                // so normal handling continues.
                return true;
            }
            return false;
        }

        public void setLogoView(int imgRId) {
            // Glide loads the drawable resource id and shows ic_text if loading fails.
            Glide.with(mContext).load(imgRId).error(R.drawable.ic_text).into(logoView);
        }

        public void setContent(String content) {
            this.contentView.setText(content);
        }

        /**
         * The int overload is a string resource id, resolved by TextView.setText(int).
         */
        public void setType(int type) {
            this.typeView.setText(type);
        }

        public void setType(String type) {
            this.typeView.setText(type);
        }

        /**
         * In edit mode the favorite icon is hidden; otherwise it is shown, and its selected state
         * carries the flag.
         */
        public void setFavoriteIcon(boolean hasFavorite) {
            if (isEditState()) {
                this.favoriteIconView.setVisibility(View.GONE);
            } else {
                this.favoriteIconView.setVisibility(View.VISIBLE);
                this.favoriteIconView.setSelected(hasFavorite);
            }
        }

        public void setMenuView() {
            this.menuView.setVisibility(isEditState() ? View.GONE : View.VISIBLE);
        }

        /**
         * The inverse of the favorite and menu rule: visible only in edit mode, with its selected
         * state showing the row's selection.
         */
        public void setSelector(boolean select) {
            if (isEditState()) {
                this.selectorView.setVisibility(View.VISIBLE);
                this.selectorView.setSelected(select);
            } else {
                this.selectorView.setVisibility(View.GONE);
            }
        }
    }

}
