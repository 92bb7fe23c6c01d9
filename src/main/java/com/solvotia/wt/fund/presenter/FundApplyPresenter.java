/*
 * Drives fund subscription: it loads the fund's public detail, reads the available balance from
 * AssetManager and places the subscription order. The order result is split into success, a
 * timeout case, a balance case and other errors, each with its own view callback. Every failure
 * except the timeout case is also reported to Bugly. The detail API is created in the constructor,
 * and the order API on the first applyFund.
 */
package com.solvotia.wt.fund.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.financial.model.bean.FinancialBasicOrder;
import com.solvotia.wt.financial.model.bean.FundApplyOrder;
import com.solvotia.wt.financial.model.bean.FundPublicDetailResult;
import com.solvotia.wt.fund.api.FundApplyV2Api;
import com.solvotia.wt.fund.api.PublicDetailApi;
import com.solvotia.wt.mvp.view.FundApplyView;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.trade.net.asset.AssetManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.net.ApiException;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.LogUtils;

import java.net.SocketTimeoutException;

/**
 * 基金申购的presenter
 */

public class FundApplyPresenter extends BasePresenter<FundApplyView> {

  private PublicDetailApi detailModel;
  private FundApplyV2Api model;

  public FundApplyPresenter() {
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

          // This callback overrides onError rather than onFailure. It calls the parent first and
          // then hands the error to the view.
          @Override
          public void onError(Throwable e) {
            super.onError(e);
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            view.onDetailInfoError(e);
          }
        }));
  }

  /**
   * 获取可用余额
   */
  public void queryBalance(String orderCode) {
    // Read synchronously from AssetManager, with no subscription here. A null or empty string
    // counts as no balance and calls onBalanceInfoFailed.
    String balance = AssetManager.getInstance().getEnableFrozenBalance(orderCode);
    if (!TextUtils.isEmpty(balance)) {
      if (view != null) {
        view.onBalanceInfoSuccess(balance);
      }
    } else {
      if (view != null) {
        view.onBalanceInfoFailed();
      }
    }
  }

  /**
   * 申购
   */
  public void applyFund(Context context, String fundCode, String applyAmount, String payCurrency,
      String rate, String dividendType, boolean isRetry) {
    if (model == null) {
      model = new FundApplyV2Api();
    }
    // getFundAccount() is dereferenced here, so it must not return null. The remaining arguments
    // go to the API unchanged.
    addSubscription(model.applyOrder(
        AssetManager.getInstance().getFundAccount().getCash_account(),
        fundCode, applyAmount, payCurrency,rate, dividendType,isRetry)
        .compose(RxUtil.applySchedulers())
        .subscribe(new WaitingSubscriber<FundApplyOrder>(context, true) {
          @Override
          public void onSuccess(FundApplyOrder fundApplyInfo) {
            if (view != null) {
              LogUtils.info("tag_fund_apply : produceApplyOrder success!");
              view.dismissWaiting();
              view.applyFundSuccess(fundApplyInfo);
            }
          }

          @Override
          public void onFailure(Throwable e) {
            super.onFailure(e);
            /**此页面处于销毁状态*/
            if (view == null) {
              return;
            }
            view.dismissWaiting();
            // A socket timeout and API code 100007 are both handled as a timeout: the view gets
            // onTimeOutException, and nothing goes to the crash report.
            if (e instanceof SocketTimeoutException
                || (e instanceof ApiException &&
                ((ApiException) e).getCode() == 100007)) {
              LogUtils.error("tag_fund_apply : produceApplyOrder timeout!");
              view.onTimeOutException();
            } else {
              if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                // The message of every ApiException is parsed as a FinancialBasicOrder before the
                // code is checked. The parsed order is only used for code 100003, where the view
                // gets it together with the requested amount.
                FinancialBasicOrder basicOrder =
                    JsonUtils.fromJson(e.getMessage(), FinancialBasicOrder.class);
                if (apiException.getCode() == 100003) {
                  LogUtils.error(
                      "tag_fund_apply : produceApplyOrder success, but balance not enough! message = "
                          + apiException.getMessage());
                  view.onBalanceNotEnough(applyAmount, basicOrder);
                } else {
                  view.onOtherException(e.getMessage());
                  LogUtils.error("tag_fund_apply : produceApplyOrder other api-exception = "
                      + apiException.getMessage());
                }
              } else {
                LogUtils.error("tag_fund_apply : produceApplyOrder other exception = " + e.getMessage());
                // Errors that are not an ApiException show the generic server_error string instead
                // of their own message.
                view.onOtherException(ResourceUtil.getString(R.string.server_error));
              }
              CrashReport.postCatchedException(e);
            }
          }
        }));
  }
}
