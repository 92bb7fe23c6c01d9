/*
 * A screen callback that receives the per-currency fund entries as one list, in addition to the
 * WaitingView members.
 */
package com.solvotia.wt.mvp.view;

import com.solvotia.wt.trade.model.bean.AssetBean;
import com.garrevio.common.baseclass.WaitingView;

import java.util.List;

public interface CurrencyBalanceView extends WaitingView {

    void onCurrencyFundInfos(List<AssetBean.CurrencyFundInfosBean> list);
}
