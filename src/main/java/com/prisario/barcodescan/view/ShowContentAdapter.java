/*
 * Renders a list of prepared content beans in a RecyclerView as either key/value rows or single
 * styled text rows. getItemViewType returns each bean's own type. onCreateViewHolder picks the map
 * layout for type 12 and the text layout for every other type. onBindViewHolder then casts the
 * bean to the matching subclass, chosen by holder class. The autoLink flag turns on web URL
 * linking for text rows, strips their line breaks and applies the custom color to link text
 * instead of plain text.
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.result.entity.ShowContentBean;
import com.google.zxing.client.android.result.entity.ShowContentMapBean;
import com.google.zxing.client.android.result.entity.ShowContentTextBean;

import java.util.List;

import tool.qr.scan.barcode.scanner.R;

public class ShowContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held as given; the bean at each position must be a ShowContentMapBean when its type is 12
     * and a ShowContentTextBean otherwise, or the casts in onBindViewHolder fail.
     */
    private List<ShowContentBean> contents;
    private final LayoutInflater inflater;
    /**
     * Read on every bind, so a change only affects rows bound afterwards.
     */
    private boolean autoLink;

    /**
     * 1.根据结果类型显示对应布局 2.适配器需要的数据都先被加工完成，直接在适配器中显示
     */
    public ShowContentAdapter(Context context, List<ShowContentBean> contents) {
        this.contents = contents;
        inflater = LayoutInflater.from(context);
    }

    public void setAutoLink(boolean autoLink) {
        this.autoLink = autoLink;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For an empty or null list the default view type 0 is returned, which onCreateViewHolder
        // maps to the text layout.
        if (contents != null && contents.size() != 0) {
            return contents.get(position).getType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView valueView = null;
        if (holder instanceof MapViewHolder) {
            MapViewHolder mapViewHolder = (MapViewHolder) holder;
            mapViewHolder.keyView.setText(((ShowContentMapBean) contents.get(position)).getKey());
            valueView = mapViewHolder.valueView;
            valueView.setText(((ShowContentMapBean) contents.get(position)).getValue());
        } else if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            valueView = textViewHolder.textView;
            ShowContentTextBean showContentTextBean = (ShowContentTextBean) contents.get(position);
            if (autoLink) {
                valueView.setAutoLinkMask(Linkify.WEB_URLS);
                // The stripped text is written back into the bean, so the line breaks stay removed
                // for later binds even after autoLink is turned off.
                showContentTextBean.setText(showContentTextBean.getText().replace("\n", ""));
            } else {
                // Reset explicitly because holders are recycled, and a view that last showed a
                // linked row would otherwise keep linking.
                valueView.setAutoLinkMask(0);
            }
            if (showContentTextBean.isChangeTextColor()) {
                if (autoLink) {
                    // With linking on, only the link spans take the color, and the rest of the
                    // text keeps the view's current color.
                    valueView.setLinkTextColor(showContentTextBean.getTextColor());
                } else {
                    valueView.setTextColor(showContentTextBean.getTextColor());
                }
            }
            if (showContentTextBean.isChangeTextSize()) {
                // TextView.setTextSize(float) reads the value as sp.
                valueView.setTextSize(showContentTextBean.getTextSize());
            }
            if (showContentTextBean.isBold()) {
                valueView.getPaint().setFakeBoldText(true);
            }
            if (showContentTextBean.isUnderline()) {
                // The underline flag is added to the paint's flags, so a fake-bold flag set above
                // stays; anti-aliasing is switched on as well.
                valueView.getPaint().setFlags(valueView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                valueView.getPaint().setAntiAlias(true);
            }
            // Text rows are centred horizontally regardless of the bean's other settings.
            valueView.setGravity(Gravity.CENTER_HORIZONTAL);
            valueView.setText(showContentTextBean.getText());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 12 is the key/value map item type
        if (viewType == 12) {
            View view = inflater.inflate(R.layout.item_show_content_map, parent, false);
            return new MapViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_show_content_text, parent, false);
            return new TextViewHolder(view);
        }
    }

    static class MapViewHolder extends RecyclerView.ViewHolder {
        TextView keyView;
        TextView valueView;

        public MapViewHolder(View view) {
            super(view);
            keyView = view.findViewById(R.id.item_show_content_map_1);
            valueView = view.findViewById(R.id.item_show_content_map_2);
        }

    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.item_show_content_text);
        }
    }
}
