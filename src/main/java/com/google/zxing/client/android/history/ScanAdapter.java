/*
 * Binds a stored scan record to a history list row. It rebuilds a ResultHandler from the saved
 * Result to get the icon and default title, then shows the raw text. The user's remarks take the
 * place of that title when present, and the row also shows favorite and selection state.
 */
package com.google.zxing.client.android.history;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.Result;
import com.google.zxing.client.android.history.entity.HistoryBean;
import com.google.zxing.client.android.history.entity.ScanHistoryBean;
import com.google.zxing.client.android.home.MainActivity;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.result.ResultHandlerFactory;

public class ScanAdapter extends AbstractHistoryAdapter {

    public ScanAdapter(Context context) {
        super(context);
    }

    @Override
    protected void itemBind(RecyclerView.ViewHolder holder, HistoryBean historyBean, final int position) {
        // These casts assume this adapter receives only ScanHistoryBean items and ItemViewHolder
        // holders, and that mContext is MainActivity; anything else throws ClassCastException.
        AbstractHistoryAdapter.ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final ScanHistoryBean scanHistoryBean = (ScanHistoryBean) historyBean;
        final Result rawResult = scanHistoryBean.getResult();

        ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler((MainActivity) mContext, rawResult);
        itemViewHolder.setLogoView(resultHandler.getIconRes());
        itemViewHolder.setContent(rawResult.getText());
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the handler's title;
        // new rows are stored with "" remarks.
        if (TextUtils.isEmpty(scanHistoryBean.getRemarks())) {
            itemViewHolder.setType(resultHandler.getDisplayTitle());
        }
        else {
            itemViewHolder.setType(scanHistoryBean.getRemarks());
        }

        // Only a tag of exactly 1 shows as favorite, matching the favorite = 1 queries.
        itemViewHolder.setFavoriteIcon(scanHistoryBean.getFavoriteTag() == 1);
        itemViewHolder.setMenuView();
        itemViewHolder.setSelector(scanHistoryBean.isSelect());
    }
}
