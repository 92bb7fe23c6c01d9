package com.solvotia.wt.fund.presenter;

import android.content.Context;

import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.financial.model.bean.FinancialPosition;
import com.solvotia.wt.fund.api.PositionListApi;
import com.solvotia.wt.main.util.AccountHelper;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.baseclass.ListDataView;

/**
 * 持仓
 */
public class FinancialPositionPresenter extends BasePresenter<ListDataView> {

  private PositionListApi model = new PositionListApi();

  /**
   * Does nothing unless the user has a login session and an opened account, so the view gets
   * neither success nor failure callback then.
   */
  public void loadFinancialPosition(Context context, int type) {
    if (!AccountHelper.hasLoginSession() || !AccountHelper.isAccountOpened()) {
      return;
    }
    addSubscription(model.getPositions(type)
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new WaitingSubscriber<FinancialPosition>(context) {
          @Override
          public void onSuccess(FinancialPosition financialPosition) {
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            // A non-null response is assumed here; a null financialPosition would throw.
            view.onRefreshSuccess(financialPosition.data);
          }

          @Override
          public void onFailure(Throwable e) {
            super.onFailure(e);
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            view.onRefreshFailed(e);
          }
        }));
  }
}
