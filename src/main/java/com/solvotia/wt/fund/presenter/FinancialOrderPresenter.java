/*
 * Asks the Api for one page of fund orders and fills a ListDataView with it, but only when there
 * is a login session and the account is opened. If either check fails, no request is made and no
 * view callback fires.
 */
package com.solvotia.wt.fund.presenter;

import android.content.Context;

import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.financial.model.bean.FinancialOrder;
import com.solvotia.wt.fund.api.OrderListApi;
import com.solvotia.wt.main.util.AccountHelper;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.baseclass.ListDataView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads one page of the fund order list.
 */
public class FinancialOrderPresenter extends BasePresenter<ListDataView> {

    private OrderListApi orderApi = new OrderListApi();

    public void fetchFinancialOrder(Context context, int page) {
        if (AccountHelper.hasLoginSession() && AccountHelper.isAccountOpened()) {
            // The request runs on the io scheduler, and its callbacks arrive on the Android main
            // thread, where the view is touched.
            Subscription subscription = orderApi.getOrders(page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new WaitingSubscriber<FinancialOrder>(context) {
                        @Override
                        public void onErrorHandled(Throwable throwable) {
                            super.onErrorHandled(throwable);
                            ListDataView dataView = view;
                            if (dataView == null) return;
                            view.onRefreshFailed(throwable);
                        }

                        @Override
                        public void onSuccess(FinancialOrder order) {
                            ListDataView dataView = view;
                            if (dataView == null) return;
                            // The page argument reaches the Api unchanged, and only the data field
                            // of the response is handed to the view.
                            view.onRefreshSuccess(order.data);
                        }
                    });
            addSubscription(subscription);
        }
    }

}
