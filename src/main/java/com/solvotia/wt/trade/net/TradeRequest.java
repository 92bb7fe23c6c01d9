/*
 * Base subscriber for trade calls: every constructor forwards to ErrorHandlingSubscriber, and the
 * class marks its requests with the trade request tag.
 */
package com.solvotia.wt.trade.net;

import android.content.Context;

import com.solvotia.wt.main.ErrorHandlingSubscriber;
import com.solvotia.wt.main.constant.ApiConstants;

/**
 * 交易请求
 */
public abstract class TradeRequest<T> extends ErrorHandlingSubscriber<T> {

    public TradeRequest(Context context) {
        super(context);
    }

    public TradeRequest(Context context, ErrorHandlingSubscriber.ErrorRetryCallback retryCallback) {
        super(context, retryCallback);
    }

    /**
     * The superclass takes the flag before the callback, so the two arguments are passed up in
     * swapped order.
     */
    public TradeRequest(Context context, ErrorHandlingSubscriber.ErrorRetryCallback retryCallback, boolean handlesErrorSelf) {
        super(context, handlesErrorSelf, retryCallback);
    }

    @Override
    public String getRequestTag() {
        // Groups these requests under one shared constant tag, whatever the subclass.
        return ApiConstants.TRADE_REQUEST_TAG;
    }

}
