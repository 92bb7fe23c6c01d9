/*
 * Runs a normal order cancel once token verification calls onReady, holding the order, account and
 * token given to the presenter. It calls onOrderEmpty on the order view, sends the request,
 * observes the reply on the main thread through a cancel subscriber and registers the subscription
 * with the presenter.
 */
package com.solvotia.wt.mine.presenter;

import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.bean.Order;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.trade.net.TradeApi;

class CancelOrderTask implements ReadyListener {

    final OrderPositionPresenter presenter;
    final Order order;
    final FundAccountBean account;
    final String token;

    CancelOrderTask(OrderPositionPresenter presenter, Order order, FundAccountBean account,
                           String token) {
        this.presenter = presenter;
        this.order = order;
        this.account = account;
        this.token = token;
    }

    @Override
    public void onReady() {
        presenter.orderView.onOrderEmpty();

        // The cancel goes out through modifyOrder with the order and the account's cash account; a
        // null account throws here, before any request is made.
        rx.Subscription subscription = TradeApi.getInstance().modifyOrder(order, account.getCash_account(), token)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CancelOrderSubscriber(this, presenter.context, new CancelOrderRetryCallback(this)));
        presenter.addSubscription(subscription);
    }
}
