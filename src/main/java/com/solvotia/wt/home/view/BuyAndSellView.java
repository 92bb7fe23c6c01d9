/*
 * Receives a buy-and-sell result with a normal-state flag, or a reset.
 */
package com.solvotia.wt.home.view;

import com.solvotia.wt.main.bean.BuyAndSellBean;

public interface BuyAndSellView {
    void showBuySellResult(BuyAndSellBean buyAndSellBean,boolean isNormal);
    void reset();
}
