/*
 * Abstract source of cells for ScrollTablePanelView. It gives single holders for the fixed first
 * column and lists of holders for the horizontally scrolling part of a row. Each has a type chosen
 * per position and direction, where the panel passes 0 for the first column and 1 for the
 * scrolling cells.
 */
package com.garrevio.common.view.widge.scrollerpanel;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class PanelAdapter {

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /**
     * 创建单个控件（常用于第一列）。
     *
     * @param parent       父控件。
     * @param itemViewType 控件类型。
     */
    public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType);

    /**
     * The panel passes the list position and, as rowWidth, the table row index: 0 for the header
     * and position + 1 for list rows.
     */
    public abstract void onBindViewHolder(ViewHolder viewHolder, int position, int rowWidth, int direction);

    /**
     * 创建一组控件（常用于一行）。
     * @param parent       父控件。
     * @param itemViewType 控件类型。
     */
    public abstract List<ViewHolder> onCreateViewHolders(ViewGroup parent, int itemViewType);

    public abstract void onBindViewHolders(List<ViewHolder> viewHolder, int position, int rowWidth, int direction);

    /**
     * 返回指定位置和方向的控件类型。
     * @param position 控件位置。
     * @param direction 方向。
     */
    public abstract int getItemType(int position, int direction);

    /**
     * Counts the header as row 0, so the panel's list shows one item fewer.
     */
    public abstract int getRowCount();
}
