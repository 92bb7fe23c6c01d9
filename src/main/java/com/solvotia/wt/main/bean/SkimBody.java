/*
 * Holds a list of SkimBean entries under search, null until setSearch is called.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class SkimBody {
    private List<SkimBean> search;

    public List<SkimBean> getSearch() {
        return search;
    }

    public void setSearch(List<SkimBean> search) {
        this.search = search;
    }
}
