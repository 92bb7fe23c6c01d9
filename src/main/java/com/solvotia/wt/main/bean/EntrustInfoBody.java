/*
 * Extends BaseBean with a list of order results. toString prints the list through each element's
 * own toString, or prints null when the list is unset.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class EntrustInfoBody extends BaseBean{
    private List<EntrustInfo> list;

    public List<EntrustInfo> getList(){
        return list;
    }

    public void setList(List<EntrustInfo> list){
        this.list=list;
    }

    @Override
    public String toString(){
        return "EntrustInfoBody{"+"list="+list+'}';
    }
}
