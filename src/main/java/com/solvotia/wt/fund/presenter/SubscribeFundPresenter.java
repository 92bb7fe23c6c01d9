/*
 * Drives fund subscription. It resolves the user's cash account and the balance in one currency,
 * queries reservation info, submits or confirms subscription orders, and loads fund detail through
 * a nested FinancialDetailPresenter. The cashAccount field ties these together: fetchBalanceInfo
 * writes it while resolving the fund account, and the three order calls send whatever value it
 * holds. It is therefore null for those calls until a balance fetch has got that far. The three
 * order calls share one error classification that turns timeouts, insufficient balance and other
 * failures into separate SubscribeView callbacks.
 */
package com.solvotia.wt.fund.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.financial.model.bean.FinancialBasicOrder;
import com.solvotia.wt.financial.model.bean.ReservationBean;
import com.solvotia.wt.financial.model.bean.SubscribeFundSuccessBean;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.mvp.view.FinancialDetailView;
import com.solvotia.wt.mvp.view.SubscribeView;
import com.solvotia.wt.fund.api.FundSubscribeApi;
import com.solvotia.wt.order.query.FundAccountRepository;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.solvotia.wt.trade.model.bean.AssetBean.CurrencyFundInfosBean;
import com.solvotia.wt.trade.net.TradeApi;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.net.ApiException;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.utils.LogUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SubscribeFundPresenter extends BasePresenter<SubscribeView> {

    /**
     * Shared by the order and reservation calls and created by whichever of them runs first.
     */
    private FundSubscribeApi applyApi;
    /**
     * Created on the first fetchDetailInfo call and bound to that call's detail view.
     */
    private FinancialDetailPresenter detailPresenter;
    /**
     * Written inside fetchBalanceInfo's flatMap on the io thread; read by subscribeFund,
     * applyFundSubscription and renewFundSubscription.
     */
    private String cashAccount;

    public void subscribeFund(Context context, String orderNo, String fundName) {
        if (applyApi == null) applyApi = new FundSubscribeApi();
        // Confirms an existing order by its number against the current cashAccount;
        // RxUtil.applySchedulers supplies the threading for this chain.
        Subscription subscription = applyApi.confirmApplyOrder(cashAccount, orderNo)
                .compose(RxUtil.applySchedulers())
                .subscribe(new WaitingSubscriber<SubscribeFundSuccessBean>(context, true) {

                    @Override
                    public void onErrorHandled(Throwable throwable) {
                        super.onErrorHandled(throwable);
                        if (null == view)
                            return;
                        // The waiting state is dismissed before any branch below decides what to
                        // show.
                        view.dismissWaiting();
                        // A socket timeout and an ApiException with code 100007 both count as a
                        // timeout. That path returns before the crash report, so timeouts here are
                        // never posted.
                        if (throwable instanceof SocketTimeoutException || (throwable instanceof ApiException && ((ApiException) throwable).getCode() == 100007)) {
                            LogUtils.error("tag_fund_apply : produceApplyOrder timeout!");
                            view.onTimeOutException();
                            return;
                        } else if (throwable instanceof ApiException) {
                            ApiException exception = (ApiException) throwable;
                            // The ApiException message is parsed as JSON into a
                            // FinancialBasicOrder before the code is checked. It is parsed for
                            // every ApiException, although only code 100003 uses the order.
                            FinancialBasicOrder order = JsonUtils.fromJson(
                                    throwable.getMessage(),
                                    FinancialBasicOrder.class
                            );
                            if (exception.getCode() == 100003) {
                                LogUtils.error("tag_fund_apply : produceApplyOrder success, but balance not enough! message = " + exception.getMessage());
                                // For insufficient balance, the view gets this method's fundName
                                // together with the parsed order.
                                view.onBalanceNotEnough(fundName, order);
                            } else {
                                // Other ApiExceptions show the raw server message, while non-Api
                                // errors below show the generic server_error string.
                                view.onOtherException(throwable.getMessage());
                                LogUtils.error("tag_fund_apply : produceApplyOrder other api-exception = " + exception.getMessage());
                            }
                        } else {
                            LogUtils.error("tag_fund_apply : produceApplyOrder other exception = " + throwable.getMessage());
                            view.onOtherException(ResourceUtil.getString(R.string.server_error));
                        }
                        // The balance, other-Api and non-Api branches all reach this line, so each
                        // of them is posted to crash reporting.
                        CrashReport.postCatchedException(throwable);
                    }

                    @Override
                    public void onSuccess(SubscribeFundSuccessBean submitSuccess) {
                        if (null == view) return;
                        LogUtils.info("tag_fund_apply : produceApplyOrder success!");
                        view.subscribeFundSuccess(submitSuccess);
                    }
                });
        addSubscription(subscription);
    }

    public void applyFundSubscription(Context context, String fundCode, String amount, String planId, boolean isRetry) {
        if (applyApi == null) applyApi = new FundSubscribeApi();
        // Creates a new subscription order, sending fundCode, amount, planId and isRetry to the
        // Api with the current cashAccount.
        Subscription subscription = applyApi.subscribeFund(cashAccount, fundCode, amount, planId, isRetry)
                .compose(RxUtil.applySchedulers())
                .subscribe(new WaitingSubscriber<SubscribeFundSuccessBean>(context, true) {

                    @Override
                    public void onErrorHandled(Throwable throwable) {
                        super.onErrorHandled(throwable);
                        if (null == view)
                            return;
                        view.dismissWaiting();
                        // Same classification as subscribeFund. For example, ApiException code
                        // 100007 goes to onTimeOutException and skips crash reporting, code 100003
                        // goes to onBalanceNotEnough, and any other code shows its message.
                        if (throwable instanceof SocketTimeoutException || (throwable instanceof ApiException && ((ApiException) throwable).getCode() == 100007)) {
                            LogUtils.error("tag_fund_apply : produceApplyOrder timeout!");
                            view.onTimeOutException();
                            return;
                        } else if (throwable instanceof ApiException) {
                            ApiException exception = (ApiException) throwable;
                            FinancialBasicOrder order = JsonUtils.fromJson(
                                    throwable.getMessage(),
                                    FinancialBasicOrder.class
                            );
                            if (exception.getCode() == 100003) {
                                LogUtils.error("tag_fund_apply : produceApplyOrder success, but balance not enough! message = " + exception.getMessage());
                                // Here the requested amount string is passed with the parsed
                                // order.
                                view.onBalanceNotEnough(amount, order);
                            } else {
                                view.onOtherException(throwable.getMessage());
                                LogUtils.error("tag_fund_apply : produceApplyOrder other api-exception = " + exception.getMessage());
                            }
                        } else {
                            LogUtils.error("tag_fund_apply : produceApplyOrder other exception = " + throwable.getMessage());
                            view.onOtherException(ResourceUtil.getString(R.string.server_error));
                        }
                        CrashReport.postCatchedException(throwable);
                    }

                    @Override
                    public void onSuccess(SubscribeFundSuccessBean subscribeSuccess) {
                        if (null == view) return;
                        LogUtils.info("tag_fund_apply : produceApplyOrder success!");
                        view.subscribeFundSuccess(subscribeSuccess);
                    }
                });
        addSubscription(subscription);
    }

    public void fetchReservation(Context context, String fundCode) {
        if (null == applyApi) applyApi = new FundSubscribeApi();
        // The reservation lookup needs only the fund code and no cash account, so it doesn't
        // depend on fetchBalanceInfo.
        Subscription subscription = applyApi.queryReservation(fundCode)
                .compose(RxUtil.applySchedulers())
                .subscribe(new WaitingSubscriber<ReservationBean>(context, true) {
                    @Override
                    public void onErrorHandled(Throwable throwable) {
                        super.onErrorHandled(throwable);
                        if (null == view) return;
                        view.dismissWaiting();
                        // The raw throwable is handed to the view to turn into a message; failures
                        // reach crash reporting only while a view is attached.
                        view.fetchReservationException(throwable);
                        CrashReport.postCatchedException(throwable);
                    }

                    @Override
                    public void onSuccess(ReservationBean bean) {
                        if (null == view) return;
                        LogUtils.info("tag_fund_apply : produceApplyOrder success!");
                        view.fetchReservationSuccess(bean);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 获取详情信息，内部使用FinancialDetailPresenter
     *
     * @param context      context
     * @param detailView   详情view
     * @param fundCode     基金编码
     */
    public void fetchDetailInfo(Context context, FinancialDetailView detailView, String fundCode) {
        // The view is bound only when the nested presenter is created, so a later call with a
        // different detailView still reports to the first one. The nested presenter keeps its own
        // subscriptions; this presenter's addSubscription list doesn't hold them.
        if (null == detailPresenter) {
            detailPresenter = new FinancialDetailPresenter();
            detailPresenter.view = detailView;
        }
        detailPresenter.fetchDetailInfo(context, fundCode);
    }

    /**
     * 获取余额信息
     *
     * @param context      context
     * @param currencyName 币种名称
     */
    public void fetchBalanceInfo(Context context, String currencyName) {
        // The chain resolves the fund account, then the asset info for its cash account, then the
        // currency list, then the one entry matching currencyName. It runs on io and delivers the
        // result on the main thread.
        Subscription subscription = FundAccountRepository.getFundAccount()
                .flatMap(new Func1<FundAccountBean, Observable<AssetBean>>() {
                    @Override
                    public Observable<AssetBean> call(FundAccountBean bean) {
                        // Stores the cash account for the later order calls before the asset
                        // request is made.
                        cashAccount = bean.getCash_account();
                        return TradeApi.getInstance().getAssetInfo(cashAccount);
                    }
                }).map(new Func1<AssetBean, List<CurrencyFundInfosBean>>() {
                    @Override
                    public List<CurrencyFundInfosBean> call(AssetBean bean) {
                        // A null asset bean becomes an empty list, so the next step takes its
                        // no-match path.
                        return null != bean ? bean.getCurrencyFundInfos() : new ArrayList<CurrencyFundInfosBean>();
                    }
                }).map(new Func1<List<CurrencyFundInfosBean>, CurrencyFundInfosBean>() {
                    @Override
                    public CurrencyFundInfosBean call(List<CurrencyFundInfosBean> list) {
                        // Each entry's money type is turned into a code by TradeFormatter and
                        // compared with currencyName. The first match wins, so of two entries with
                        // the same code the earlier one is returned.
                        if (ListUtils.isNotEmpty(list)) {
                            for (CurrencyFundInfosBean bean : list) {
                                if (TextUtils.equals(
                                        currencyName,
                                        TradeFormatter.toCurrencyCode(bean.getMoneyType())
                                )) {
                                    return bean;
                                }
                            }
                        }
                        // When nothing matches, or isNotEmpty reports no entries, a new blank bean
                        // is emitted. The view then gets onBalanceInfoSuccess with empty data
                        // rather than a failure.
                        return new CurrencyFundInfosBean();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WaitingSubscriber<CurrencyFundInfosBean>(context) {
                    @Override
                    public void onErrorHandled(Throwable throwable) {
                        super.onErrorHandled(throwable);
                        // Only failures of the chain itself, such as the account or asset request,
                        // reach this callback.
                        if (null != view) view.onBalanceInfoFailed();
                    }

                    @Override
                    public void onSuccess(CurrencyFundInfosBean bean) {
                        if (null != view) view.onBalanceInfoSuccess(bean);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 续费基金申购
     */

    public void renewFundSubscription(Context context, String fundCode, String amount,
                                      String planId, boolean isRetry) {

        if (applyApi == null) applyApi = new FundSubscribeApi();
        // Calls subscribeFundV2 with the same arguments and the same error handling as
        // applyFundSubscription; cashAccount again comes from an earlier fetchBalanceInfo.
        Subscription subscription = applyApi.subscribeFundV2(cashAccount, fundCode, amount, planId, isRetry)
                .compose(RxUtil.applySchedulers())
                .subscribe(new WaitingSubscriber<SubscribeFundSuccessBean>(context, true) {
                    @Override
                    public void onErrorHandled(Throwable throwable) {
                        super.onErrorHandled(throwable);
                        if (null == view) return;
                        view.dismissWaiting();
                        if (throwable instanceof SocketTimeoutException
                                || (throwable instanceof ApiException
                                && ((ApiException) throwable).getCode() == 100007)) {
                            LogUtils.error("tag_fund_apply : produceApplyOrder timeout!");
                            view.onTimeOutException();
                            return;
                        } else if (throwable instanceof ApiException) {
                            ApiException exception = (ApiException) throwable;
                            FinancialBasicOrder order = JsonUtils.fromJson(throwable.getMessage(), FinancialBasicOrder.class);
                            if (exception.getCode() == 100003) {
                                LogUtils.error("tag_fund_apply : produceApplyOrder success, but balance not enough! message = " + exception.getMessage());
                                // Passes the amount with the parsed order, as
                                // applyFundSubscription does.
                                view.onBalanceNotEnough(amount, order);
                            } else {
                                view.onOtherException(throwable.getMessage());
                                LogUtils.error("tag_fund_apply : produceApplyOrder other api-exception = " + exception.getMessage());
                            }
                        } else {
                            LogUtils.error("tag_fund_apply : produceApplyOrder other exception = " + throwable.getMessage());
                            view.onOtherException(ResourceUtil.getString(R.string.server_error));
                        }
                        // As in the other order calls, only the timeout path returns before this
                        // crash report.
                        CrashReport.postCatchedException(throwable);
                    }


                    @Override
                    public void onSuccess(SubscribeFundSuccessBean subscribeSuccess) {
                        if (null == view) return;
                        LogUtils.info("tag_fund_apply : produceApplyOrder success!");
                        view.subscribeFundSuccess(subscribeSuccess);
                    }
                });
        addSubscription(subscription);
    }
}
