/*
 * Holds one picker entry whose label and chosen flag can change, while its id is set only by the
 * constructor.
 */
package com.solvotia.wt.trade.model.bean;

/**
 * One order type of the order-type picker: its shown name, id and whether it is chosen.
 */
public class CurrencyOrderTypeBean {

    private String orderType;
    private int id;
    /**
     * Each entry keeps its own flag and nothing here clears the others, so keeping a single chosen
     * entry is up to whoever holds the list.
     */
    private boolean select;

    public CurrencyOrderTypeBean(String orderType, int id, boolean select) {
        this.orderType = orderType;
        this.id = id;
        this.select = select;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
