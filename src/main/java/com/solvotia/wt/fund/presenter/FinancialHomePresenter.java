/*
 * Drives the financial home page. It fetches one ad and the position summary, which holds one
 * total per currency, and hands both to the view. The last summary is kept, along with the index
 * of the currency on screen, so switchToNextPosition can cycle through the totals without a new
 * request. On the first load the HKD entry is shown when one exists. Every callback checks that
 * the view is still attached before touching it.
 */
package com.solvotia.wt.fund.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.financial.model.bean.FinancialPositionMainInfo;
import com.solvotia.wt.financial.model.bean.FinancialTotalPositionInfo;
import com.solvotia.wt.fund.api.PositionSummaryApi;
import com.solvotia.wt.mvp.view.FinancialTotalPositionView;
import com.solvotia.wt.main.model.AdModel;
import com.solvotia.wt.main.model.bean.Ad;
import com.solvotia.wt.main.util.TradeFormatter;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.CollectionUtils;

import java.util.List;

/**
 * 功能：    理财首页的presenter
 */

public class FinancialHomePresenter extends BasePresenter<FinancialTotalPositionView> {

  private PositionSummaryApi model;

  private AdModel adModel;

  /**
   * 持仓汇总数据
   */
  private FinancialPositionMainInfo positionMainInfo;
  /**
   * 当前展示的持仓汇总下标
   */
  private int currentIndex = -1;

  /**
   * Returns the total to show for the given index, or null when the summary has no entries. With
   * index -1 it searches for the HKD entry and records its position in currentIndex. If no entry
   * matches, it returns the first entry and leaves currentIndex at -1, so a later switch moves to
   * index 0. Any other index is read directly, so it must lie inside result.
   */
  private FinancialTotalPositionInfo findTotalPosition(FinancialPositionMainInfo positionMainInfo,
      int index) {
    if (CollectionUtils.isEmpty(positionMainInfo.result)) {
      return null;
    }
    if (index == -1) {
      for (FinancialTotalPositionInfo totalPositionInfo : positionMainInfo.result) {
        if (TextUtils.equals(totalPositionInfo.currency, "HKD")) {
          currentIndex = positionMainInfo.result.indexOf(totalPositionInfo);
          return totalPositionInfo;
        }
      }
      return positionMainInfo.result.get(0);
    } else {
      return positionMainInfo.result.get(index);
    }
  }

  /**
   * 广告部分
   */
  public void loadAd(Context context) {
    if (adModel == null) {
      adModel = new AdModel();
    }
    // The ad is fetched on the io scheduler and delivered on the main thread. Only the first ad in
    // the list reaches the view, and an empty or null list calls onAdEmpty.
    addSubscription(adModel.getAd("1003")
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeOn(rx.schedulers.Schedulers.io())
        .subscribe(new WaitingSubscriber<List<Ad>>(context) {
          @Override
          public void onSuccess(List<Ad> advertise) {
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            if (CollectionUtils.isEmpty(advertise)) {
              view.onAdEmpty();
            } else {
              view.onAdLoaded(advertise.get(0));
            }
          }
        }));
  }

  /**
   * 理财汇总数据
   */
  public void loadFinancialMainInfo(Context context) {
    if (model == null) {
      model = new PositionSummaryApi();
    }
    addSubscription(model.getPositionSummary()
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new WaitingSubscriber<FinancialPositionMainInfo>(context) {
          @Override
          public void onSuccess(FinancialPositionMainInfo positionMainInfo) {
            // Stored before the view check, so the summary is kept even when the page is gone by
            // the time it arrives; switchToNextPosition reads it from here.
            FinancialHomePresenter.this.positionMainInfo = positionMainInfo;
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            view.resetRefreshStatus();
            // On the first load currentIndex is -1, so HKD is picked. On later loads the index
            // chosen before is reused, which keeps the same currency on screen across a refresh.
            FinancialTotalPositionInfo totalPositionInfo =
                findTotalPosition(positionMainInfo, currentIndex);
            view.onTotalPositionInfo(totalPositionInfo);
            view.showWaitConfirmCount(positionMainInfo.tradingCount);
            if (totalPositionInfo != null) {
              /**展示文案,而非货币code*/
              view.setMoneyChangeText(TradeFormatter.getCurrencyDisplayName(totalPositionInfo.currency));
            }
          }

          @Override
          public void onFailure(Throwable e) {
            super.onFailure(e);
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            view.resetRefreshStatus();
          }
        }));
  }

  /**
   * 切换到下一个币种的持仓汇总
   */
  public void switchToNextPosition() {
    /**此页面处于销毁状态*/
    if (view == null) {
      return;
    }
    if (positionMainInfo == null ||
        CollectionUtils.isEmpty(positionMainInfo.result)) {
      return;
    }
    // Wraps round: with three entries, index 2 steps to 3, which is reset to 0. From -1 the first
    // step lands on 0.
    currentIndex++;
    if (currentIndex >= CollectionUtils.size(positionMainInfo.result)) {
      currentIndex = 0;
    }
    FinancialTotalPositionInfo totalPositionInfo = positionMainInfo.result.get(currentIndex);
    view.setMoneyChangeText(TradeFormatter.getCurrencyDisplayName(totalPositionInfo.currency));
    view.onTotalPositionInfo(totalPositionInfo);
  }
}
