/*
 * Second step of UrlUtils.resolveSessionUrl, run when checkLogin reports ready. It adds cust_no,
 * then either hands the url to the callback or, when the bean needs a token, continues through
 * verifyTradeToken and TokenUrlTask.
 */
package com.solvotia.wt.main.util;

import com.solvotia.wt.main.bean.UrlParamBean;
import com.solvotia.wt.main.login.ReadyListener;

class SessionUrlTask implements ReadyListener {
    final String url;
    final UrlParamBean bean;
    final TradeLoginManager loginManager;
    final UrlUtils.UrlCallback callback;

    SessionUrlTask(String url, UrlParamBean bean, TradeLoginManager loginManager, UrlUtils.UrlCallback callback) {
        this.url = url;
        this.bean = bean;
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public void onReady() {
        String actualUrl = UrlUtils.appendCustNo(url);
        if (bean.isNeedToken()) {
            loginManager.verifyTradeToken(new TokenUrlTask(this, actualUrl), false);
        } else {
            callback.onResolved(actualUrl, bean.isShare());
        }
    }
}
