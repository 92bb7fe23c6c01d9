/*
 * Tells DiffUtil how two snapshots of bid rows differ, so only the rows whose shown values changed
 * are rebound.
 */
package com.solvotia.wt.panel.diff;

import androidx.recyclerview.widget.DiffUtil;

import com.solvotia.wt.main.bean.BidBean;
import com.garrevio.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BidDiffCallback extends DiffUtil.Callback {

    private List<BidBean> oldList = new ArrayList<>();
    private List<BidBean> newList = new ArrayList<>();

    public BidDiffCallback(List<BidBean> oldList, List<BidBean> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    /**
     * Both sides pass through StringUtils.toStringSafe before equals, so the comparison never
     * calls equals on a raw field value.
     */
    private boolean sameValue(String l, String r) {
        return StringUtils.toStringSafe(l).equals(StringUtils.toStringSafe(r));
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    /**
     * Every position pair counts as the same item, so DiffUtil never reports moves, and a changed
     * row shows up as a content change at its position.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return true;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        BidBean oldBean = oldList.get(oldItemPosition);
        BidBean newBean = newList.get(newItemPosition);
        // If any of bid, quantity, change or sign differs, the row is marked changed; all four
        // must match for it to be left alone.
        return sameValue(newBean.getBid(), oldBean.getBid())
                && sameValue(newBean.getBidQty(), oldBean.getBidQty())
                && sameValue(newBean.getChange(), oldBean.getChange())
                && sameValue(newBean.getSign(), oldBean.getSign());
    }
}
