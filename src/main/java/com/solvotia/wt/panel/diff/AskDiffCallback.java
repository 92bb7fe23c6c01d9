/*
 * Tells DiffUtil how two snapshots of ask rows differ, so only the rows whose shown values changed
 * are rebound.
 */
package com.solvotia.wt.panel.diff;

import androidx.recyclerview.widget.DiffUtil;

import com.solvotia.wt.main.bean.AskBean;
import com.garrevio.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AskDiffCallback extends DiffUtil.Callback {

    private List<AskBean> oldList = new ArrayList<>();
    private List<AskBean> newList = new ArrayList<>();

    public AskDiffCallback(List<AskBean> oldList, List<AskBean> newList) {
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
        AskBean oldBean = oldList.get(oldItemPosition);
        AskBean newBean = newList.get(newItemPosition);
        // If any of ask, quantity, change or sign differs, the row is marked changed; all four
        // must match for it to be left alone.
        return sameValue(newBean.getAsk(), oldBean.getAsk())
                && sameValue(newBean.getAskQty(), oldBean.getAskQty())
                && sameValue(newBean.getChange(), oldBean.getChange())
                && sameValue(newBean.getSign(), oldBean.getSign());
    }
}
