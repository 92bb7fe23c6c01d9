/*
 * Serves the private fund page: one call loads the user's verification status, and another loads a
 * page of private fund products. Both share one lazily created PrivateFundApi and deliver their
 * results on the main thread.
 */
package com.solvotia.wt.fund.presenter;

import android.content.Context;

import com.solvotia.wt.api.ApiSubscriber;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.financial.model.bean.PiLegalizeStatusBean;
import com.solvotia.wt.financial.model.bean.PrivateFundProductResult;
import com.solvotia.wt.fund.api.PrivateFundApi;
import com.solvotia.wt.mvp.view.PrivateFundView;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.CollectionUtils;

/**
 * 类的用途：   私募基金的presenter
 */

public class PrivateFundPresenter extends BasePresenter<PrivateFundView> {

  private PrivateFundApi model;

  /**
   * 加载验证状态
   */
  public void loadPiLegalizeStatus(Context context) {
    if (model == null) {
      model = new PrivateFundApi();
    }
    addSubscription(model.getLegalizeStatus()
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<PiLegalizeStatusBean>(context, false) {
          @Override
          public void onSuccess(PiLegalizeStatusBean piLegalizeStatusBean) {
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            view.onLegalizeStatus(piLegalizeStatusBean);
          }
        }));
  }

  /**
   * 加载私募基金产品
   */
  public void loadPrivateFundProduct(Context context, int page) {
    if (model == null) {
      model = new PrivateFundApi();
    }
    addSubscription(model.getPrivateFundProducts(page)
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new WaitingSubscriber<PrivateFundProductResult>(context, true) {
          @Override
          public void onSuccess(PrivateFundProductResult list) {
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            /**返回为空时按验证失败处理*/
            if (list == null) {
              // This branch returns before resetRefreshStatus, so the refresh state is not reset
              // for a null result.
              view.onProductListError(null);
              return;
            }
            view.resetRefreshStatus();
            // A non-null result with null or empty data calls onProductListEmpty instead of
            // onProductResult.
            if (CollectionUtils.isEmpty(list.data)) {
              view.onProductListEmpty();
            } else {
              view.onProductResult(list);
            }
          }

          @Override
          public void onFailure(Throwable e) {
            // The parent handler runs first, even when the page is gone. After that the refresh
            // state is reset, the view gets the error and the error goes to the crash report.
            super.onFailure(e);
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            view.resetRefreshStatus();
            view.onProductListError(e);
            CrashReport.postCatchedException(e);
          }
        }));
  }
}
