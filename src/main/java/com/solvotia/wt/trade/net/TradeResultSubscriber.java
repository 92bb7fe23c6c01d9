/*
 * TradeRequest subclass whose onNext and onErrorHandled do nothing, for callers that ignore
 * results and handled errors.
 */
package com.solvotia.wt.trade.net;

import android.content.Context;

public class TradeResultSubscriber<T> extends TradeRequest<T> {

    public TradeResultSubscriber(Context context) {
        super(context);
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onErrorHandled(Throwable e) {
    }
}
