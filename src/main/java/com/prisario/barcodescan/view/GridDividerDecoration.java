/*
 * Draws a short vertical divider bar between the columns of a RecyclerView grid and reserves room
 * for that bar to the right of each item. getItemOffsets and drawDividers both ask isEdgeItem,
 * using the span count that spanCount reads from the layout manager, so the space reserved and the
 * bar drawn stay in step. The divider drawable is read once from the theme's listDivider attribute
 * in the constructor. Its intrinsic width sets both the offset and the bar width. onDraw runs
 * drawDividers, which paints before the item views are drawn.
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.zxing.client.android.util.ScreenUtil;

/**
 * Draws the theme's list divider as a short vertical bar to the right of each child that is not an
 * edge item, and reserves that bar's width through item offsets.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * The only attribute requested, so index 0 in the constructor refers to it.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * Its intrinsic width is used both as the right offset of non-edge items and as the drawn bar
     * width.
     */
    private Drawable divider;

    public GridDividerDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        // Recycling returns the TypedArray for reuse, so it must not be read after this line; the
        // drawable has already been taken out.
        styledAttributes.recycle();
    }

    /**
     * Returns the span count for a GridLayoutManager or StaggeredGridLayoutManager and -1 for any
     * other manager. The -1 never reaches a modulo, because isEdgeItem divides by the count only
     * for those same two manager types and returns false otherwise.
     */
    private int spanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    /**
     * 是否为边缘项
     *
     * @param parent     RecyclerView
     * @param pos        Item的位置
     * @param spanCount  列数
     * @param childCount Item数量
     */
    private boolean isEdgeItem(RecyclerView parent, int pos, int spanCount,
                               int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Every item is treated as one span wide, so with 3 spans positions 2, 5 and 8 give
            // (pos + 1) % 3 == 0 and count as the last column.
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                    return true;
                }
            } else {
                // Rounds the item count down to a multiple of spanCount, and positions at or above
                // it are edge items. With 10 items and 3 spans this gives 9, so only position 9 is
                // an edge item. With 9 items it also gives 9, and no position reaches it.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                    return true;
            }
        }
        return false;
    }

    public void drawDividers(Canvas c, RecyclerView parent) {
        // Only attached children are visited, so bars are drawn just for items currently laid out.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Edge items get no offset in getItemOffsets, so no bar is drawn beside them.
            if (isEdgeItem(parent, parent.getChildAdapterPosition(child), spanCount(parent), parent.getAdapter().getItemCount())) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();


            // 获得child的左上右下
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;

            // The bar starts at the child's right edge plus its right margin, which is the gap
            // reserved by getItemOffsets.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            // The bar is 15dp tall and centred on the child's height including margins. For
            // example, with top 0 and bottom 200 the centre is 100, and the bar runs from 100
            // minus the half height to 100 plus it.
            int halfBarHeight = ScreenUtil.dip2px(parent.getContext(), 7.5f);
            int center = (top + bottom)/2;
            // 进行绘制
            divider.setBounds(left, center - halfBarHeight, right, center + halfBarHeight);

            divider.draw(c);

        }

    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // 设置item周围多余出来的空白区域，即图片分割线的宽度
        if (isEdgeItem(parent, itemPosition, spanCount(parent), parent
                .getAdapter().getItemCount())) {
            // Edge items get no extra space on any side.
            outRect.set(0, 0, 0, 0);
        } else {
            // Only the right side is widened. Vertical offsets stay zero, so rows are not
            // separated by this decoration.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDividers(c, parent);
    }
}
