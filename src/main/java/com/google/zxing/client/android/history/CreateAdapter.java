/*
 * Binds entries for created codes. The stored type name maps to a generator type, which supplies
 * the icon and the fallback label. The text shows the abstract when it is non-empty, else the full
 * content, and the type line shows the remarks if present, else the type's label. A favorite tag
 * of exactly 1 marks a favorite, and the menu and selector follow the adapter's edit state.
 */
package com.google.zxing.client.android.history;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.history.entity.CreateHistoryBean;
import com.google.zxing.client.android.history.entity.HistoryBean;
import com.prisario.barcodescan.activity.generators.GeneratorTypes;

public class CreateAdapter extends AbstractHistoryAdapter {

    public CreateAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected void itemBind(RecyclerView.ViewHolder holder, HistoryBean
            historyBean, int position) {
        // Both casts assume that every entry row shown by this adapter uses ItemViewHolder and
        // holds a CreateHistoryBean.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        CreateHistoryBean createHistoryBean = (CreateHistoryBean) historyBean;
        GeneratorTypes.GeneratorType type = GeneratorTypes.typeFromName(createHistoryBean.getType());
        int drawableRId = GeneratorTypes.iconResOf(type);
        itemViewHolder.setLogoView(drawableRId);
        itemViewHolder.setContent(TextUtils.isEmpty(createHistoryBean.getAbstractData())?createHistoryBean.getContent():createHistoryBean.getAbstractData());
        itemViewHolder.setType(TextUtils.isEmpty(createHistoryBean.getRemarks())?
                mContext.getResources().getString(GeneratorTypes.labelResOf(type)):createHistoryBean.getRemarks());
        itemViewHolder.setFavoriteIcon(createHistoryBean.getFavoriteTag() == 1);
        itemViewHolder.setMenuView();
        itemViewHolder.setSelector(createHistoryBean.isSelect());
    }
}
