/*
 * Shows a full-width dropdown holding a scrollable table of positions, with a small triangle lined
 * up under the horizontal centre of the anchor view. The Builder gathers context, anchor, dp
 * offsets, column headers and the position list, then calls the constructor. The constructor
 * inflates the layout, places the triangle, fills a PositionPanelAdapter and sizes the list from
 * the row count. show() converts the stored dp offsets to pixels and drops the popup below the
 * anchor.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solvotia.wt.R;
import com.solvotia.wt.position.adapter.PositionPanelAdapter;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.garrevio.common.utils.DensityUtils;
import com.garrevio.common.view.widge.scrollerpanel.ScrollTablePanelView;

import java.util.ArrayList;
import java.util.List;

public class PositionPopup extends PopupWindow {
    private Context context;
    private View anchorView;
    /**
     * Offsets in dp; they are stored raw and only turned into pixels in show().
     */
    private int xOffset, yOffset;
    private ScrollTablePanelView scrollPanel;
    private TriangleView arrowView;
    private PositionPanelAdapter adapter;


    public interface PositionCallback {
    }

    public interface DismissCallback {
        void onDismiss();
    }


    /**
     * Multiplies by the display density and truncates. At density 2.625, 200 dp gives 525 px.
     */
    protected int toPx(int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }


    public PositionPopup(Context context, String title, List<String> titles, List<AssetBean.PositionsBean> pass,
                         PositionCallback positionCallback, DismissCallback dismissListener, View anchorView, int xOffset, int yOffset) {
        // PopupWindow(View, int, int) takes a content view, a width and a height. The
        // setContentView, setWidth and setHeight calls below replace all three.
        super(anchorView, xOffset, yOffset);
        this.context = context;
        this.anchorView = anchorView;
        this.xOffset = xOffset;
        this.yOffset = yOffset;

        // Inflate the popup layout
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layout_trade_position_popwindow, null);
        setContentView(contentView);

        // FILL_PARENT is the older name for MATCH_PARENT, so the popup spans the available width.
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        scrollPanel = (ScrollTablePanelView) com.garrevio.common.utils.ViewUtils.findView(contentView, R.id.scrollTradePosition);
        arrowView = (TriangleView) com.garrevio.common.utils.ViewUtils.findView(contentView, R.id.view_triangle);

        //设置箭头位置
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int anchorLeft = anchorView.getLeft();
        int anchorTop = anchorView.getTop();
        int anchorRight = anchorView.getRight();
        // Horizontal centre of the anchor in its parent's coordinates. For left 100 px and right
        // 300 px it is 200 px.
        int centerX = anchorLeft + (anchorRight - anchorLeft) / 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The left margin is the anchor centre minus 5 dp. At density 2 the example above gives
        // 200 - 10 = 190 px.
        layoutParams.setMargins(centerX - DensityUtils.dpToPx(context, 5.0F), 0, 0, 0);
        arrowView.setLayoutParams(layoutParams);


        adapter = new PositionPanelAdapter(context);
        adapter.setMarket(title);
        adapter.setTitles(titles);
        adapter.setPositions(pass);
        scrollPanel.setPanelAdapter(adapter);
        scrollPanel.setLisViewFocusable(false);

        ListView listView = scrollPanel.getContentListView();
        //如果数据大于5
        if (pass.size() > 5) {
            //如果数据大于一定值 内部滚动，否则自适应
            scrollPanel.setListViewIsScroll(true);
            // Builds row 0 from the panel's vertical adapter and measures it with an unbounded
            // height to find the height of one row.
            View itemView = scrollPanel.getVerticalListAdapter().getView(0, null, listView);
            int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            itemView.measure(width, height);
            int itemHeight = itemView.getMeasuredHeight();


            //固定列表高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
            // With more than five rows, the list is capped at five rows and scrolls inside itself.
            // A 40 px row gives a 200 px list.
            params.height = itemHeight * 5;
            listView.setLayoutParams(params);
            listView.requestLayout();
        } else if (pass.size() == 0) {
            //固定列表高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
            // An empty list still gets a fixed 200 dp body instead of collapsing. A popup built
            // without setPositions lands here, because the Builder's list starts empty.
            params.height = toPx(200);
            listView.setLayoutParams(params);
            listView.requestLayout();
        } else {
            //自适应
            scrollPanel.setListViewIsScroll(false);
        }

    }


    public ScrollTablePanelView getScrollPanel() {
        return scrollPanel;
    }

    public PositionPanelAdapter getAdapter() {
        return adapter;
    }


    /**
     * The offsets are treated as dp at this point. For example, a yOffset of 4 at density 2 places
     * the popup 8 px below the anchor.
     */
    public void show() {
        // Convert dp values to pixels
        int xOffsetPx = DensityUtils.dpToPx(context, xOffset);
        int yOffsetPx = DensityUtils.dpToPx(context, yOffset);

        showAsDropDown(anchorView, xOffsetPx, yOffsetPx);
    }

    //建造者模式
    public static class Builder {
        private Context context;
        private String title;
        private View anchor;
        private int xOffset = 0;
        private int yOffset = 0;
        private List<AssetBean.PositionsBean> positions = new ArrayList<>();
        private List<String> headers = new ArrayList<>();
        private PositionCallback positionCallback;
        private DismissCallback dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The constructor reads the anchor's bounds, so setAnchor must be called before build().
         */
        public PositionPopup build() {
            return new PositionPopup(context, title, headers, positions, positionCallback, dismissListener, anchor, xOffset, yOffset);
        }

        public Builder setPositions(List<AssetBean.PositionsBean> positions) {
            this.positions = positions;
            return this;
        }

        public Builder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setXOffset(int xOffset) {
            this.xOffset = xOffset;
            return this;
        }

        public Builder setYOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public Builder setDismissListener(DismissCallback dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setHeaders(List<String> heaers) {
            this.headers = heaers;
            return this;
        }
    }
}
