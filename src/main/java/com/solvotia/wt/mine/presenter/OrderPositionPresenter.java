/*
 * Serves the order, position and currency-fund screens from one presenter. The constructor used
 * decides which single view field is set; the other two stay null, so each instance should only be
 * asked for loads that report to its own view. Order loads share orderSubscription and position
 * loads share positionSubscription, so starting a load unsubscribes the earlier one of the same
 * kind. Cancels go through trade token verification and run as task objects that use this class's
 * package-private context, orderView, addSubscription and scheduleRefreshEvent. Replies are
 * observed on the main thread, and each subscription is passed to addSubscription.
 */
package com.solvotia.wt.mine.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.DarkPositionListBean;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.bean.HisEntrustParam;
import com.solvotia.wt.main.bean.Order;
import com.garrevio.common.utils.NumberUtils;
import com.solvotia.wt.main.bean.OrderBody;
import com.solvotia.wt.main.bean.OrderDarkBody;
import com.solvotia.wt.main.bean.OrderDarkResultBean;
import com.solvotia.wt.main.bean.Position;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.mine.view.OrderView;
import com.solvotia.wt.mine.view.PositionView;
import com.solvotia.wt.ipo.contract.CurrencyFundView;
import com.solvotia.wt.asset.event.PlaceholderItem;
import com.solvotia.wt.order.query.FundAccountRepository;
import com.solvotia.wt.order.query.TradeQueryManager;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.solvotia.wt.trade.net.TradeApi;
import com.solvotia.wt.trade.net.TradeRequest;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OrderPositionPresenter extends BasePresenter {

    /**
     * Package-private because the cancel tasks read it to build their subscribers.
     */
    Context context;
    private CurrencyFundView fundView;
    private PositionView positionView;
    /**
     * Package-private because the cancel tasks and subscribers call it directly; it is null unless
     * the order-view constructor was used.
     */
    OrderView orderView;
    /**
     * Holds the latest order load, normal or dark, so the next call to either one can unsubscribe
     * it before replacing it.
     */
    private rx.Subscription orderSubscription;
    /**
     * Holds the latest position load from any of the four position methods; each unsubscribes it
     * before storing its own.
     */
    private rx.Subscription positionSubscription;

    /**
     * Only orderView is set here, so fund and position loads on this instance would reach null
     * views in their callbacks.
     */
    public OrderPositionPresenter(Context context, OrderView orderView) {
        this.orderView = orderView;
        this.context = context;
    }

    public OrderPositionPresenter(Context context, PositionView positionView) {
        this.positionView = positionView;
        this.context = context;
    }

    public OrderPositionPresenter(Context context, CurrencyFundView fundView) {
        this.fundView = fundView;
        this.context = context;
    }

    /**
     * Posts a PlaceholderItem on the default EventBus 1000 ms after the call, on the schedulers
     * from RxUtil. The subscription is neither kept nor passed to addSubscription, so
     * unsubscribing the presenter's others does not stop it.
     */
    final void scheduleRefreshEvent() {
        rx.Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .compose(RxUtil.applySchedulers())
                .subscribe(new ReportingSubscriber<Long>() {
                    @Override
                    public void onSuccess(Long value) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new PlaceholderItem());
                    }
                });
    }

    /**
     * Wraps the cancel in a task and hands it to token verification; the request runs only when
     * the task's onReady is called. The second argument becomes the task's force flag, and a retry
     * always passes true.
     */
    public void cancelDarkOrder(String entrust_no, boolean isShangHaiMarket) {
        TradeLoginManager.create(context).verifyTradeToken(
                new CancelDarkOrderTask(this, entrust_no, isShangHaiMarket), false);
    }

    /**
     * 撤单
     */
    public void cancelOrder(Order order, FundAccountBean account, String token) {
        // The request itself runs in the task's onReady; the error path's retry calls back into
        // this method, so the token is checked again.
        TradeLoginManager.create(context).verifyTradeToken(
                new CancelOrderTask(this, order, account, token), false);
    }

    /**
     * Chains the fund-account lookup into an asset query for that account's cash account, then
     * reports the first currency entry whose money type equals moneyType. For example, with
     * entries for USD, HKD and HKD and moneyType "HKD", only the first HKD entry reaches the view.
     * If no entry matches, the view gets no callback at all.
     */
    public void loadCurrencyFund(final String moneyType) {
        rx.Subscription subscription = FundAccountRepository.getFundAccount()
                .flatMap(new rx.functions.Func1<FundAccountBean, rx.Observable<AssetBean>>() {
                    @Override
                    public rx.Observable<AssetBean> call(FundAccountBean fundAccountBean) {
                        return TradeApi.getInstance().getAssetInfo(fundAccountBean.getCash_account());
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<AssetBean>() {
                    @Override
                    public void onSuccess(AssetBean assetBean) {
                        // A null or empty currency list returns quietly, so the view gets neither
                        // the loaded nor the error callback.
                        if (assetBean.getCurrencyFundInfos() == null ||
                                assetBean.getCurrencyFundInfos().isEmpty()) {
                            return;
                        }
                        for (AssetBean.CurrencyFundInfosBean fundInfos : assetBean.getCurrencyFundInfos()) {
                            // TextUtils.equals treats two nulls as equal, so a null moneyType
                            // matches an entry whose money type is also null.
                            if (TextUtils.equals(moneyType, fundInfos.getMoneyType())) {
                                fundView.onCurrencyFundLoaded(fundInfos);
                                break;
                            }
                        }

                    }

                    // Failures from either the account lookup or the asset query end here.
                    @Override
                    public void onError(Throwable e) {
                        fundView.onCurrencyError();
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Converts dark-order results into Order items so the order view can show them in the same
     * form as normal orders.
     */
    public void loadDarkOrders(final String status) {
        // Drops any earlier order load, normal or dark, so its late reply cannot reach the view
        // after this one starts.
        if (orderSubscription != null && !orderSubscription.isUnsubscribed()) {
            orderSubscription.unsubscribe();
        }

        orderSubscription = TradeQueryManager.getInstance().queryDarkOrder(status)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequest<OrderDarkBody>(context) {

                    @Override
                    public void onErrorHandled(Throwable e) {
                        orderView.onOrderError();
                    }

                    @Override
                    public void onSuccess(OrderDarkBody order) {
                        // With no order view the converted list is never built.
                        if (orderView != null) {
                            List<Order> orders = new ArrayList<>();
                            List<OrderDarkResultBean> result = order.getResult();
                            // A null result still reaches the view, as an empty list.
                            if (result != null) {
                                for (int i = 0; i < result.size(); i++) {
                                    OrderDarkResultBean darkResultBean = result.get(i);
                                    Order item = new Order();
                                    item.setEntrust_no(darkResultBean.getEntrustNo());
                                    String stockCode = darkResultBean.getStockCode();
                                    // Removes every ".HK" in the code, so "00700.HK" becomes
                                    // "00700"; codes without it pass through unchanged.
                                    if (!TextUtils.isEmpty(stockCode) && stockCode.contains(".HK")) {
                                        stockCode = stockCode.replace(".HK", "");
                                    }
                                    item.setStock_code(stockCode);
                                    item.setStock_namegb(darkResultBean.getStockName());
                                    item.setStock_name(darkResultBean.getStockName());
                                    item.setEntrust_bs(darkResultBean.getSide());
                                    item.setEntrust_status(darkResultBean.getStatus());
                                    item.setStatus_name(darkResultBean.getStatusName());
                                    item.setEntrust_amount(NumberUtils.toDouble(darkResultBean.getQty()));
                                    item.setEntrust_price(NumberUtils.toDouble(darkResultBean.getPrice()));
                                    item.setBusiness_price(darkResultBean.getAvgPrice());
                                    item.setEntrust_amount_rest(NumberUtils.toDouble(darkResultBean.getLeavesQty()));
                                    item.setBusiness_amount(NumberUtils.toDouble(darkResultBean.getCumQty()));
                                    // The entrust time is read as "yyyy-MM-dd HH:mm:ss"; this
                                    // keeps only the "HH:mm:ss" part for the entrust time, and the
                                    // next call keeps "MM.dd" from the same value as the init
                                    // date.
                                    item.setEntrust_time(DateUtils.reformatDate(darkResultBean.getEntrustTime(),
                                            "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
                                    item.setBusiness_time(darkResultBean.getTransactTime());
                                    item.setInit_date(DateUtils.reformatDate(darkResultBean.getEntrustTime(),
                                            "yyyy-MM-dd HH:mm:ss", "MM.dd"));
                                    // Every dark order gets exchange type "K".
                                    item.setExchange_type("K");
                                    orders.add(item);
                                }
                            }
                            // The status passed in is echoed back so the view knows which list the
                            // orders belong to.
                            orderView.onOrderListLoaded(status, orders);
                        }
                    }
                });
        addSubscription(orderSubscription);
    }

    /**
     * Queries dark positions and builds Position items. The flag picks the subscriber: with
     * showCost a ReportingSubscriber is used, and the cost, price, value and income fields are
     * filled; without it a TradeRequest is used, whose error path shows the position error status.
     */
    public void loadDarkPositions(boolean showCost) {
        // Cancels the previous position load of any kind before starting this one.
        if (positionSubscription != null && !positionSubscription.isUnsubscribed()) {
            positionSubscription.unsubscribe();
        }
        if (showCost) {
            positionSubscription = TradeQueryManager.getInstance().queryDarkPositions()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ReportingSubscriber<DarkPositionListBean>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onSuccess(DarkPositionListBean darkPositionListBean) {
                            List<DarkPositionListBean.ResultBean> assetPositions = darkPositionListBean.getResult();
                            List<Position> positions = new ArrayList<>();
                            for (int i = 0; i < assetPositions.size(); i++) {
                                DarkPositionListBean.ResultBean assetPosition = assetPositions.get(i);
                                Position position = new Position();
                                String stockCode = assetPosition.getStockCode();
                                // Removes ".HK" the same way as for dark orders: "00700.HK"
                                // becomes "00700".
                                if (!TextUtils.isEmpty(stockCode) && stockCode.contains(".HK")) {
                                    stockCode = stockCode.replace(".HK", "");
                                }
                                position.setStock_code(stockCode);
                                position.setStock_name(assetPosition.getStockName());
                                position.setCurrent_amount(assetPosition.getSumQty());
                                position.setKeep_cost_price(assetPosition.getCostPrice());
                                position.setEnable_amount(assetPosition.getEnableQty());
                                position.setLast_price(assetPosition.getStockPrice());
                                position.setMarket_value(assetPosition.getMarketValue());
                                // parseDouble throws on null or non-numeric text, so one bad
                                // income value stops the rest of the loop.
                                position.setIncome_balance(Double.parseDouble(assetPosition.getIncomeBalance()));
                                // The percent is scaled by 100 and kept as text, so "0.05" becomes
                                // "5.0".
                                position.setIncome_balance_percent(String.valueOf(Double.valueOf(Double.parseDouble(assetPosition.getIncomePercent()) * 100)));
                                position.setExchange_type("K");
                                positions.add(position);
                            }
                        }
                    });
        } else {
            positionSubscription = TradeQueryManager.getInstance().queryDarkPositions()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new TradeRequest<DarkPositionListBean>(context) {
                        @Override
                        public void onErrorHandled(Throwable e) {
                            positionView.showPositionErrorStatus();
                        }

                        @Override
                        public void onSuccess(DarkPositionListBean darkPositionListBean) {
                            List<DarkPositionListBean.ResultBean> assetPositions = darkPositionListBean.getResult();
                            List<Position> positions = new ArrayList<>();
                            for (int i = 0; i < assetPositions.size(); i++) {
                                DarkPositionListBean.ResultBean assetPosition = assetPositions.get(i);
                                Position position = new Position();
                                String stockCode = assetPosition.getStockCode();
                                if (!TextUtils.isEmpty(stockCode) && stockCode.contains(".HK")) {
                                    stockCode = stockCode.replace(".HK", "");
                                }
                                position.setStock_code(stockCode);
                                position.setStock_name(assetPosition.getStockName());
                                position.setCurrent_amount(assetPosition.getSumQty());
                                position.setKeep_cost_price(assetPosition.getCostPrice());
                                position.setEnable_amount(assetPosition.getEnableQty());
                                position.setLast_price(assetPosition.getMarketValue());
                                positions.add(position);
                            }
                        }
                    });

        }
        // Registered whichever branch ran, so the presenter can release it.
        addSubscription(positionSubscription);

    }

    /**
     * Loads normal orders for the given account, passing the sort and filter flags to the query
     * manager. On success the view gets the list under the requested status, followed by the
     * undealt count and the dealt-or-cancelled count from the same body.
     */
    public void loadOrders(final String status, final FundAccountBean fundAccountBean,
                           final boolean needSort, final boolean needFilter) {
        // Shares orderSubscription with loadDarkOrders, so a normal load also cancels an in-flight
        // dark load.
        if (orderSubscription != null && !orderSubscription.isUnsubscribed()) {
            orderSubscription.unsubscribe();
        }

        orderSubscription = TradeQueryManager.getInstance().queryOrderBody(status, fundAccountBean, needSort, needFilter)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequest<OrderBody>(context) {

                    @Override
                    public void onErrorHandled(Throwable e) {
                        orderView.onOrderError();
                    }

                    @Override
                    public void onSuccess(OrderBody orderBody) {
                        if (orderView != null) {
                            orderView.onOrderListLoaded(status, orderBody.getList());
                            orderView.onOrderCountChanged(orderBody.getUndeal_count(),
                                    orderBody.getDeal_cancel_count());
                        }
                    }
                });
        addSubscription(orderSubscription);
    }

    public void loadPositionList(final String cashAccount,
                                 final String stockCodeFilter,
                                 final boolean queryRetain,
                                 final boolean showDelisted,
                                 final boolean showCost) {

        // Cancels whatever position load is running, including one started by another position
        // method.
        if (positionSubscription != null && !positionSubscription.isUnsubscribed()) {
            positionSubscription.unsubscribe();
        }
        // showCost picks a ReportingSubscriber; otherwise a TradeRequest is used, whose error path
        // shows the position error status.
        if (showCost) {
            positionSubscription = TradeQueryManager.getInstance()
                    .queryPositions(cashAccount, stockCodeFilter, queryRetain, showDelisted)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ReportingSubscriber<List<Position>>() {
                        @Override
                        public void onSuccess(List<Position> positions) {
                        }
                    });
        } else {
            positionSubscription = TradeQueryManager.getInstance()
                    .queryPositions(cashAccount, stockCodeFilter, queryRetain, showDelisted)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new TradeRequest<List<Position>>(context) {
                        @Override
                        public void onErrorHandled(Throwable e) {
                            positionView.showPositionErrorStatus();
                        }

                        @Override
                        public void onSuccess(List<Position> positions) {

                        }
                    });
        }

        addSubscription(positionSubscription);
    }

    /**
     * 查询资产持仓
     */
    public void loadAssetPositions(final String cashAccount,
                                   final String stockCodeFilter,
                                   final boolean queryRetain,
                                   final boolean showDelisted,
                                   final boolean showCost) {

        // Replaces any earlier position load, so only the newest reply reaches
        // populatePositionData.
        if (positionSubscription != null && !positionSubscription.isUnsubscribed()) {
            positionSubscription.unsubscribe();
        }
        // Both branches pass the list to populatePositionData; they differ in error handling,
        // since only the TradeRequest branch tells the view through showPositionErrorStatus.
        if (showCost) {
            positionSubscription = TradeQueryManager.getInstance()
                    .queryAssetPositions(cashAccount, stockCodeFilter, queryRetain, showDelisted)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ReportingSubscriber<List<AssetBean.PositionsBean>>() {
                        @Override
                        public void onSuccess(List<AssetBean.PositionsBean> positions) {
                            positionView.populatePositionData(positions);
                        }
                    });
        } else {
            positionSubscription = TradeQueryManager.getInstance()
                    .queryAssetPositions(cashAccount, stockCodeFilter, queryRetain, showDelisted)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new TradeRequest<List<AssetBean.PositionsBean>>(context) {
                        @Override
                        public void onErrorHandled(Throwable e) {
                            positionView.showPositionErrorStatus();
                        }

                        @Override
                        public void onSuccess(List<AssetBean.PositionsBean> positions) {
                            positionView.populatePositionData(positions);
                        }
                    });
        }

        addSubscription(positionSubscription);
    }

    /**
     * Gets positions from a whole-asset query for one fund account and sends them to the same
     * populatePositionData as loadAssetPositions. It shares positionSubscription, so it cancels
     * any other position load already running.
     */
    public void loadAccountPositions(String fundAccount) {
        if (positionSubscription != null && !positionSubscription.isUnsubscribed()) {
            positionSubscription.unsubscribe();
        }

        positionSubscription = TradeQueryManager.getInstance()
                .queryAsset(fundAccount)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequest<AssetBean>(context) {
                    @Override
                    public void onSuccess(AssetBean assetBean) {
                        // Only the positions list from the asset reply reaches the view; the rest
                        // of the asset is not used.
                        positionView.populatePositionData(assetBean.getPositions());
                    }

                    @Override
                    public void onErrorHandled(Throwable e) {
                        positionView.showPositionErrorStatus();
                    }
                });
        addSubscription(positionSubscription);
    }

    /**
     * Queries order history over a window that ends today and starts three months earlier, both
     * dates in yyyyMMdd form. The argument is stored as the query's fund account. The result
     * always reaches the view under status "1".
     */
    public void loadHistoryOrders(String status) {
        HisEntrustParam hisEntrustParam = new HisEntrustParam();
        hisEntrustParam.setFundAccount(status);
        hisEntrustParam.setEndDate(DateUtils.formatNowDefault("yyyyMMdd"));
        hisEntrustParam.setStartDate(DateUtils.formatDefault(DateUtils.getDateMonthsAgo(3), "yyyyMMdd"));
        // Kept only through addSubscription and not in orderSubscription, so other order loads do
        // not cancel it and it does not cancel them.
        rx.Subscription subscription = TradeApi.getInstance().getOrders(hisEntrustParam)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequest<List<Order>>(context) {

                    @Override
                    public void onErrorHandled(Throwable e) {
                        orderView.onOrderError();
                    }

                    @Override
                    public void onSuccess(List<Order> orders) {
                        if (orderView != null) {
                            orderView.onOrderListLoaded("1", orders);
                        }
                    }
                });

        addSubscription(subscription);
    }

    /**
     * Same three-month history query as loadHistoryOrders, narrowed to one stock code.
     */
    public void loadHistoryOrdersByStock(String status, String stockCode) {
        HisEntrustParam hisEntrustParam = new HisEntrustParam();
        hisEntrustParam.setFundAccount(status);
        hisEntrustParam.setEndDate(DateUtils.formatNowDefault("yyyyMMdd"));
        hisEntrustParam.setStartDate(DateUtils.formatDefault(DateUtils.getDateMonthsAgo(3), "yyyyMMdd"));
        hisEntrustParam.setStockCode(stockCode);
        // Like the unfiltered history load, it is not stored in orderSubscription, so concurrent
        // order loads do not replace it.
        rx.Subscription subscription = TradeApi.getInstance().getOrders(hisEntrustParam)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequest<List<Order>>(context) {

                    @Override
                    public void onErrorHandled(Throwable e) {
                        orderView.onOrderError();
                    }

                    @Override
                    public void onSuccess(List<Order> orders) {
                        if (orderView != null) {
                            orderView.onOrderListLoaded("1", orders);
                        }
                    }
                });

        addSubscription(subscription);
    }

}
