/*
 * Wraps the list of verification options from a response; list stays null until it is set.
 */
package com.solvotia.wt.mine.model.bean;

import java.util.List;

/**
 * 验证信息 body bean
 */
public class CheckTypeBody {
    private List<CheckTypeBean> list;

    public List<CheckTypeBean> getList() {
        return list;
    }

    public void setList(List<CheckTypeBean> list) {
        this.list = list;
    }
}
