/*
 * Loads constituent stocks for a market, type and deviation code and feeds them to a StockListView
 * on the main thread. firstId drives paging: empty means a first load that replaces the list,
 * otherwise the returned page is appended.
 */
package com.solvotia.wt.quotation.presenter;

import android.text.TextUtils;

import com.solvotia.wt.home.view.StockListView;
import com.solvotia.wt.main.bean.StkBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.solvotia.wt.quotation.net.QuotationRequest;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.CollectionUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class StockListPresenter extends BasePresenter<StockListView> {

    public void loadStockList(MarketType market, int type, String deviationCode, final String firstId) {
        addSubscription(QuotationClient.getInstance().fetchConstituents(market, type, deviationCode, firstId, 50)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<List<StkBean>>(true) {

                    @Override
                    public void onErrorHandled(Throwable throwable) {
                        if (view == null) {
                            return;
                        }
                        // Any failure shows the empty state, whether it happens on the first load
                        // or while paging.
                        view.showEmpty();
                    }

                    @Override
                    public void onSuccess(List<StkBean> data) {
                        if (view == null) {
                            return;
                        }
                        // Both null and "" count as a first load.
                        if (TextUtils.isEmpty(firstId)) {// 如果是第一次加载
                            if (!CollectionUtils.isEmpty(data)) {
                                view.showStockList(data);
                            } else {
                                // An empty first page shows retry rather than empty, the reverse
                                // of the error branch above.
                                view.showRetry();
                            }
                        } else {
                            if (!CollectionUtils.isEmpty(data)) {
                                view.appendStockList(data);
                            } else {
                                // An empty follow-up page only hides the loading indicator.
                                view.hideLoading();
                            }
                        }
                    }

                }));
    }

}
