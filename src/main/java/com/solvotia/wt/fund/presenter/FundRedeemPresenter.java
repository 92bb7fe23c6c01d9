/*
 * Sends a redeem order for one position and loads the cash account that the order needs.
 * confirmRedeem reads the cash account from a field that only a successful loadFundAccount fills,
 * so the account load needs to finish first; before that the field holds its empty initial value.
 * Success and timeout both post an IntPair event on the default EventBus. Other failures show a
 * toast and go to the crash report.
 */
package com.solvotia.wt.fund.presenter;

import android.content.Context;

import com.solvotia.wt.R;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.financial.model.bean.FinancialRedeemOrder;
import com.solvotia.wt.fund.api.RedeemApi;
import com.solvotia.wt.data.pair.IntPair;
import com.solvotia.wt.mvp.view.FinancialRedeemView;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.order.query.FundAccountRepository;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.net.ApiException;
import com.garrevio.common.utils.LogUtils;

import java.net.SocketTimeoutException;

/**
 * 类的用途：     赎回的presenter
 */

public class FundRedeemPresenter extends BasePresenter<FinancialRedeemView> {

  private String cashAccount = "";
  private RedeemApi model;

  /**
   * 赎回
   */
  public void confirmRedeem(Context context, String positionId, String redeemAmount,
      boolean isRetry) {
    if (model == null) {
      model = new RedeemApi();
    }
    // Cash account, position id, amount and retry flag go to the API unchanged, wrapped in
    // RxUtil's schedulers.
    addSubscription(model.redeemOrder(cashAccount, positionId, redeemAmount, isRetry)
        .compose(RxUtil.applySchedulers())
        .subscribe(new WaitingSubscriber<FinancialRedeemOrder>(context, true) {
          @Override
          public void onSuccess(FinancialRedeemOrder financialRedeemOrder) {
            // Posted before the view check, so other listeners learn of the redeem even after this
            // page is gone.
            org.greenrobot.eventbus.EventBus.getDefault().post(new IntPair(12, 1));
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            view.onRedeemSuccess(financialRedeemOrder);
          }

          // The view check comes first, so a failure after the page is gone posts no event and
          // sends no crash report.
          @Override
          public void onFailure(Throwable throwable) {
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            /**  超时的时候   */
            if (throwable instanceof SocketTimeoutException ||
                (throwable instanceof ApiException &&
                    ((ApiException) throwable).getCode() == 100007)) {
              // Socket timeouts and API code 100007 post the same event as a success and skip the
              // crash report.
              org.greenrobot.eventbus.EventBus.getDefault().post(new IntPair(12, 1));
              view.onRedeemTimeOut();
            } else {
              if (throwable instanceof ApiException) {
                String message = throwable.getMessage();
                LogUtils.error("tag_fund_redeem : confirmRedeemOrder failed by api-exceptio = " +
                    message);
                // The server message is shown as it is, with no fallback text when it is empty.
                ToastHelper.showToastText(throwable.getMessage());
                view.onRedeemOtherError();
              } else {
                LogUtils.error("tag_fund_redeem : confirmRedeemOrder failed by exceptio = " +
                    throwable.getMessage());
                ToastHelper.showToast(R.string.server_error);
                view.onRedeemOtherError();
              }
              CrashReport.postCatchedException(throwable);
            }
          }
        }));
  }

  /**
   * 加载资金账户
   */
  public void loadFundAccount(Context context) {
    addSubscription(FundAccountRepository.getFundAccount().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new WaitingSubscriber<FundAccountBean>(context) {
          @Override
          public void onSuccess(FundAccountBean bean) {
            if (bean != null) {
              cashAccount = bean.getCash_account();
            }
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            view.dismissWaiting();
          }

          @Override
          public void onFailure(Throwable e) {
            if (view != null) {
              view.dismissWaiting();
            }
            // The toast is shown even when the page is gone.
            ToastHelper.showToast(R.string.get_hs_fund_account_error);
          }
        }));
  }
}
