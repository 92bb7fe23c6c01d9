/*
 * Holds one page of the ETF list: the entries, an int limit and a boolean skip flag. It has no
 * JSON annotations, so any name-based mapping goes by the accessor names limit, list and skip.
 */
package com.solvotia.wt.quotation.repo.bean;

import java.util.List;

public class EtfMainBean {

    private int limit;
    private List<EtfMainInfoBean> list;
    private boolean skip;

    public int getLimit() {
        return limit;
    }

    public List<EtfMainInfoBean> getList() {
        return list;
    }

    public boolean getSkip() {
        return skip;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setList(List<EtfMainInfoBean> list) {
        this.list = list;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }
}
