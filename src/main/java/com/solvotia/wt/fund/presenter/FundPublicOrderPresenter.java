/*
 * Cancels a fund order and loads pages of trade records for a public fund position, reporting to a
 * FundPublicOrderCancelView. Each Api is created on its first use and kept. On success the cancel
 * request shows a localized message. On failure it may post an EventBus event, then shows the
 * error text or a fallback string.
 */
package com.solvotia.wt.fund.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.data.pair.IntPair;
import com.solvotia.wt.financial.model.bean.FundPublicPositionTradeBean;
import com.solvotia.wt.fund.api.OrderCancelApi;
import com.solvotia.wt.fund.api.PublicPositionTradeApi;
import com.solvotia.wt.main.util.ApiErrorMapper;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.mvp.view.FundPublicOrderCancelView;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.net.ApiException;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class FundPublicOrderPresenter extends BasePresenter<FundPublicOrderCancelView> {

    private OrderCancelApi cancelApi;
    private PublicPositionTradeApi positionApi;

    public void cancelFundOrder(Context context, String orderType, String orderNo) {
        if (cancelApi == null) cancelApi = new OrderCancelApi();
        Subscription subscription = cancelApi.cancelOrder(orderType, orderNo)
                .subscribe(new WaitingSubscriber<Object>(context, true) {
                    @Override
                    public void onSuccess(Object result) {
                        if (null != view) {
                            String successText = ResourceUtil.getString(R.string.fund_cancel_order_success);
                            view.cancelFundPublicOrderSuccess(successText);
                        }
                    }

                    @Override
                    public void onError(Throwable exception) {
                        if (null != view) {
                            if (exception instanceof ApiException)
                                if (100212 == ApiErrorMapper.mapApiError(getRequestTag(), (ApiException) exception))
                                    EventBus.getDefault().post(new IntPair(11, 2));

                            String defaultErrorMessage = exception.getMessage();
                            // A null or empty message falls back to the localized cancel-failure
                            // string.
                            if (TextUtils.isEmpty(defaultErrorMessage)) {
                                String text = ResourceUtil.getString(R.string.fund_cancel_order_fail);
                                view.cancelFundPublicOrderError(text);
                            } else {
                                view.cancelFundPublicOrderError(defaultErrorMessage);
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }


    public void fetchPublicPositionTrades(Context context, int pageIndex, int pageSize, String fundCode, String currency, String orderTypes, String tradeStatus) {
        if (positionApi == null) positionApi = new PublicPositionTradeApi();
        // All six paging and filter arguments go to the Api unchanged; orderTypes and tradeStatus
        // are each a single string.
        Subscription subscription = positionApi.getPublicPositionTrades(pageIndex, pageSize, fundCode, currency, orderTypes, tradeStatus)
                .subscribe(new WaitingSubscriber<FundPublicPositionTradeBean>(context, true) {
                    @Override
                    public void onErrorHandled(Throwable throwable) {
                        if (null != view) view.onRefreshFailed(throwable);
                    }

                    @Override
                    public void onSuccess(FundPublicPositionTradeBean publicHoldingBean) {
                        // Only getData() of the response reaches the view's list refresh.
                        if (null != view) view.onRefreshSuccess(publicHoldingBean.getData());
                    }
                });
        addSubscription(subscription);
    }
}
