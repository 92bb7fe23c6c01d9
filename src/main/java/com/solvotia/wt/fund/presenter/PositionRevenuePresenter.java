/*
 * Loads one page of revenue records for a position and passes the records, or the failure, to a
 * ListDataView.
 */
package com.solvotia.wt.fund.presenter;

import android.content.Context;

import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.financial.model.bean.PositionRevenue;
import com.solvotia.wt.fund.api.PositionRevenueApi;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.baseclass.ListDataView;

/**
 * 类的用途：    持仓收益
 */

public class PositionRevenuePresenter extends BasePresenter<ListDataView> {

  private PositionRevenueApi model;

  /**
   * 加载持仓收益数据
   */
  public void loadPositionRevenue(Context context, int page, String positionId) {
    if (model == null) {
      model = new PositionRevenueApi();
    }
    // The API is created on first use, and page and positionId go to it unchanged. No scheduler is
    // set here, so callbacks run on whatever thread the API emits on.
    addSubscription(model.getPositionRevenueList(page, positionId)
        .subscribe(new WaitingSubscriber<PositionRevenue>(context, true) {
          @Override
          public void onSuccess(PositionRevenue positionRevenue) {
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            view.onRefreshSuccess(positionRevenue.data);
          }

          // super.onFailure is not called, and nothing happens once the page is gone.
          @Override
          public void onFailure(Throwable e) {
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            view.onRefreshFailed(e);
          }
        }));
  }
}
