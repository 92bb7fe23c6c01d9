/*
 * Drives the US market screen by fetching the US market index and the US rank lists on the main
 * thread and passing them to a UsMarketView. Tip loading is delegated to a TipPresenter built
 * around a separate TipView. onDestroy runs the base teardown and then the tip presenter's,
 * because that presenter registers its own subscriptions.
 */
package com.solvotia.wt.quotation.presenter;

import android.content.Context;

import com.solvotia.wt.home.view.TipView;
import com.solvotia.wt.home.view.UsMarketView;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.MarketIndexBean;
import com.solvotia.wt.main.bean.MarketRankUSBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.LogUtils;

import rx.android.schedulers.AndroidSchedulers;

public class UsQuotationPresenter extends BasePresenter {
    private UsMarketView view;
    private TipPresenter tipPresenter;

    public UsQuotationPresenter(UsMarketView view, TipView tipView) {
        this.view = view;
        tipPresenter = new TipPresenter(tipView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tipPresenter.onDestroy();
    }

    public void loadMarketIndex() {
        addSubscription(QuotationClient.getInstance().fetchMarketIndex(MarketType.US)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<MarketIndexBean>() {

                    @Override
                    public void onSuccess(MarketIndexBean data) {
                        if (view == null) {
                            return;
                        }
                        // showLoading is called before the index is shown, and the error path does
                        // the same before showError.
                        view.showLoading();
                        view.showIndex(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ReportingSubscriber's own onError runs before the view is updated; the
                        // error is then also logged through LogUtils.
                        super.onError(e);
                        if (view == null) {
                            return;
                        }
                        view.showLoading();
                        view.showError(e);
                        LogUtils.logError(e, e.getMessage());
                    }
                }));
    }

    public void loadMarketRank() {
        // Only onSuccess is overridden, so failures take ReportingSubscriber's default onError.
        addSubscription(QuotationClient.getInstance()
                .fetchMarketRankUS()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<MarketRankUSBean>() {

                    @Override
                    public void onSuccess(MarketRankUSBean data) {
                        if (view == null) {
                            return;
                        }
                        view.showUsRank(data);
                    }
                }));
    }

    public void loadTip(Context context, String type) {
        tipPresenter.loadTip(context, type);
    }
}
