/*
 * Holds filter options for trade statistics: two lists of SessionBean and a list of trade date
 * strings.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class TradeStatisticTypeBean {
    /**
     * sessionIdList and typeList share the SessionBean element type; each list is null until set.
     */
    private List<SessionBean> sessionIdList;
    private List<String> tradeDateList;
    private List<SessionBean> typeList;

    public List<SessionBean> getSessionIdList() {
        return sessionIdList;
    }

    public List<String> getTradeDateList() {
        return tradeDateList;
    }

    public List<SessionBean> getTypeList() {
        return typeList;
    }

    public void setSessionIdList(List<SessionBean> sessionIdList) {
        this.sessionIdList = sessionIdList;
    }

    public void setTradeDateList(List<String> tradeDateList) {
        this.tradeDateList = tradeDateList;
    }

    public void setTypeList(List<SessionBean> typeList) {
        this.typeList = typeList;
    }
}
