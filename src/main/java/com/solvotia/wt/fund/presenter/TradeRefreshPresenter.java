/*
 * Asks the shared AssetManager to reload assets when a login session exists, and does nothing
 * otherwise; the view receives nothing from here.
 */
package com.solvotia.wt.fund.presenter;

import android.content.Context;

import com.solvotia.wt.mvp.view.CurrencyBalanceView;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.trade.net.asset.AssetManager;
import com.garrevio.common.baseclass.BasePresenter;

/**
 * 类的用途：    刷新交易资产的presenter
 */

public class TradeRefreshPresenter extends BasePresenter<CurrencyBalanceView>  {

  /**
   * 刷新资产信息
   */
  public void refreshTradeAccount(Context context) {
    if (!AccountHelper.hasLoginSession()) {
      return;
    }
    AssetManager.getInstance().loadAssets(false);
  }
}
