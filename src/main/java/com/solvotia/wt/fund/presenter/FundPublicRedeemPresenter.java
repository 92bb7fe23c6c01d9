/*
 * Drives redemption of a public fund: it loads the fund detail, loads the user's cash account and
 * sends the redeem order. loadFundAccount stores the cash account in a field that redeemFund
 * reads, so it needs to succeed before a redeem; until then the field keeps its empty initial
 * value. A success or a timeout posts an IntPair event on the default EventBus. Other failures
 * show a toast and go to the crash report.
 */
package com.solvotia.wt.fund.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.financial.model.bean.FundApplyOrder;
import com.solvotia.wt.financial.model.bean.FundPublicDetailResult;
import com.solvotia.wt.fund.api.FundApplyApi;
import com.solvotia.wt.fund.api.PublicDetailApi;
import com.solvotia.wt.data.pair.IntPair;
import com.solvotia.wt.mvp.view.FundPublicRedeemView;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.order.query.FundAccountRepository;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.net.ApiException;
import com.garrevio.common.utils.LogUtils;

import java.net.SocketTimeoutException;

/**
 * 公募基金赎回presenter
 */
public class FundPublicRedeemPresenter extends BasePresenter<FundPublicRedeemView> {

  private PublicDetailApi detailModel;
  private FundApplyApi model;
  /**
   * Filled only by a successful loadFundAccount that returns a non-null bean; a failed or null
   * load leaves the last value in place.
   */
  private String cashAccount = "";

  public FundPublicRedeemPresenter() {
    detailModel = new PublicDetailApi();
  }

  /**
   * 加载购买详情
   */
  public void loadFundDetail(Context context, String fundCode) {
    addSubscription(detailModel.getPublicDetail(fundCode)
        .subscribe(new WaitingSubscriber<FundPublicDetailResult>(context) {
          @Override
          public void onSuccess(FundPublicDetailResult fundPublicDetailInfo) {
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            view.onDetailInfo(fundPublicDetailInfo);
          }

          // super.onFailure is not called. The crash report is posted whether or not the page is
          // still attached.
          @Override
          public void onFailure(Throwable e) {
            if (view != null) {
              view.onDetailInfoError(e);
            }
            CrashReport.postCatchedException(e);
          }
        }));
  }

  /**
   * 赎回
   */
  public void redeemFund(Context context, String fundCode, String applyAmount, String dividendType,
      String currency, boolean isRetry) {
    if (model == null) {
      model = new FundApplyApi();
    }
    // A redeem goes through FundApplyApi.applyOrder.
    addSubscription(model.applyOrder(cashAccount, fundCode, applyAmount, dividendType, currency,
        isRetry).compose(RxUtil.applySchedulers())
        .subscribe(new WaitingSubscriber<FundApplyOrder>(context, true) {
          // The event is posted before the view check, so listeners hear of the redeem even after
          // the page is gone.
          @Override
          public void onSuccess(FundApplyOrder fundRedeemInfo) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new IntPair(11, 1));
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            view.onRedeemSuccess(fundRedeemInfo);
          }

          // The view check comes first here, so once the page is gone not even the timeout event
          // is posted.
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
              // A socket timeout or API code 100007 counts as a timeout: the same event as on
              // success is posted, and no crash report is sent.
              org.greenrobot.eventbus.EventBus.getDefault().post(new IntPair(11, 1));
              view.onRedeemTimeOut();
            } else {
              if (throwable instanceof ApiException) {
                String message = throwable.getMessage();
                LogUtils.error("tag_fund_redeem : confirmRedeemOrder failed by api-exceptio = "
                    + message);
                view.onRedeemOtherError();
                // The server's message is shown as the toast when present; an empty or null
                // message falls back to redeem_fail.
                if (TextUtils.isEmpty(message)) {
                  ToastHelper.showToastText(ResourceUtil.getString(R.string.redeem_fail));
                } else {
                  ToastHelper.showToastText(throwable.getMessage());
                }
              } else {
                LogUtils.error(
                    "tag_fund_redeem : confirmRedeemOrder failed by exceptio = " + throwable
                        .getMessage());
                view.onRedeemOtherError();
                // Errors that are not an ApiException always show the generic server_error toast.
                ToastHelper.showToast(R.string.server_error);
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
            view.resetRefreshStatus();
          }

          @Override
          public void onFailure(Throwable e) {
            if (view != null) {
              view.dismissWaiting();
              view.resetRefreshStatus();
            }
            // The error toast is shown even when the page is gone, because it sits outside the
            // view check.
            ToastHelper.showToast(R.string.get_hs_fund_account_error);
          }
        }));
  }
}
