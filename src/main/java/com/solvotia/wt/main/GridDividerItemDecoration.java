/*
 * Spaces grid cells apart and paints divider strips. getItemOffsets uses the span count and the
 * item's adapter position to reserve space to the right of every cell except the last column, and
 * below every cell except the last row. onDraw paints a strip to the right of and below every
 * visible child. Only spacing and divider colour have builder setters, so both insets stay 0 and
 * the background fill stays off.
 */
package com.solvotia.wt.main;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.garrevio.common.utils.DensityUtils;

/**
 * GridLayoutManage的分割线
 */

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private float spacing;
    private float insetStart;
    private float insetEnd;
    private int dividerColor;
    private int backgroundColor;

    /**
     * Column count from a GridLayoutManager, and 1 for any other layout manager.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            spanCount = 1;
        }

        return spanCount;
    }

    /**
     * A cell is in the last column when position + 1 is a multiple of spanCount. Example: with 3
     * columns, positions 2, 5 and 8 qualify. Any other layout manager gives false.
     */
    private boolean isLastColumn(RecyclerView parent, int position, int spanCount) {
        boolean isLastColumn = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            if ((position + 1) % spanCount == 0) {
                isLastColumn = true;
            }
        }

        return isLastColumn;
    }

    /**
     * Removes the final row's items from the count and tests whether position lies past the rest.
     * Example: 7 items in 3 columns leave remainder 1, so only position 6 is in the last row. With
     * 6 items the remainder is 0, a full row is removed, and positions 3 to 5 qualify.
     */
    private boolean isLastRow(RecyclerView parent, int position, int spanCount, int childCount) {
        boolean isLastRow = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            int remainder = childCount % spanCount;
            childCount = childCount - (remainder != 0 ? remainder : spanCount);
            if (position >= childCount) {
                isLastRow = true;
            }
        }

        return isLastRow;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        // The adapter's item count decides where the last row is, not the number of visible
        // children.
        int childCount = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);

        boolean isLastColumn = isLastColumn(parent, position, spanCount);//最后一列
        boolean isLastRow = isLastRow(parent, position, spanCount, childCount);//最后一行

        // Example with 3 columns and 7 items: position 1 gets right and bottom space, position 2
        // only bottom space, and position 6 only right space. A cell in both the last column and
        // the last row gets no offset set here.
        if (isLastColumn) {
            if (!isLastRow) {
                outRect.set(0, 0, 0, DensityUtils.dp2px(parent.getContext(), spacing));
            }
        } else {
            if (isLastRow(parent, position, spanCount, childCount)) {
                outRect.set(0, 0, DensityUtils.dp2px(parent.getContext(), spacing), 0);
            } else {
                outRect.set(0, 0, DensityUtils.dp2px(parent.getContext(), spacing), DensityUtils.dp2px(parent.getContext(), spacing));
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both passes cover every visible child. getItemOffsets alone decides which of these
        // strips has space reserved for it.
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    /**
     * 绘制每个单元格右侧的分割线
     *
     * @param c      Canvas
     * @param parent RecyclerView
     */
    public void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        Paint paint = new Paint();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip sits right of the cell, spacing dp wide, and is shortened by insetStart at
            // both the top and the bottom.
            int top = child.getTop() - params.topMargin + DensityUtils.dp2px(parent.getContext(), insetStart);
            int bottom = child.getBottom() + params.bottomMargin - DensityUtils.dp2px(parent.getContext(), insetStart);
            int startX = child.getRight() + params.rightMargin;
            int endX = startX + DensityUtils.dp2px(parent.getContext(), spacing);

            // With a background colour, the full-height strip is filled first and the inset
            // divider is drawn over it.
            if (backgroundColor != R.color.transparent) {
                paint.setColor(skin.support.content.res.SkinCompatResources.getColor(parent.getContext(), backgroundColor));
                c.drawRect(startX, child.getTop() - params.topMargin, endX, child.getBottom() + params.bottomMargin, paint);

                paint.setColor(skin.support.content.res.SkinCompatResources.getColor(parent.getContext(), dividerColor));
                c.drawRect(startX, top, endX, bottom, paint);
            } else {
                paint.setColor(skin.support.content.res.SkinCompatResources.getColor(parent.getContext(), dividerColor));
                c.drawRect(startX, top, endX, bottom, paint);
            }
        }
    }

    /**
     * 绘制每个单元格下方的分割线
     *
     * @param c      Canvas
     * @param parent RecyclerView
     */
    public void drawVerticalDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        Paint paint = new Paint();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The bottom strip runs spacing dp past the right margin, so it also covers the corner
            // where it meets the right strip. insetEnd trims both of its ends.
            int left = child.getLeft() - params.leftMargin + DensityUtils.dp2px(parent.getContext(), insetEnd);
            int right = child.getRight() + params.rightMargin + DensityUtils.dp2px(parent.getContext(), spacing) - DensityUtils.dp2px(parent.getContext(), insetEnd);
            int startY = child.getBottom() + params.bottomMargin;
            int endY = startY + DensityUtils.dp2px(parent.getContext(), spacing);

            if (backgroundColor != R.color.transparent) {
                paint.setColor(skin.support.content.res.SkinCompatResources.getColor(parent.getContext(), backgroundColor));
                // This background fill spans only the cell and its margins, not the extra spacing
                // that the divider covers.
                c.drawRect(child.getLeft() - params.leftMargin, startY, child.getRight() + params.rightMargin, endY, paint);
                paint.setColor(skin.support.content.res.SkinCompatResources.getColor(parent.getContext(), dividerColor));
                c.drawRect(left, startY, right, endY, paint);
            } else {
                paint.setColor(skin.support.content.res.SkinCompatResources.getColor(parent.getContext(), dividerColor));
                c.drawRect(left, startY, right, endY, paint);
            }
        }
    }

    /**
     * Reached only through GridDividerBuilder.build.
     */
    private GridDividerItemDecoration(float spacing, float insetStart, float insetEnd, int dividerColor, int backgroundColor) {
        this.spacing = spacing;
        this.insetStart = insetStart;
        this.insetEnd = insetEnd;
        this.dividerColor = dividerColor;
        this.backgroundColor = backgroundColor;
    }

    public static class GridDividerBuilder {
        private float spacing = .5f;
        private float insetStart = 0f;
        private float insetEnd = 0f;
        private int dividerColor = R.color.light_divider_assist;
        private int backgroundColor = R.color.transparent;

        /**
         * Each call makes a new decoration from the current values, so the builder can be reused.
         */
        public GridDividerItemDecoration build() {
            return new GridDividerItemDecoration(spacing, insetStart, insetEnd, dividerColor, backgroundColor);
        }

        public GridDividerBuilder setSpacing(float spacing) {
            this.spacing = spacing;
            return this;
        }

        public GridDividerBuilder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }
    }
}
