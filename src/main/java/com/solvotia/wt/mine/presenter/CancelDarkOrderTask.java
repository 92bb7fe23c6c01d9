/*
 * Runs a dark-order cancel once token verification calls onReady. It first calls onOrderEmpty on
 * the order view, then sends the entrust number and force flag to the dark trade API. The reply is
 * observed on the main thread by a dark cancel subscriber whose retry callback points back at this
 * task, and the subscription is registered with the presenter.
 */
package com.solvotia.wt.mine.presenter;

import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.trade.net.DarkTradeApi;

class CancelDarkOrderTask implements ReadyListener {

    final OrderPositionPresenter presenter;
    final String entrustNo;
    final boolean forceCancel;

    CancelDarkOrderTask(OrderPositionPresenter presenter, String entrustNo, boolean forceCancel) {
        this.presenter = presenter;
        this.entrustNo = entrustNo;
        this.forceCancel = forceCancel;
    }

    @Override
    public void onReady() {
        presenter.orderView.onOrderEmpty();

        rx.Subscription subscription = DarkTradeApi.getInstance().
                cancelOrder(entrustNo, this.forceCancel)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CancelDarkOrderSubscriber(this, presenter.context, new CancelDarkOrderRetryCallback(this)));
        presenter.addSubscription(subscription);
    }
}
