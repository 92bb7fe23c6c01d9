/*
 * Keeps a page's requests in one composite subscription and forwards waiting and state calls to
 * the page's WaitingView, ignoring them once the page is gone. The page sets view and waitingView
 * and adds requests while it is alive. On destruction, detach unsubscribes them all and clears
 * both references.
 */
package com.garrevio.common.baseclass;

import com.garrevio.common.ui.stateview.IStateView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A presenter: its page (view) and the page's waiting dialog and state (waitingView) are set by
 * the page that creates it. Requests are kept as subscriptions and end when the page detaches.
 */
public class BasePresenter<V> {

    /** The page, or null once it is gone. */
    public V view;

    /** The page's waiting dialog and state, or null. */
    public WaitingView waitingView;

    private CompositeSubscription subscriptions;

    public void addSubscription(Subscription subscription) {
        // A null subscription is ignored; the composite is made on first use.
        if (subscription == null) {
            return;
        }
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /** Shows the waiting dialog while the request runs; the subscriber dismisses it. */
    public void requestWithWaiting(Subscription subscription) {
        // A subscription that is already unsubscribed, such as one that finished at once, shows no
        // dialog.
        if (waitingView != null && subscription != null && !subscription.isUnsubscribed()) {
            waitingView.showWaiting(null, true);
        }
        addSubscription(subscription);
    }

    public void dismissWaiting() {
        if (waitingView != null) {
            waitingView.dismissWaiting();
        }
    }

    public void setState(IStateView.ViewState state) {
        if (waitingView != null) {
            waitingView.setState(state);
        }
    }

    /** Ends the running requests and forgets the page. */
    public void detach() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            // Dropping the unsubscribed composite means a later addSubscription starts a new one,
            // instead of adding to it and being unsubscribed at once.
            subscriptions = null;
        }
        view = null;
        waitingView = null;
    }

    /** The page is destroyed: detaches, then {@link #onDestroy()}. */
    public void destroy() {
        detach();
        onDestroy();
    }

    public void onDestroy() {
    }
}
