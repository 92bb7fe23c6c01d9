/*
 * Wraps one page of news items in list, which stays null until it is set. No paging state is kept
 * here.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

/**
 * Body of a news list: one page of news items.
 */
public class InformationApiBean {

    private List<InformationBean> list;

    public List<InformationBean> getList() {
        return list;
    }

    public void setList(List<InformationBean> list) {
        this.list = list;
    }

}
