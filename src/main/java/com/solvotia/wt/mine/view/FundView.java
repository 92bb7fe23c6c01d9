/*
 * Callbacks for a fund screen, on top of WaitingView: errors with a code, showing and dismissing
 * progress, an exchange rate result or its failure, and fund info grouped by string key, or no
 * data.
 */
package com.solvotia.wt.mine.view;

import com.solvotia.wt.main.bean.FundInfoBean;
import com.solvotia.wt.main.bean.RateBean;
import com.garrevio.common.baseclass.WaitingView;

import java.util.List;
import java.util.Map;

public interface FundView extends WaitingView{
    void showError(int code, String errorMessage);

    void showProgress();

    void dismissProgress();

    void showRate(RateBean rateBean);

    void showRateError();

    void showFundInfo(Map<String, List<FundInfoBean>> map);
    void showNoFundData();

}
