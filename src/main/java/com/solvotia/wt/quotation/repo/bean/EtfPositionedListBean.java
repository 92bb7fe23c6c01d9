/*
 * Mutable page holder: items is null until set and skip defaults to 0. A page whose skip was never
 * set therefore reads as an offset of zero, and an unset items list must be treated as absent, not
 * empty.
 */
package com.solvotia.wt.quotation.repo.bean;

import java.util.List;

/**
 * One page of an ETF's holdings or industries; skip is where the next page starts.
 */
public class EtfPositionedListBean {

    private List<EtfPositionedInfoBean> items;
    private int skip;

    public List<EtfPositionedInfoBean> getItems() {
        return items;
    }

    public void setItems(List<EtfPositionedInfoBean> items) {
        this.items = items;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

}
