/*
 * Loads the detail of one public fund position by its id and passes it to the view, resetting the
 * view's refresh state on both success and failure.
 */
package com.solvotia.wt.fund.presenter;

import android.content.Context;

import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.financial.model.bean.FundPublicPositionDetail;
import com.solvotia.wt.fund.api.PublicPositionDetailApi;
import com.solvotia.wt.mvp.view.FundPublicPositionView;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.baseclass.BasePresenter;

/**
 * 基金公募-持仓详情-presenter
 */

public class FundPositionDetailPresenter extends BasePresenter<FundPublicPositionView> {

  private PublicPositionDetailApi model;

  /**
   * 加载公募持仓详情
   */
  public void loadPositionDetail(Context context, String positionId) {
    // The API is created on first use and reused afterwards.
    if (model == null) {
      model = new PublicPositionDetailApi();
    }
    addSubscription(model.getPublicPositionDetail(positionId)
        .subscribe(new WaitingSubscriber<FundPublicPositionDetail>(context) {
          @Override
          public void onSuccess(FundPublicPositionDetail positionDetail) {
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            view.resetRefreshStatus();
            view.onPositionDetailSuccess(positionDetail);
          }

          // super.onFailure is not called here. The crash report is posted even after the page is
          // gone, because it sits outside the view check.
          @Override
          public void onFailure(Throwable e) {
            if (view != null) {
              view.resetRefreshStatus();
              view.onPositionDetailFailed();
            }
            CrashReport.postCatchedException(e);
          }
        }));
  }
}
