/*
 * Wraps a list of AssetBean.PositionsBean entries in a BaseBean subclass, and its toString prints
 * that list inside a PositionBody label.
 */
package com.solvotia.wt.main.bean;

import com.solvotia.wt.trade.model.bean.AssetBean;

import java.util.List;

public class PositionBeanBody extends BaseBean {


    private List<AssetBean.PositionsBean> list;

    public List<AssetBean.PositionsBean> getList() {
        return list;
    }

    public void setList(List<AssetBean.PositionsBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // The label reads PositionBody, not the class name, and the list prints through its own
        // toString, or as null when unset.
        return "PositionBody{" +
                "list=" + list +
                '}';
    }
}
