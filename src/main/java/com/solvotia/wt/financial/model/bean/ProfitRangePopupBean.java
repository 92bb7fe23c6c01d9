/*
 * Holds one selectable option. The constructor sets all four fields, which stay public, so any of
 * them, such as isSelect, can be changed later.
 */
package com.solvotia.wt.financial.model.bean;

public class ProfitRangePopupBean {

    public ProfitRangePopupBean(String name,String moneyType,String monthType,boolean isSelect){
        this.name=name;
        this.moneyType=moneyType;
        this.monthType=monthType;
        this.isSelect=isSelect;
    }

    public String name;
    public String moneyType;
    public String monthType;
    public boolean isSelect;
}
