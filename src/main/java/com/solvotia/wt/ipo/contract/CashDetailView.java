/*
 * Is a waiting-capable view that receives cash detail as an asset bean.
 */
package com.solvotia.wt.ipo.contract;

import com.solvotia.wt.trade.model.bean.AssetBean;
import com.garrevio.common.baseclass.WaitingView;

public interface CashDetailView extends WaitingView {

    void onCashDetail(AssetBean assetBean);
}
