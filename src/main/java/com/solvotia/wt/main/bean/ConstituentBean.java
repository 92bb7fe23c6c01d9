/*
 * Holds a sector's constituent stocks together with a total count that is kept as text separately,
 * so the total is not derived from the list's size.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

/**
 * 板块构成股
 */
public class ConstituentBean {
    private List<StkBean> list;// 板块构成股列表
    private String total;// 构成股总数
    
    public List<StkBean> getList(){
        return list;
    }
    
    public String getTotal(){
        return total;
    }
    
    public void setList(List<StkBean> list){
        this.list=list;
    }
    
    public void setTotal(String total){
        this.total=total;
    }
    
}
