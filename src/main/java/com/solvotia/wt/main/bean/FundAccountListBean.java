/*
 * Wraps the list of fund accounts; the list stays null until setAccount_list is called.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class FundAccountListBean {
    private List<FundAccountBean> account_list;

    public List<FundAccountBean> getAccount_list() {
        return account_list;
    }

    public void setAccount_list(List<FundAccountBean> account_list) {
        this.account_list = account_list;
    }
}
