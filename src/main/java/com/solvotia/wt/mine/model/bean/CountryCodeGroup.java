/*
 * One named group of calling-code entries; CountryCodeBody holds a list of these, so the data
 * nests from body to group to bean.
 */
package com.solvotia.wt.mine.model.bean;

import java.util.List;

/**
 * 国别区域码的分组
 */
public class CountryCodeGroup {
    private List<CountryCodeBean> list;
    private String name;

    public List<CountryCodeBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setList(List<CountryCodeBean> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }
}
