/*
 * Callback pair for loading the fund cash trade configuration: success delivers the bean, failure
 * carries nothing.
 */
package com.solvotia.wt.main.login;

import com.solvotia.wt.financial.model.bean.FundCashTradeConfigBean;

public interface FundCashConfigListener {
    public void onFundCashConfigSuccess(FundCashTradeConfigBean fundCashTradeConfigBean);
    public void onFundCashConfigFail();
}
