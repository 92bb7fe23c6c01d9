/*
 * Abstract subscriber base for API calls. It passes its constructors straight to
 * ErrorHandlingSubscriber and reports ApiConstants.BASE_URL as the request tag for every subclass.
 */
package com.solvotia.wt.network;

import android.content.Context;

import com.solvotia.wt.main.ErrorHandlingSubscriber;
import com.solvotia.wt.main.constant.ApiConstants;

public abstract class BaseApiCallback<T> extends ErrorHandlingSubscriber<T> {

    public BaseApiCallback(Context context) {
        super(context);
    }

    public BaseApiCallback(Context context, boolean isBackstageRequest) {
        super(context, isBackstageRequest);
    }

    @Override
    public String getRequestTag() {
        return ApiConstants.BASE_URL;
    }
}
