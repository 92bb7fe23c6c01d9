/*
 * Drives the Hong Kong market screen by fetching the HK market index, the HK rank lists and the
 * first page of IPO entries, and forwarding each to an HkMarketView. Tip messages go through a
 * TipPresenter built in the constructor around a separate TipView. The index and rank results are
 * observed on the main thread; the IPO request has no observeOn here.
 */
package com.solvotia.wt.quotation.presenter;

import android.content.Context;
import android.util.Log;

import com.solvotia.wt.home.view.HkMarketView;
import com.solvotia.wt.home.view.TipView;
import com.solvotia.wt.ipo.model.bean.IpoInfoBean;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.MarketIndexBean;
import com.solvotia.wt.main.bean.MarketRankHKBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.solvotia.wt.api.ApiSubscriber;
import com.solvotia.wt.api.SecurityApiClient;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.LogUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class HkQuotationPresenter extends BasePresenter {
    private HkMarketView view;
    private TipPresenter tipPresenter;

    public HkQuotationPresenter(HkMarketView view, TipView tipView) {
        this.view = view;
        tipPresenter = new TipPresenter(tipView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy because the tip presenter registers its subscriptions with
        // itself rather than with this presenter, so it needs its own onDestroy call.
        tipPresenter.onDestroy();
    }

    public void loadMarketIndex() {
        addSubscription(QuotationClient.getInstance().fetchMarketIndex(MarketType.HK)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<MarketIndexBean>() {

                    @Override
                    public void onSuccess(MarketIndexBean data) {
                        if (view == null) {
                            return;
                        }
                        // showLoading is called on success and on error alike, before the index or
                        // the error is handed to the view.
                        view.showLoading();
                        view.showIndex(data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // super.onError runs first so ReportingSubscriber's own handling happens
                        // before the view is updated; the error is then shown and also written
                        // through LogUtils.
                        super.onError(throwable);
                        if (view == null) {
                            return;
                        }
                        view.showLoading();
                        Log.e("getFristLoad", "refreshData: " + throwable.getMessage() + "code:");
                        view.showError(throwable);
                        LogUtils.logError(throwable, throwable.getMessage());
                    }
                }));
    }

    public void loadMarketRank() {
        // Only onSuccess is overridden, so failures take ReportingSubscriber's default onError.
        addSubscription(QuotationClient.getInstance()
                .fetchMarketRankHK()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<MarketRankHKBean>() {

                    @Override
                    public void onSuccess(MarketRankHKBean data) {
                        if (view == null) {
                            return;
                        }
                        view.showHkRank(data);
                    }

                }));
    }

    public void loadIpoList(Context context) {
        // Requests page 1 with 20 entries. An empty list only hides the loading indicator and a
        // non-empty list goes to showIpoList; errors arrive in onErrorHandled and also just hide
        // loading.
        addSubscription(SecurityApiClient.getInstance().getIpoInfoPage(1, 20)
                .subscribe(new ApiSubscriber<List<IpoInfoBean>>(context, true) {
                    @Override
                    public void onErrorHandled(Throwable e) {
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(List<IpoInfoBean> ipoinfoBeans) {
                        if (ipoinfoBeans.size() == 0) {
                            view.hideLoading();
                        } else {
                            view.showIpoList(ipoinfoBeans);
                        }

                    }
                }));
    }

    public void loadTip(Context context, String type) {
        tipPresenter.loadTip(context, type);
    }
}
