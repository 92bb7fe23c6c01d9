/*
 * Serves quote panels for a single stock from the shared QuotationClient. getPanel reuses the
 * batch quotation fetch with a one-code list and keeps its first result. getNewPanel passes
 * straight to the detail fetch.
 */
package com.solvotia.wt.data.api.impl;

import com.solvotia.wt.data.api.PanelApi;
import com.solvotia.wt.main.bean.NewPanelBean;
import com.solvotia.wt.main.bean.PanelBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.quotation.net.QuotationClient;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class PanelApiImpl implements PanelApi {

  private rx.Observable<PanelBean> fetchPanel(MarketType marketType, int quotationMode, String stockCode) {
    // The quotation fetch takes a list of codes, so the single code is wrapped in a one-element
    // list.
    List<String> stockCodes = new ArrayList<>();
    stockCodes.add(stockCode);
    return QuotationClient.getInstance().fetchQuotations(marketType, quotationMode, stockCodes)
        .map(new Func1<List<PanelBean>, PanelBean>() {
          @Override
          public PanelBean call(List<PanelBean> panelBeans) {
            // The first bean is taken. A null or empty result becomes a blank PanelBean, so
            // subscribers always receive a non-null value.
            if (panelBeans != null && panelBeans.size() > 0) {
              return panelBeans.get(0);
            }
            return new PanelBean();
          }
        });
  }

  @Override
  public rx.Observable<PanelBean> getPanel(MarketType marketType, int quotationMode, String stockCode) {
    return fetchPanel(marketType, quotationMode, stockCode);
  }

  @Override
  public rx.Observable<NewPanelBean> getNewPanel(MarketType marketType, String stockCode) {
    return QuotationClient.getInstance().fetchQuotDetail(marketType, stockCode);
  }


}
