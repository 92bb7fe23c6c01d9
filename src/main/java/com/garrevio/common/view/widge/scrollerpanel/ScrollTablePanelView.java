/*
 * A table panel made of a fixed top-left cell, a header row whose cells scroll horizontally, and a
 * list below. Each list item has a fixed first-column cell and a horizontally scrolling row of
 * cells. The header scroller and every row scroller the list inflates join one ScrollSyncManager,
 * so all rows move together sideways. A PanelAdapter creates and binds the cells: row 0 goes to
 * the header and the list shows the remaining rows. The panel shows no content until
 * setPanelAdapter supplies an adapter.
 */
package com.garrevio.common.view.widge.scrollerpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garrevio.common.R;
import com.garrevio.common.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格式滑动面板。
 * 第一行是标题，包含第一列固定的表头；下边的列表中，每一项相当于表头的一行内容。
 */
public class ScrollTablePanelView extends FrameLayout {
    protected HorizontalScrolTablelView headerHorizontalView;
    protected LinearLayout headerViewRoot;
    protected FrameLayout firstItemRoot;
    protected CustomListView contentListView;
    /**
     * One manager shared by the header scroller and all row scrollers.
     */
    protected ScrollSyncManager scrollSyncManager;
    protected VerticalListAdapter verticalListAdapter;
    protected PanelAdapter panelAdapter;

    /**
     * Kept so refreshAll can rebind the header and the first cell without creating them again.
     */
    private List<PanelAdapter.ViewHolder> headerHolders;
    private PanelAdapter.ViewHolder firstItemHolder;

    /**
     * Parts of one list item, stored as the item view's tag so a recycled view keeps its cells and
     * only needs rebinding.
     */
    protected static class ItemHolder {
        public FrameLayout firstColumnRoot;
        public HorizontalScrolTablelView scrollView;
        public LinearLayout contentRoot;
        PanelAdapter.ViewHolder firstCell;
        List<PanelAdapter.ViewHolder> cells = new ArrayList<>();
    }

    public class VerticalListAdapter extends BaseAdapter {
        private PanelAdapter panelAdapter;

        public VerticalListAdapter(PanelAdapter adapter) {
            panelAdapter = adapter;
        }

        public void setPanelAdapter(PanelAdapter adapter) {
            this.panelAdapter = adapter;
        }

        /**
         * This requires getRowCount() to be at least 1. With 0 it would return -1.
         */
        @Override
        public int getCount() {
            // 第一行是表头，所以要减一。
            return (panelAdapter.getRowCount() - 1);
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed; rows are bound straight from the PanelAdapter in
            // bindItemView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return bindItemView(position, convertView, parent, R.layout.scrollable_panel_item_view_layout);
        }
    }

    public ScrollTablePanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public ScrollTablePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.scrollable_panel_view_layout, this, true);
        contentListView = (CustomListView) findViewById(R.id.content_list_view);
        firstItemRoot = (FrameLayout) findViewById(R.id.first_item_root);
        headerHorizontalView = (HorizontalScrolTablelView) findViewById(R.id.header_horizontal_view);
        headerViewRoot = (LinearLayout) findViewById(R.id.header_view_root);
        scrollSyncManager = new ScrollSyncManager();
        // register joins the group without the offset alignment that addView applies to later
        // rows.
        scrollSyncManager.register(headerHorizontalView);
        if (panelAdapter != null) {
            verticalListAdapter = new VerticalListAdapter(panelAdapter);
            contentListView.setAdapter(verticalListAdapter);
            bindFirstItem();
            bindHeader();
        }
    }

    private void bindHeader() {
        if (panelAdapter != null) {
            // The header is the scrolling part of table row 0, so it uses direction 1 with
            // position 0 for both the type and the binding.
            headerHolders = panelAdapter.onCreateViewHolders(headerViewRoot, panelAdapter.getItemType(0, 1));
            panelAdapter.onBindViewHolders(headerHolders, 0, 0, 1);
        }
    }

    private void bindFirstItem() {
        if (panelAdapter != null) {
            // The top-left cell is the first-column part of row 0 (direction 0).
            firstItemHolder = panelAdapter.onCreateViewHolder(firstItemRoot, panelAdapter.getItemType(0, 0));
            panelAdapter.onBindViewHolder(firstItemHolder, 0, 0, 0);
        }
    }

    /**
     * A new convertView is inflated, its cells are created once and its scroller joins the sync
     * group. A recycled view takes its holder from the tag and is only rebound. For example, list
     * position 2 is bound as table row 3.
     */
    public View bindItemView(final int position, View convertView, ViewGroup parent, int layoutId) {
        ItemHolder holder = null;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            holder.firstColumnRoot = (FrameLayout) convertView.findViewById(R.id.item_first_column_root);
            holder.scrollView = (HorizontalScrolTablelView) convertView.findViewById(R.id.content_horizontal_item_view);
            holder.contentRoot = (LinearLayout) convertView.findViewById(R.id.content_view_root);

            // Cell types come from row 1 for every list row, because cells are built once per
            // inflated view and reused for any position.
            holder.firstCell = panelAdapter.onCreateViewHolder(holder.firstColumnRoot, panelAdapter.getItemType(1, 0));
            holder.cells = panelAdapter.onCreateViewHolders(holder.contentRoot, panelAdapter.getItemType(1, 1));

            // Only newly inflated scrollers are added, so a recycled row is never added to the
            // group twice.
            if (scrollSyncManager != null)
                scrollSyncManager.addView(holder.scrollView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // 第一行是表头，所以position加一。
        panelAdapter.onBindViewHolder(holder.firstCell, position, position + 1, 0);
        panelAdapter.onBindViewHolders(holder.cells, position, position + 1, 1);

        return convertView;
    }

    /**
     * Rebinds only the list rows; the header and first cell keep their current binding.
     */
    public void refreshVerticalList() {
        if (verticalListAdapter != null)
            verticalListAdapter.notifyDataSetChanged();
    }

    /**
     * Call only after setPanelAdapter, since panelAdapter and the stored holders are used here
     * without null checks.
     */
    public void refreshAll() {
        if (verticalListAdapter != null)
            verticalListAdapter.notifyDataSetChanged();
        panelAdapter.onBindViewHolder(firstItemHolder, 0, 0, 0);
        panelAdapter.onBindViewHolders(headerHolders, 0, 0, 1);
    }

    public CustomListView getContentListView() {
        return contentListView;
    }

	public VerticalListAdapter getVerticalListAdapter() {
		return verticalListAdapter;
	}

	public void setLisViewFocusable(boolean isFocus) {
		if (contentListView != null)
			contentListView.setFocusable(isFocus);
	}

    public void setListViewIsScroll(boolean isScroll) {
        if (contentListView != null)
            contentListView.setIsScroll(isScroll);
    }

    /**
     * On the first call the list adapter is created and attached. Later calls swap the
     * PanelAdapter inside it and notify the list. In both cases the first cell and the header are
     * created and bound again.
     */
    public void setPanelAdapter(PanelAdapter panelAdapter) {
        if (verticalListAdapter != null) {
            verticalListAdapter.setPanelAdapter(panelAdapter);
            verticalListAdapter.notifyDataSetChanged();
        } else {
            verticalListAdapter = new VerticalListAdapter(panelAdapter);
            contentListView.setAdapter(verticalListAdapter);
        }
        // Must be set before bindFirstItem and bindHeader, which read this field.
        this.panelAdapter = panelAdapter;
        bindFirstItem();
        bindHeader();
    }
}
