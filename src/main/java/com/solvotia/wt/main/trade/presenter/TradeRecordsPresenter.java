/*
 * Loads trade data for one stock code and passes it to a TradeListener on the Android main thread.
 * Each load method starts from the fund account observable, flat-maps it to a query through
 * TradeQueryManager, flattens the result into single records and keeps those whose stock code
 * equals the one given at construction. Deal points and pending orders are collected into lists
 * owned by the presenter, cleared on each subscription and delivered from onFinish, while
 * positions are reported one by one. The listener may be set or replaced at any time and is
 * null-checked before each call.
 */
package com.solvotia.wt.main.trade.presenter;

import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.bean.Order;
import com.solvotia.wt.main.bean.OrderBody;
import com.solvotia.wt.main.bean.Position;
import com.solvotia.wt.main.chart.overlay.DealPoint;
import com.solvotia.wt.main.chart.overlay.PendingOrder;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.order.query.FundAccountRepository;
import com.solvotia.wt.order.query.TradeQueryManager;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * A presenter which load trade records
 */
public class TradeRecordsPresenter {

    /**
     * Set once by the constructor; deal and pending-order filtering call equals on it, while
     * position filtering uses TextUtils.equals.
     */
    private String stockCode = "";
    private TradeListener listener;
    /**
     * Reused across loads: each subscription clears it and onNextValue appends, and this same
     * instance is handed to the listener, so a kept reference is emptied by the next load.
     */
    private List<DealPoint> dealPoints = new ArrayList<>();
    /**
     * Shared and reused the same way as dealPoints, by loadPendingOrders.
     */
    private List<PendingOrder> pendingOrders = new ArrayList<>();

    public TradeRecordsPresenter(String stockCode) {
        this.stockCode = stockCode;
    }

    /**
     * Every load method starts from this observable, and each emitted account feeds one trade or
     * position query.
     */
    private Observable<FundAccountBean> fundAccountObservable() {
        return FundAccountRepository.getFundAccount();
    }

    public void setListener(TradeListener listener) {
        this.listener = listener;
    }

    /**
     * load deal points in the stock
     */
    public void loadDealPoints(boolean refresh) {
        // refresh goes unchanged to queryOrderBody together with query type "1"; the final false
        // is passed as is.
        fundAccountObservable()
                .flatMap(new Func1<FundAccountBean, Observable<OrderBody>>() {
                    @Override
                    public Observable<OrderBody> call(FundAccountBean fundAccountBean) {
                        return TradeQueryManager.getInstance().queryOrderBody("1", fundAccountBean, refresh, false);
                    }
                })//请求成交列表
                .flatMap(new Func1<OrderBody, Observable<Order>>() {
                    @Override
                    public Observable<Order> call(OrderBody orderBody) {
                        // Splits the body's list into single Order emissions so the subscriber
                        // checks one record at a time.
                        return Observable.from(orderBody.getList());
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs when subscribe is called, before any order arrives, so each load
                        // starts from an empty list rather than appending to the last one.
                        dealPoints.clear();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<Order>() {
                    @Override
                    public void onNextValue(Order order) {
                        // Keeps only orders for this stock with a positive business amount;
                        // entrust_bs "1" gives direction 1 with the red up icon, and any other
                        // value, e.g. "2", gives direction 2 with the green down icon.
                        if (stockCode.equals(order.getStock_code()) && order.getBusiness_amount() > 0) {
                            DealPoint point = new DealPoint();
                            boolean isBuy = "1".equals(order.getEntrust_bs());
                            point.setDirection(isBuy ? 1 : 2);
                            point.setIcon(isBuy ? ResourceUtil.getDrawable(R.drawable.icon_up_red) : ResourceUtil.getDrawable(R.drawable.icon_down_green));
                            point.setPrice(NumberUtils.toFloat(order.getBusiness_price()));
                            point.setTime(TradeFormatter.parseTradeTime(order.getInit_date(), order.getBusiness_time()));
                            dealPoints.add(point);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // An empty result makes no listener call at all.
                        if (dealPoints.size() > 0) {
                            if (listener != null) {
                                listener.onDealPointsUpdate(dealPoints);
                            }
                        }
                    }
                });
    }

    /**
     * load pending orders.
     */
    public void loadPendingOrders(boolean refresh) {
        // Same pipeline as loadDealPoints, but with query type "2" and filling pendingOrders.
        fundAccountObservable()
                .flatMap(new Func1<FundAccountBean, Observable<OrderBody>>() {
                    @Override
                    public Observable<OrderBody> call(FundAccountBean fundAccountBean) {
                        return TradeQueryManager.getInstance().queryOrderBody("2", fundAccountBean, refresh, false);
                    }
                })//请求委托列表
                .flatMap(new Func1<OrderBody, Observable<Order>>() {
                    @Override
                    public Observable<Order> call(OrderBody orderBody) {
                        return Observable.from(orderBody.getList());
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        pendingOrders.clear();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<Order>() {
                    @Override
                    public void onNextValue(Order order) {
                        // Unlike deal points, no amount filter applies, so every order for this
                        // stock becomes a pending order.
                        if (stockCode.equals(order.getStock_code())) {
                            PendingOrder pdOr = new PendingOrder();
                            boolean isBuy = "1".equals(order.getEntrust_bs());
                            // The entrust amount is narrowed to int by the cast.
                            pdOr.setQuantity((int) order.getEntrust_amount());
                            // Exchange type "K" selects the Hong Kong price format; any other
                            // value selects the US format.
                            pdOr.setPrice("K".equals(order.getExchange_type()) ?
                                    NumberFormatter.formatHkPrice(Double.valueOf(order.getEntrust_price()))
                                    : NumberFormatter.formatUsPrice(Double.valueOf(order.getEntrust_price())));
                            pdOr.setDirection(isBuy ? 1 : 2);
                            pendingOrders.add(pdOr);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The listener is called even when no order matched, with an empty list.
                        if (pendingOrders.size() >= 0) {
                            if (listener != null) {
                                listener.onPendingOrderUpdate(pendingOrders);
                            }
                        }
                    }
                });
    }

    /**
     * load user position
     */
    public void loadPosition(boolean refresh) {
        // A one-element array lets the anonymous subscriber record across callbacks whether any
        // position matched, since a local boolean could not be assigned from the inner class.
        final boolean[] flag = new boolean[]{false};
        fundAccountObservable()
                .flatMap(new Func1<FundAccountBean, Observable<List<Position>>>() {
                    @Override
                    public Observable<List<Position>> call(FundAccountBean fundAccountBean) {
                        // Positions are queried with the account's cash account and its type, plus
                        // refresh and false as given.
                        return TradeQueryManager.getInstance().queryPositions(fundAccountBean.getCash_account(), fundAccountBean.getCash_account_type(), refresh, false);
                    }
                })
                .flatMap(new Func1<List<Position>, Observable<Position>>() {
                    @Override
                    public Observable<Position> call(List<Position> positions) {
                        return Observable.from(positions);
                    }
                })
                .filter(new Func1<Position, Boolean>() {
                    @Override
                    public Boolean call(Position position) {
                        // Null positions are dropped before comparison, and TextUtils.equals
                        // compares the codes without calling a method on either one.
                        return position != null && TextUtils.equals(stockCode, position.getStock_code());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<Position>() {
                    @Override
                    public void onNextValue(Position position) {
                        // Marks that at least one match arrived; each match makes its own
                        // onPositionUpdate call.
                        flag[0] = true;
                        if (listener != null) {
                            listener.onPositionUpdate(position.getCurrent_amount(), position.getKeep_cost_price());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Reports no position only when the filter let nothing through, e.g. for
                        // an account holding other stocks only.
                        if (!flag[0] && listener != null) {
                            listener.onNoPosition();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base error handling runs first, then the stack is printed and the
                        // listener is told the position load failed.
                        super.onError(throwable);
                        throwable.printStackTrace();

                        if (listener != null) {
                            listener.onPositionError();
                        }
                    }
                });
    }

    /**
     * trade listener
     */

    public interface TradeListener {
        /**
         * Called on the main thread once per matching position, with current amount and keep cost
         * price as strings.
         */
        void onPositionUpdate(String amount, String keepCostPrice);

        /**
         * Receives the presenter's own dealPoints list, not a copy, and only when it is non-empty.
         */
        void onDealPointsUpdate(List<DealPoint> drawableList);

        /**
         * Receives the presenter's own pendingOrders list, possibly empty.
         */
        void onPendingOrderUpdate(List<PendingOrder> pendingOrders);

        /**
         * Called when a position load finishes with no position for the stock.
         */
        void onNoPosition();

        /**
         * Called from the position load's error path, after the base error handling.
         */
        void onPositionError();
    }
}
