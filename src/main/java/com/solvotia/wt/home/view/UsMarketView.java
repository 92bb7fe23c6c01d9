/*
 * Display callbacks for a US market view: ranking and index data, showing loading, and errors
 * passed as a Throwable.
 */
package com.solvotia.wt.home.view;

import com.solvotia.wt.main.bean.MarketIndexBean;
import com.solvotia.wt.main.bean.MarketRankUSBean;

public interface UsMarketView {

    void showUsRank(MarketRankUSBean marketRankBean);
    void showIndex(MarketIndexBean marketIndexBean);
    void showLoading();
    void showError(Throwable e);
}
