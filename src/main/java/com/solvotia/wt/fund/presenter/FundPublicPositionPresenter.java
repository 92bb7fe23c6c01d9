/*
 * Loads the paged list of public fund positions and passes the page's data, or the failure, to a
 * ListDataView.
 */
package com.solvotia.wt.fund.presenter;

import android.content.Context;

import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.financial.model.bean.FundPublicPosition;
import com.solvotia.wt.fund.api.PublicPositionApi;
import com.solvotia.wt.main.util.AccountHelper;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.baseclass.ListDataView;

/**
 * 公募基金持仓
 */
public class FundPublicPositionPresenter extends BasePresenter<ListDataView> {

  private PublicPositionApi model = new PublicPositionApi();

  /**
   * Nothing is requested without a login session and an opened account.
   */
  public void loadPublicPosition(Context context, int page, int pageSize) {
    if (!AccountHelper.hasLoginSession() || !AccountHelper.isAccountOpened()) {
      return;
    }
    // page and pageSize go to the API unchanged. Results are delivered on the main thread, and
    // nothing reaches the view once it is detached.
    addSubscription(model.getPublicPositions(page, pageSize)
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new WaitingSubscriber<FundPublicPosition>(context) {
          @Override
          public void onSuccess(FundPublicPosition publicPosition) {
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            view.onRefreshSuccess(publicPosition.getData());
          }

          @Override
          public void onFailure(Throwable e) {
            // The parent's failure handling runs before the view check, so it runs even when the
            // page is gone.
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
