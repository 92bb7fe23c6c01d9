/*
 * Serves the fund position page with three independent loads: the paged position list, the
 * private-fund summary and an ad for the panel. The summary is kept in a field together with the
 * index of the currency on screen. loadSummary and switchCurrency both end in showCurrent, which
 * repairs an index that is out of range before reading from it. List callbacks need the view to be
 * a ListDataView, while summary and ad callbacks do nothing unless the view is a
 * FinancialPositionView.
 */
package com.solvotia.wt.fund.presenter;

import android.content.Context;

import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.financial.model.bean.FinancialPosition;
import com.solvotia.wt.financial.model.bean.FundPrivateSummaryBean;
import com.solvotia.wt.fund.api.PositionListApi;
import com.solvotia.wt.fund.api.PositionSummaryApi;
import com.solvotia.wt.fund.view.FinancialPositionView;
import com.solvotia.wt.main.model.AdModel;
import com.solvotia.wt.main.model.bean.Ad;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.TradeFormatter;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.baseclass.ListDataView;
import com.garrevio.common.baseclass.WaitingView;
import com.garrevio.common.utils.CollectionUtils;

import java.util.List;

/**
 * 持仓: the position list (for a ListDataView) and the private-fund summary panel (for a
 * FinancialPositionView); the view is typed by their common WaitingView.
 */
public class FinancialPositionPresenter extends BasePresenter<WaitingView> {

  private PositionListApi model = new PositionListApi();
  private PositionSummaryApi summaryModel;
  private AdModel adModel;
  private FundPrivateSummaryBean summary;
  /** Index of the currency shown; -1 until the first summary picks HKD (or the first entry). */
  private int currentIndex = -1;

  /**
   * Does nothing without a login session and an opened account. The page number goes straight to
   * the list API, and the result arrives on the main thread.
   */
  public void loadFinancialPosition(Context context, int page) {
    if (!AccountHelper.hasLoginSession() || !AccountHelper.isAccountOpened()) {
      return;
    }
    addSubscription(model.getPositions(page)
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new WaitingSubscriber<FinancialPosition>(context) {
          // The view is cast to ListDataView in both callbacks, so a view that does not implement
          // it fails with a ClassCastException.
          @Override
          public void onSuccess(FinancialPosition financialPosition) {
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            ((ListDataView) view).onRefreshSuccess(financialPosition.data);
          }

          @Override
          public void onFailure(Throwable e) {
            super.onFailure(e);
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            ((ListDataView) view).onRefreshFailed(e);
          }
        }));
  }

  /**
   * Private-fund summary: the values in the chosen currency and the waiting-confirmation count.
   */
  public void loadSummary(Context context) {
    if (summaryModel == null) {
      summaryModel = new PositionSummaryApi();
    }
    addSubscription(summaryModel.getPrivateFundSummary()
        .subscribe(new WaitingSubscriber<FundPrivateSummaryBean>(context) {
          @Override
          public void onSuccess(FundPrivateSummaryBean bean) {
            // Stored even when the view is not a FinancialPositionView or is gone, so
            // switchCurrency can use it later. A null bean also overwrites the previous summary.
            summary = bean;
            if (!(view instanceof FinancialPositionView) || bean == null) {
              return;
            }
            FinancialPositionView positionView = (FinancialPositionView) view;
            positionView.showWaitConfirmCount(bean.getTradingCount());
            showCurrent(positionView);
          }
        }));
  }

  /**
   * Moves the summary panel to the next currency of the last summary, wrapping round.
   */
  public void switchCurrency() {
    if (!(view instanceof FinancialPositionView) || summary == null
        || CollectionUtils.isEmpty(summary.getResult())) {
      return;
    }
    // From -1 the first step gives (-1 + 1) % n = 0. With three currencies, index 2 steps to 0.
    currentIndex = (currentIndex + 1) % summary.getResult().size();
    showCurrent((FinancialPositionView) view);
  }

  /**
   * The ad row of the position panel.
   */
  public void loadPanelExtras(Context context) {
    if (adModel == null) {
      adModel = new AdModel();
    }
    // Only the first ad is shown; an empty or null list hides the ad row.
    addSubscription(adModel.getAd("1003")
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new WaitingSubscriber<List<Ad>>(context) {
          @Override
          public void onSuccess(List<Ad> ads) {
            if (!(view instanceof FinancialPositionView)) {
              return;
            }
            if (CollectionUtils.isEmpty(ads)) {
              ((FinancialPositionView) view).hideFinancialAd();
            } else {
              ((FinancialPositionView) view).showFinancialAd(ads.get(0));
            }
          }
        }));
  }

  /**
   * Shows the entry at currentIndex. When the index is -1 or past the end, as after a new summary
   * with fewer currencies, it is first reset to the HKD entry, or to 0 when no entry is HKD.
   */
  private void showCurrent(FinancialPositionView positionView) {
    List<FundPrivateSummaryBean.ResultBean> results = summary.getResult();
    if (CollectionUtils.isEmpty(results)) {
      return;
    }
    if (currentIndex < 0 || currentIndex >= results.size()) {
      currentIndex = 0;
      for (int i = 0; i < results.size(); i++) {
        if ("HKD".equals(results.get(i).getCurrency())) {
          currentIndex = i;
          break;
        }
      }
    }
    FundPrivateSummaryBean.ResultBean result = results.get(currentIndex);
    positionView.setMoneyChangeText(TradeFormatter.getCurrencyDisplayName(result.getCurrency()));
    positionView.showSummary(result);
  }
}
