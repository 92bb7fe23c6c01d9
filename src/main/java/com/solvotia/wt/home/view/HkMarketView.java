/*
 * Display callbacks for an HK market view: ranking and index data, a list of IPO entries, showing
 * and hiding loading, and errors passed as a Throwable.
 */
package com.solvotia.wt.home.view;

import com.solvotia.wt.ipo.model.bean.IpoInfoBean;
import com.solvotia.wt.main.bean.MarketIndexBean;
import com.solvotia.wt.main.bean.MarketRankHKBean;

import java.util.List;

public interface HkMarketView {

    void showHkRank(MarketRankHKBean marketRankBean);
    void hideLoading();
    void showIndex(MarketIndexBean marketIndexBean);
    void showLoading();
    void showError(Throwable e);
    void showIpoList(List<IpoInfoBean> list);
}
