/*
 * Wraps a list of bank card entries under the account_list property, and the list is null until
 * set.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

/**
 * 银行卡信息body
 */

public class CardBody {
    private List<CardBean> account_list;

    public List<CardBean> getAccount_list(){
        return account_list;
    }

    public void setAccount_list(List<CardBean> account_list){
        this.account_list=account_list;
    }
}
