/*
 * Singleton facade over the TradeApi2 service bound to ApiConstants.TRADE_URL, covering fund,
 * asset, position, order, record, exchange-rate, login and IPO calls. Most public methods build a
 * parameter map (often including the trade token from AccountHelper) and call one service method.
 * Each then runs the same chain: the request subscribed on io, a switch to the main thread, and
 * unwrapping of the TradeHttpResult envelope through TradeResultMapper. For list endpoints the
 * body is then reduced to its list, with an empty list substituted for a null body. Common headers
 * and parameters come from TradeHeaderProvider on the shared OkHttp client.
 */
package com.solvotia.wt.trade.net;

import android.text.TextUtils;

import com.solvotia.wt.ipo.model.bean.IpoApplyQuantityBean;
import com.solvotia.wt.main.bean.AllFundInfoBean;
import com.solvotia.wt.main.bean.EnableAmountBuyBean;
import com.solvotia.wt.main.bean.EntrustBean;
import com.solvotia.wt.main.bean.EntrustInfo;
import com.solvotia.wt.main.bean.EntrustInfoBody;
import com.solvotia.wt.main.bean.FundInfoBean;
import com.solvotia.wt.main.bean.FundInfoListBean;
import com.solvotia.wt.main.bean.FundRecord;
import com.solvotia.wt.main.bean.FundRecordBody;
import com.solvotia.wt.main.bean.HisEntrust;
import com.solvotia.wt.main.bean.HisEntrustBody;
import com.solvotia.wt.main.bean.HisEntrustParam;
import com.solvotia.wt.main.bean.Order;
import com.solvotia.wt.main.bean.OrderBody;
import com.solvotia.wt.main.bean.OrderDetails;
import com.solvotia.wt.main.bean.Position;
import com.solvotia.wt.main.bean.PositionBeanBody;
import com.solvotia.wt.main.bean.PositionBody;
import com.solvotia.wt.main.bean.PurchasingPowerBean;
import com.solvotia.wt.main.bean.RateBean;
import com.solvotia.wt.main.bean.StockRecord;
import com.solvotia.wt.main.bean.StockRecordBody;
import com.solvotia.wt.main.bean.TradeLoginBean;
import com.solvotia.wt.main.constant.ApiConstants;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.mine.model.bean.MineAssetResult;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.garrevio.common.net.ApiException;
import com.garrevio.common.net.BaseApi;
import com.garrevio.common.net.HttpLoggingFactory;
import com.garrevio.common.rx.ListExtractor;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TradeApi extends BaseApi {

    /**
     * Created when the class loads; all callers share this instance and its OkHttp client.
     */
    private static TradeApi instance = new TradeApi();

    /**
     * Retrofit proxy for TradeApi2, the same interface DarkTradeApi binds to its own base URL.
     */
    private final TradeApi2 service;

    private TradeApi() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only a ten-second connect timeout is set; other timeouts stay at OkHttp defaults.
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        // Uses TradeHeaderProvider for common headers and params rather than the signing
        // RequestHeaderInterceptor used by DarkTradeApi; it is added ahead of the logging
        // interceptor.
        builder.addInterceptor(new TradeHeaderProvider());
        builder.addInterceptor(HttpLoggingFactory.createLoggingInterceptor("TradeRetrofit"));
        OkHttpClient okHttpClient = builder.build();
        service = createRetrofit(okHttpClient, ApiConstants.TRADE_URL).create(TradeApi2.class);
    }

    public static TradeApi getInstance() {
        return instance;
    }

    /**
     * Looks up one entrust by account, number and date, and emits only the first list entry.
     */
    public Observable<EntrustInfo> getEntrustInfo(String fund_account, String entrust_no, String init_date) {
        Map<String, String> map = new HashMap<>();
        map.put("fund_account", fund_account);
        map.put("init_date", init_date);
        map.put("entrust_no", entrust_no);
        // observeOn comes before the mappers, so unwrapping and list extraction run on the main
        // thread; subscribeOn puts the request on io wherever it sits in the chain.
        return service.getEntrustInfo(map).observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .map(new Func1<EntrustInfoBody, EntrustInfo>() {
                    @Override
                    public EntrustInfo call(EntrustInfoBody entrustInfoBody) {
                        // A null body or an empty list yields a blank EntrustInfo rather than an
                        // error, so subscribers must check its fields to tell a missing entrust
                        // apart.
                        if (entrustInfoBody != null && ListUtils.isNotEmpty(entrustInfoBody.getList())) {
                            return entrustInfoBody.getList().get(0);
                        } else {
                            return new EntrustInfo();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * moneyType is sent as given; the emitted list is the body's list, or a new empty list when
     * the body is null.
     */
    public Observable<List<FundInfoBean>> getFundInfoList(String fund_account, String asset_prop, String moneyType) {
        Map<String, String> map = new HashMap<>();
        // The query date is today in the exchange's time zone, as eight digits (year, month, day),
        // so near midnight it can differ from the device's local date.
        map.put("init_date", DateUtils.formatNow(TradeFormatter.getExchangeTimeZone(), "yyyyMMdd"));
        map.put("money_type", moneyType);
        map.put("fund_account", fund_account);
        map.put("asset_prop", asset_prop);
        return service.getClientFundInfo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .map(new Func1<FundInfoListBean, List<FundInfoBean>>() {
                    @Override
                    public List<FundInfoBean> call(FundInfoListBean fundInfoListBean) {
                        // A null body becomes a new empty list, so a successful call with no
                        // payload reaches onNext, not onError.
                        return fundInfoListBean == null ? new ArrayList<>() : fundInfoListBean.getList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Sends the same exchange-dated init_date as getFundInfoList plus to_money_type, and emits the
     * whole AllFundInfoBean unwrapped.
     */
    public Observable<AllFundInfoBean> getAllFundInfo(String fund_account, String asset_prop, String to_money_type) {
        Map<String, String> map = new HashMap<>();
        map.put("init_date", DateUtils.formatNow(TradeFormatter.getExchangeTimeZone(), "yyyyMMdd"));
        map.put("fund_account", fund_account);
        map.put("asset_prop", asset_prop);
        map.put("to_money_type", to_money_type);
        return service.getClientSumFundInfo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Only fund_account is sent; the AssetBean body is emitted as returned, null included.
     */
    public Observable<AssetBean> getAssetInfo(String fund_account) {
        Map<String, String> map = new HashMap<>();
        map.put("fund_account", fund_account);
        return service.getCustomerFundInfo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * The map is typed Object so that curr_day travels as a boolean alongside string fields; the
     * trade token is included explicitly.
     */
    public Observable<OrderDetails> getOrderDetails(String order_no, String fund_account, boolean curr_day) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_no", order_no);
        map.put("token", AccountHelper.getTradeToken());
        map.put("fund_account", fund_account);
        map.put("curr_day", curr_day);
        return service.getEntrustDetail(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Dates pass through unchanged, in whatever format the caller supplies.
     */
    public Observable<List<FundRecord>> getFundRecords(String fund_account, String asset_prop, String begin_date, String end_date) {
        Map<String, String> map = new HashMap<>();
        // The trade token travels as a map parameter here; TradeHeaderProvider's parameters carry
        // a session but no token.
        map.put("token", AccountHelper.getTradeToken());
        map.put("fund_account", fund_account);
        map.put("asset_prop", asset_prop);
        map.put("begin_date", begin_date);
        map.put("end_date", end_date);
        return service.getFundLog(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .map(new Func1<FundRecordBody, List<FundRecord>>() {
                    @Override
                    public List<FundRecord> call(FundRecordBody fundRecordBody) {
                        return fundRecordBody == null ? new ArrayList<>() : fundRecordBody.getList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Values from param are copied into the map, except that stock_code is left out when null or
     * empty rather than sent blank.
     */
    public Observable<List<HisEntrust>> getHisEntrustList(HisEntrustParam param) {
        Map<String, String> map = new HashMap<>();
        map.put("token", AccountHelper.getTradeToken());
        map.put("exchange_type", param.getExchangeType());
        map.put("fund_account", param.getFundAccount());
        map.put("asset_prop", param.getAssetProp());
        // The null check comes before equals, so a null stock code is skipped rather than
        // throwing.
        if (param.getStockCode() != null && !param.getStockCode().equals("")) {
            map.put("stock_code", param.getStockCode());
        }
        map.put("entrust_status", param.getEntrustStatus());
        map.put("start_date", param.getStartDate());
        map.put("end_date", param.getEndDate());
        // page_no and page_size are taken from param as strings; no defaults are applied here.
        map.put("page_no", param.getPageNo());
        map.put("page_size", param.getPageSize());
        return service.getHisEntrustLog(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .map(new Func1<HisEntrustBody, List<HisEntrust>>() {
                    @Override
                    public List<HisEntrust> call(HisEntrustBody hisEntrustBody) {
                        return hisEntrustBody == null ? new ArrayList<>() : hisEntrustBody.getList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Uses only the account, dates and stock code from param; exchange_type, asset_prop and
     * entrust_status are always sent empty.
     */
    public Observable<List<Order>> getOrders(HisEntrustParam param) {
        Map<String, String> map = new HashMap<>();
        map.put("token", AccountHelper.getTradeToken());
        map.put("fund_account", param.getFundAccount());
        map.put("start_date", param.getStartDate());
        map.put("end_date", param.getEndDate());
        map.put("exchange_type", "");
        map.put("asset_prop", "");
        // With a stock code, the query is narrowed to that stock and capped at page 1 with 5
        // entries; without one, no paging keys are sent at all.
        if (param.getStockCode() != null && !param.getStockCode().equals("")) {
            map.put("stock_code", param.getStockCode());
            map.put("page_no", "1");
            map.put("page_size", "5");
        }
        map.put("entrust_status", "");
        return service.getEntrustLog(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .map(new Func1<OrderBody, List<Order>>() {
                    @Override
                    public List<Order> call(OrderBody orderBody) {
                        return orderBody == null ? new ArrayList<>() : orderBody.getList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Unlike the history queries, stock_code is always put, even when null or empty.
     */
    public Observable<List<StockRecord>> getStockRecords(String fund_account, String asset_prop, String begin_date, String end_date, String stock_code) {
        Map<String, String> map = new HashMap<>();
        map.put("token", AccountHelper.getTradeToken());
        map.put("fund_account", fund_account);
        map.put("stock_code", stock_code);
        map.put("asset_prop", asset_prop);
        map.put("begin_date", begin_date);
        map.put("end_date", end_date);
        return service.getStockLog(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .map(new Func1<StockRecordBody, List<StockRecord>>() {
                    @Override
                    public List<StockRecord> call(StockRecordBody stockRecordBody) {
                        return stockRecordBody == null ? new ArrayList<>() : stockRecordBody.getList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Emits the OrderBody itself rather than its list, so callers extract the list and handle a
     * null body themselves.
     */
    public Observable<OrderBody> getOrderList(String entrust_status, String fund_account, String asset_prop,String allExchangeType) {
        Map<String, String> map = new HashMap<>();
        map.put("fund_account", fund_account);
        map.put("asset_prop", asset_prop);
        map.put("entrust_status", entrust_status);
        map.put("all_exchange_type", allExchangeType);
        return service.getTodayEntrustOrders(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * getPositions and getPositionList call different service methods and yield different element
     * types; both send an empty exchange_type and turn a null body into an empty list.
     */
    public Observable<List<AssetBean.PositionsBean>> getPositions(String fund_account, String asset_prop) {
        Map<String, String> map = new HashMap<>();
        map.put("fund_account", fund_account);
        map.put("exchange_type", "");
        map.put("asset_prop", asset_prop);
        return service.getClientStockInfo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .map(new Func1<PositionBeanBody, List<AssetBean.PositionsBean>>() {

                    @Override
                    public List<AssetBean.PositionsBean> call(PositionBeanBody o) {
                        return o == null ? new ArrayList<>() : o.getList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<List<Position>> getPositionList(String fund_account, String asset_prop) {
        Map<String, String> map = new HashMap<>();
        map.put("fund_account", fund_account);
        map.put("exchange_type", "");
        map.put("asset_prop", asset_prop);
        return service.getClientStockPositions(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .map(new Func1<PositionBody, List<Position>>() {

                    @Override
                    public List<Position> call(PositionBody o) {
                        return o == null ? new ArrayList<>() : o.getList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * entrust_price is sent as given, without normalizing.
     */
    public Observable<EnableAmountBuyBean> getEnableAmountBuy(String fundAccount, String exchangeType, String stockCode, String assetProp, String entrustPrice, String entrustNo) {
        Map<String, String> map = new HashMap<>();
        map.put("fund_account", fundAccount);
        map.put("stock_code", stockCode);
        map.put("exchange_type", exchangeType);
        map.put("asset_prop", assetProp);
        map.put("entrust_price", entrustPrice);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the entrust_no key out
        // rather than sending it blank.
        if (!TextUtils.isEmpty(entrustNo)) {
            map.put("entrust_no", entrustNo);
        }
        return service.getMaxEnableAmountBuy(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Follows the same optional entrust_no rule as getEnableAmountBuy, but sends no price.
     */
    public Observable<PurchasingPowerBean> getPurchasingPower(String fundAccount, String assetProp, String stockCode, String exchangeType, String entrustNo) {
        Map<String, String> map = new HashMap<>();
        map.put("fund_account", fundAccount);
        map.put("asset_prop", assetProp);
        map.put("stock_code", stockCode);
        map.put("exchange_type", exchangeType);
        if (!TextUtils.isEmpty(entrustNo)) {
            map.put("entrust_no", entrustNo);
        }
        return service.getBuyPowerInfo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * is_total is fixed at "1"; only the account varies.
     */
    public Observable<MineAssetResult> getMineAsset(String fund_account) {
        Map<String, String> map = new HashMap<>();
        map.put("fund_account", fund_account);
        map.put("is_total", "1");
        return service.getAssets(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Emits the server's EntrustBean reply to an entrust built from the bean's fields, which are
     * copied as the bean holds them.
     */
    public Observable<EntrustBean> submitEntrust(EntrustBean entrustBean) {
        Map<String, String> map = new HashMap<>();
        map.put("token", AccountHelper.getTradeToken());
        // Only the stock code is reformatted, through NumberFormatter.stripLeadingZeros, before
        // sending.
        map.put("stock_code", NumberFormatter.stripLeadingZeros(entrustBean.getStock_code()));
        map.put("entrust_amount", entrustBean.getEntrust_amount());
        map.put("entrust_price", entrustBean.getEntrust_price());
        map.put("entrust_bs", entrustBean.getEntrust_bs());
        map.put("entrust_type", entrustBean.getEntrust_type());
        map.put("entrust_prop", entrustBean.getEntrust_prop());
        map.put("exchange_type", entrustBean.getExchange_type());
        map.put("fund_account", entrustBean.getFund_account());
        map.put("asset_prop", entrustBean.getAsset_prop());
        return service.enterEntrust(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Posts to the same withdrawEntrust service method as modifyOrder. The two differ in
     * entrust_type ("B" here, "2" there) and in how amount and price are formatted.
     */
    public Observable<Object> placeBuyOrder(String stockCode, String entrustAmount, String entrustPrice,
                                      String entrustNo, String exchangeType, String fundAccount, String assetProp) {
        Map<String, String> map = new HashMap<>();
        map.put("token", AccountHelper.getTradeToken());
        map.put("stock_code", NumberFormatter.stripLeadingZeros(stockCode));
        // Amount and price strings go through NumberUtils.normalize, whereas modifyOrder converts
        // the order's values with toPlainString.
        map.put("entrust_amount", NumberUtils.normalize(entrustAmount));
        map.put("entrust_price", NumberUtils.normalize(entrustPrice));
        map.put("entrust_no", entrustNo);
        map.put("exchange_type", exchangeType);
        map.put("fund_account", fundAccount);
        map.put("asset_prop", assetProp);
        map.put("entrust_type", "B");
        return service.withdrawEntrust(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * All order fields come from the existing Order, while account and asset property come from
     * the caller.
     */
    public Observable<Object> modifyOrder(Order order, String fundAccount, String assetProp) {
        Map<String, String> map = new HashMap<>();
        map.put("token", AccountHelper.getTradeToken());
        map.put("stock_code", NumberFormatter.stripLeadingZeros(order.getStock_code()));
        map.put("entrust_amount", NumberUtils.toPlainString(order.getEntrust_amount()));
        map.put("entrust_price", NumberUtils.toPlainString(order.getEntrust_price()));
        map.put("entrust_no", order.getEntrust_no());
        map.put("exchange_type", order.getExchange_type());
        map.put("fund_account", fundAccount);
        map.put("asset_prop", assetProp);
        map.put("entrust_type", "2");
        return service.withdrawEntrust(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Passes the currency pair as given and emits the RateBean body.
     */
    public Observable<RateBean> getExchangeRate(String fromCurrency, String toCurrency) {
        Map<String, String> map = new HashMap<>();
        map.put("token", AccountHelper.getTradeToken());
        map.put("from_currency", fromCurrency);
        map.put("to_currency", toCurrency);
        return service.getHkExchangeRate(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * sessionId is handed to the service as its only argument; no map or token is built here, and
     * the body is emitted as a TradeLoginBean.
     */
    public Observable<TradeLoginBean> getTradeLogin(String sessionId) {
        return service.login(sessionId)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * exchange_type "K" and iaction "0" are fixed; ListExtractor then turns the unwrapped body
     * into the emitted list.
     */
    public Observable<List<IpoApplyQuantityBean>> getIpoApplyQuantity(String fundAccount, String stockCode) {
        Map<String, String> params = new HashMap<>();
        params.put("token", AccountHelper.getTradeToken());
        params.put("fund_account", fundAccount);
        params.put("stock_code", stockCode);
        params.put("exchange_type", "K");
        params.put("iaction", "0");

        return service.getIpoApplyNumber(params)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .map(new ListExtractor<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Uses the same fixed exchange_type "K" as the quantity query; quantity, deposit rate, action
     * and type pass through unvalidated.
     */
    public Observable<Object> applyIpo(String type, String fundAccount, String stockCode, String quantityApply, String depositRate, String actionIn) {
        Map<String, String> params = new HashMap<>();
        params.put("token", AccountHelper.getTradeToken());
        params.put("fund_account", fundAccount);
        params.put("stock_code", stockCode);
        params.put("exchange_type", "K");
        params.put("quantity_apply", quantityApply);
        params.put("deposit_rate", depositRate);
        params.put("action_in", actionIn);
        params.put("type", type);
        return service.applyIpo(params)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TradeResultMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Same unwrapping rule as DarkTradeApi's mapper: it shows any dialog info, then throws
     * ApiException unless errno is null, empty or "0", and otherwise returns the body.
     */
    private class TradeResultMapper<T> implements Func1<TradeHttpResult<T>, T> {
        public TradeResultMapper() {
        }

        @Override
        public T call(TradeHttpResult<T> tradeHttpResult) {
            // Runs before the errno check, so the dialog is shown for failures as well as
            // successes.
            RxUtil.showDialog(tradeHttpResult.getDialogInfo());
            // Example: errno "0" or "" returns the body; errno "2" throws ApiException("2",
            // message), which map turns into onError for the subscriber.
            if (!TextUtils.isEmpty(tradeHttpResult.getErrno()) && !"0".equals(tradeHttpResult.getErrno())) {
                throw new ApiException(tradeHttpResult.getErrno(), tradeHttpResult.getMessage());
            }
            // A successful reply with a null body emits null, which is why the list mappers check
            // for null.
            return tradeHttpResult.getBody();
        }
    }
}
