/*
 * Fills a share grid with one cell per share target, showing that target's icon and label. Each
 * cell's view is inflated once and then reused, and a view holder is kept in the view's tag so the
 * icon and label views are not looked up again on each bind.
 */
package com.prisario.barcodescan.activity.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tool.qr.scan.barcode.scanner.R;

public class AppInfoAdapter extends BaseAdapter {

    private Context context;
    private List<SharePopupWindow.ShareTarget> infos;

    public AppInfoAdapter(Context context, List<SharePopupWindow.ShareTarget> infos) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so callers must index the
        // target list themselves; SharePopupWindow's click handler does this with
        // targets.get(position).
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SharePopupWindow.ShareTarget shareTarget = infos.get(position);

        AppInfoViewHolder viewHolder;
        // A null convertView means no recycled row is available: inflate one and attach a new
        // holder to it. Otherwise the holder stored in the tag earlier is reused.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent, so layout params from the item's root element are not
            // applied against the grid.
            convertView = inflater.inflate(R.layout.item_appinfo, null);
            viewHolder = new AppInfoViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (AppInfoViewHolder) convertView.getTag();

        viewHolder.icon.setImageDrawable(shareTarget.getIcon());
        viewHolder.name.setText(shareTarget.getLabel());
        return convertView;
    }

    class AppInfoViewHolder {
        ImageView icon;
        TextView name;

        public AppInfoViewHolder(View view) {
            this.icon = view.findViewById(R.id.appinfo_item_icon);
            this.name = view.findViewById(R.id.appinfo_item_name);
        }
    }
}
