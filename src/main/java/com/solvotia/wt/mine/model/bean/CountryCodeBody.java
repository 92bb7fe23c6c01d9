/*
 * Top level of the calling-code response: a list of named groups, each holding its own
 * CountryCodeBean entries.
 */
package com.solvotia.wt.mine.model.bean;

import java.util.List;

/**
 * 国别区域码 body bean
 */
public class CountryCodeBody {
    private List<CountryCodeGroup> list;

    public List<CountryCodeGroup> getList() {
        return list;
    }

    public void setList(List<CountryCodeGroup> list) {
        this.list = list;
    }
}
