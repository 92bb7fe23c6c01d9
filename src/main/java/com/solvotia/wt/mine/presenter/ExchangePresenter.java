/*
 * Drives a currency exchange screen: it fetches an exchange rate for a currency pair, gathers the
 * fund info lists of one or more fund accounts into one map, and submits an exchange order,
 * reporting each outcome to the FundView. Fund info requests are not sent one by one. Each account
 * passed to getMoneyTypeList queues an observable in pendingRequests, and the completion callback
 * then zips every queued observable and hands the combined map to the view. That list is state
 * shared between the queueing and zipping steps, and it is emptied only after a successful zip.
 * All results are observed on the Android main thread before the view is touched, and failures are
 * logged locally and reported to Bugly.
 */
package com.solvotia.wt.mine.presenter;

import android.content.Context;

import com.solvotia.wt.asset.event.PlaceholderBean;
import com.solvotia.wt.barite.net.BariteService;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.ExchangeBean;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.bean.FundInfoBean;
import com.solvotia.wt.main.bean.RateBean;
import com.solvotia.wt.mine.view.FundView;
import com.solvotia.wt.trade.net.TradeApi;
import com.solvotia.wt.trade.net.TradeRequest;
import com.solvotia.wt.trade.net.asset.AssetManager;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.net.ApiException;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.ListUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangePresenter extends BasePresenter<FundView> {
    //Zip操作，在getMoneyTypeList()和onFinish()之间，添加request
    private List<rx.Observable<List<FundInfoBean>>> pendingRequests = new ArrayList<>();

    /**
     *
     * @param fromMoneyType    转出币种
     * @param toMoneyType      转入币种
     */
    public void getExchangeRate(Context context, String fromMoneyType, String toMoneyType) {
        LogUtils.info("tag_trade_exchange : getExchangeRate send request,fromCurrency=" + fromMoneyType + " toCurrency=" + toMoneyType);
        // The response is switched to the main thread because both callbacks call into the view.
        // The subscription is registered through addSubscription, like every request in this
        // presenter.
        addSubscription(TradeApi.getInstance()
                .getExchangeRate(fromMoneyType, toMoneyType)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequest<RateBean>(context) {

                    @Override
                    public void onSuccess(RateBean rateBean) {
                        // Progress is dismissed before the null check, so a null RateBean ends the
                        // loading state without showing either a rate or an error.
                        view.dismissProgress();
                        LogUtils
                                .info("tag_trade_exchange : getExchangeRate response success");
                        if (rateBean != null) {
                            view.showRate(rateBean);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // On failure the view gets showRateError with no payload. The throwable is
                        // then logged and posted to Bugly as a caught exception; it is not
                        // rethrown.
                        view.dismissProgress();
                        view.showRateError();
                        LogUtils.error(throwable,
                                "tag_trade_exchange : getExchangeRate response error-" + throwable
                                        .getMessage());
                        BuglyLog.e("tag_trade_exchange : (getExchangeRate)", throwable.getMessage());
                        CrashReport.postCatchedException(throwable);
                    }
                }));
    }

    /**
     * Wraps one FundAccountBean in Observable.just. As the existing comments describe, onSuccess
     * queues its fund info request and onFinish then runs zipMoneyTypeLists over everything queued
     * so far. A null account queues nothing but still triggers the zip of any requests queued
     * earlier.
     */
    public void getMoneyTypeList(FundAccountBean fundAccountBean) {
        LogUtils.info("tag_trade_exchange : getMoneyTypeList send request");
        addSubscription(
                rx.Observable.just(fundAccountBean
                ).subscribe(new ReportingSubscriber<FundAccountBean>() {
                    //在onFinish()之前，通过getMoneyTypeList()添加多个request
                    //然后，通过zipMoneyTypeLists()，将request进行Zip操作
                    @Override
                    public void onFinish() {
                        LogUtils.info(
                                "tag_trade_exchange : getMoneyTypeList (from) onCompleted, prepare to zip Observables");
                        zipMoneyTypeLists();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(e,
                                "tag_trade_exchange : getMoneyTypeList (from) onError-" + e
                                        .getMessage());
                        BuglyLog.e("tag_trade_exchange : (getMoneyTypeList from)",
                                e.getMessage());
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onSuccess(final FundAccountBean fundAccount) {
                        // Fallback stream for the request below: if the fund info request fails,
                        // this empty list is emitted instead. One failing account therefore never
                        // makes the whole zip fail.
                        rx.Observable<List<FundInfoBean>> emptyResult = rx.Observable.just(new ArrayList<FundInfoBean>());
                        if (fundAccount != null) {
                            LogUtils.info(
                                    "tag_trade_exchange : getMoneyTypeList (from) onNexe_fundaccount="
                                            + fundAccount.getCash_account());
                            // The account's cash account and cash account type select the fund
                            // info list; the third argument is passed exactly as given.
                            rx.Observable<List<FundInfoBean>> result =
                                    TradeApi.getInstance().getFundInfoList(fundAccount.getCash_account(), fundAccount.getCash_account_type(), "")
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .map(
                                                    new rx.functions.Func1<List<FundInfoBean>, List<FundInfoBean>>() {
                                                        @Override
                                                        public List<FundInfoBean> call(
                                                                List<FundInfoBean> fundInfos) {
                                                            // A null or empty list is replaced by a new empty
                                                            // list. The zip step skips empty lists, so such an
                                                            // account is absent from the final map.
                                                            if (ListUtils
                                                                    .isNotEmpty(fundInfos)) {
                                                                // Each entry is stamped with the cash account
                                                                // because the zip step keys the map by the first
                                                                // entry's fund account. For example, a list fetched
                                                                // for account A becomes results[A].
                                                                for (FundInfoBean infoBean : fundInfos) {
                                                                    infoBean.setFund_account(
                                                                            fundAccount.getCash_account());
                                                                }
                                                                return fundInfos;
                                                            } else {
                                                                return new ArrayList<>();
                                                            }
                                                        }
                                                    }
                                            ).onErrorResumeNext(emptyResult);
                            // Only queued here; nothing is subscribed until zipMoneyTypeLists zips
                            // the list.
                            pendingRequests.add(result);
                        }
                    }
                })
        );
    }

   // Zip操作，在getMoneyTypeList()和onFinish()之间
  // 将多个Observable的结果，zip成Map<fundAccount, List<FundInfoBean>>
    private void zipMoneyTypeLists() {
        // Observable.zip subscribes to every queued request. It calls the FuncN once, with one
        // argument per request in queue order, after each request has emitted its list.
        addSubscription(
                rx.Observable.zip(pendingRequests,
                        new rx.functions.FuncN<Map<String, List<FundInfoBean>>>() {
                            @Override
                            public Map<String, List<FundInfoBean>> call(Object... args) {
                                Map<String, List<FundInfoBean>> results = new HashMap<>();
                                for (Object arg : args) {
                                    // Each argument is the List<FundInfoBean> produced by one
                                    // queued request, hence the unchecked cast.
                                    List<FundInfoBean> listBean = (List<FundInfoBean>) arg;
                                    if (ListUtils.isNotEmpty(listBean)) {
                                        // The map is keyed by the first entry's fund account. Two
                                        // lists for the same account overwrite each other, and the
                                        // later one in queue order wins. The HashMap does not keep
                                        // queue order.
                                        results.put(listBean.get(0).getFund_account(), listBean);
                                    }
                                }
                                return results;
                            }
                        }
                ).subscribe(new ReportingSubscriber<Map<String, List<FundInfoBean>>>() {
                    @Override
                    public void onSuccess(Map<String, List<FundInfoBean>> result) {
                        LogUtils.info(
                                "tag_trade_exchange : getMoneyTypeList (zip) success");
                        view.showFundInfo(result);
                        // The queue is cleared only here, after the view has the map. On the error
                        // path the queued requests stay, and they are zipped again on the next
                        // getMoneyTypeList call.
                        pendingRequests.clear();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils
                                .error(e, "tag_trade_exchange : getMoneyTypeList (zip) error-" + e
                                        .getMessage());
                        BuglyLog.e("tag_trade_exchange : (getMoneyTypeList zip)", e.getMessage());
                        CrashReport.postCatchedException(e);
                        // An error here ends the loading state without calling showFundInfo.
                        view.dismissProgress();
                    }
                })
        );
    }


    /**
     * 兑换指令
     *
     * @param context   当前Activity
     * @param exchangeReq 兑换参数
     */
    public void doExchange(Context context, ExchangeBean exchangeReq) {
        // Submits the exchange through BariteService. The WaitingSubscriber is built with the
        // context and a true flag, and results are observed on the main thread.
        addSubscription(
                BariteService.getInstance()
                        .exchangeFunds(exchangeReq)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new WaitingSubscriber<Object>(context, true) {

                            @Override
                            public void onSuccess(Object result) {
                                // Before the view is updated, a PlaceholderBean is posted on the
                                // event bus and AssetManager reloads assets with false, so bus
                                // listeners learn that the exchange went through.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new PlaceholderBean());
                                AssetManager.getInstance().loadAssets(false);
                                view.dismissProgress();
                                LogUtils.info(
                                        "tag_trade_exchange : doExchange response success");
                                view.showNoFundData();
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // A socket timeout posts the same PlaceholderBean as a success
                                // does, since the client cannot tell whether the exchange was
                                // carried out. Other failures post nothing.
                                if (e instanceof SocketTimeoutException) {
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new PlaceholderBean());
                                }
                                view.dismissProgress();
                                LogUtils.error(e,
                                        "tag_trade_exchange : doExchange response error-" + e
                                                .getMessage());
                                BuglyLog.e("tag_trade_exchange : (doExchange)", e.getMessage());
                                CrashReport.postCatchedException(e);
                                // Only an ApiException supplies the code and message for
                                // showError. Any other failure just dismisses progress and is
                                // logged.
                                if (e instanceof ApiException) {
                                    ApiException apiException = (ApiException) e;
                                    String msg = apiException.getMessage();
                                    int code = apiException.getCode();
                                    view.showError(code, msg);
                                }
                            }
                        })
        );
    }

}
