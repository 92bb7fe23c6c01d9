/*
 * Draws a divider strip below each visible row and reserves its height as each item's bottom
 * offset. The builder collects spacing, insets, colours and whether to drop the last visible row's
 * line, and build hands them to the private constructor. Sizes are in dp and are converted to
 * pixels on every draw. When the adapter is a BaseQuickAdapter, onDraw uses its header and footer
 * counts to keep dividers off the header layout and the trailing footers.
 */
package com.solvotia.wt.main;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrevio.common.utils.DensityUtils;

/**
 * 用于{@link androidx.recyclerview.widget.LinearLayoutManager}的分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Divider thickness in dp, which is also the gap every item gets below it.
     */
    private float spacing;
    private float insetStart;
    private float insetEnd;
    /**
     * Colour resource ids rather than colour values, resolved through SkinCompatResources on each
     * draw so they follow the current skin.
     */
    private int dividerColor;
    private boolean hideLastDivider;
    private int backgroundColor;

    private DividerItemDecoration(float spacing, float insetStart, float insetEnd, int dividerColor, boolean hideLastDivider, int backgroundColor) {
        this.spacing = spacing;
        this.insetStart = insetStart;
        this.insetEnd = insetEnd;
        this.dividerColor = dividerColor;
        this.hideLastDivider = hideLastDivider;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, headers and footers included, gets spacing dp below it. The last item keeps
        // this space even when hideLastDivider leaves its line unpainted.
        outRect.set(0, 0, 0, DensityUtils.dp2px(parent.getContext(), spacing));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int headerViewCount = 0;
        int footerViewCount = 0;
        LinearLayout header = null;

        if (parent.getAdapter() instanceof BaseQuickAdapter) {
            final BaseQuickAdapter adapterParent = (BaseQuickAdapter) parent.getAdapter();
            headerViewCount = adapterParent.getHeaderLayoutCount();
            footerViewCount = adapterParent.getFooterLayoutCount();
            // Stays null when there are no headers or the adapter is not a BaseQuickAdapter, and
            // then no child is skipped.
            header = headerViewCount > 0 ? adapterParent.getHeaderLayout() : null;
        }

        // Children are walked in layout order, so the last footerViewCount children get no line
        // and hideLastDivider drops one more. Example: 10 visible children, 1 footer and
        // hideLastDivider set give lines under the first 8.
        final int childCount = parent.getChildCount() - footerViewCount - (hideLastDivider ? 1 : 0);
        Paint paint = new Paint();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (header != null && header.hashCode() == child.hashCode()) {
                continue; // 防止 header 添加分割线
            }

            final View divider = parent.getChildAt(i);
            final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) divider.getLayoutParams();
            // The strip starts under the child's bottom margin and is spacing dp tall, filling the
            // space getItemOffsets reserved.
            final int top = divider.getBottom() + params.bottomMargin;
            final int bottom = top + DensityUtils.dp2px(parent.getContext(), spacing);

            // With a background colour, the full-width strip is filled first and the divider
            // colour is drawn over it between the insets, so the inset ends show that background.
            if (backgroundColor != R.color.transparent) {
                paint.setColor(skin.support.content.res.SkinCompatResources.getColor(parent.getContext(), backgroundColor));
                c.drawRect(0, top, parent.getMeasuredWidth(), bottom, paint);
                paint.setColor(skin.support.content.res.SkinCompatResources.getColor(parent.getContext(), dividerColor));
                c.drawRect(DensityUtils.dp2px(parent.getContext(), insetStart), top, parent.getMeasuredWidth() - DensityUtils.dp2px(parent.getContext(), insetEnd), bottom, paint);
            } else {
                paint.setColor(skin.support.content.res.SkinCompatResources.getColor(parent.getContext(), dividerColor));
                c.drawRect(DensityUtils.dp2px(parent.getContext(), insetStart), top, parent.getMeasuredWidth() - DensityUtils.dp2px(parent.getContext(), insetEnd), bottom, paint);
            }
        }
    }

    /**
     * Defaults to a 0.5 dp line with a 17 dp start inset, no end inset, no hidden last line and no
     * background fill.
     */
    public static class DividerBuilder {
        private float spacing = .5f;
        private float insetStart = 17f;
        private float insetEnd = 0f;
        private boolean hideLastDivider = false;
        private int dividerColor = R.color.light_divider_assist;
        private int backgroundColor = R.color.transparent;

        public DividerItemDecoration build() {
            return new DividerItemDecoration(spacing, insetStart, insetEnd, dividerColor, hideLastDivider, backgroundColor);
        }

        public DividerBuilder setSpacing(float spacing) {
            this.spacing = spacing;
            return this;
        }

        public DividerBuilder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public DividerBuilder setHideLastDivider(boolean hideLastDivider) {
            this.hideLastDivider = hideLastDivider;
            return this;
        }

        public DividerBuilder setInsetStart(float insetStart) {
            this.insetStart = insetStart;
            return this;
        }

        public DividerBuilder setInsetEnd(float insetEnd) {
            this.insetEnd = insetEnd;
            return this;
        }

        public DividerBuilder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }
    }
}
