/*
 * Declares Rx sources of quote data for one stock: a PanelBean selected by market and quotation
 * mode, and a NewPanelBean selected by market and code only.
 */
package com.solvotia.wt.data.api;

import com.solvotia.wt.main.bean.NewPanelBean;
import com.solvotia.wt.main.bean.PanelBean;
import com.solvotia.wt.main.constant.MarketType;

public interface PanelApi {
  rx.Observable<PanelBean> getPanel(MarketType marketType, int quotationMode, String stockCode);

  rx.Observable<NewPanelBean> getNewPanel(MarketType marketType, String stockCode);

}
