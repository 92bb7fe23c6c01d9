/*
 * Serves a single security's trade detail screen: trade-by-trade pages, a one-symbol quotation
 * panel and trade distribution statistics, all delivered to a TradeStatisticsView. The market and
 * symbol are fixed at construction and reused by every request except loadPanelInfo, which takes
 * its own market and code. The statistics requests share one parameter shape keyed by date,
 * sessionId, type and symbol. The default variants first fetch the available statistic types and
 * build those parameters from the first date, session and type, chaining both calls with flatMap
 * so the view gets one result.
 */
package com.solvotia.wt.quotation.presenter;

import android.text.TextUtils;

import com.solvotia.wt.data.api.TradeByTradeApi;
import com.solvotia.wt.data.api.impl.TradeByTradeApiImpl;
import com.solvotia.wt.home.view.TradeStatisticsView;
import com.solvotia.wt.main.bean.PanelBean;
import com.solvotia.wt.main.bean.SessionBean;
import com.solvotia.wt.main.bean.TradeByTradeApiBean;
import com.solvotia.wt.main.bean.TradeStatisticTypeBean;
import com.solvotia.wt.main.bean.TradeStatisticTypeBody;
import com.solvotia.wt.main.bean.TradeStatisticsDetailBody;
import com.solvotia.wt.main.bean.TransStatisticsBody;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.solvotia.wt.quotation.net.QuotationRequest;
import com.solvotia.wt.quotation.net.api.QuotationApiClient;
import com.garrevio.common.baseclass.BasePresenter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class TradeDetailPresenter extends BasePresenter {
    private final TradeStatisticsView view;
    private final MarketType marketType;
    private final String symbol;
    private final TradeByTradeApi repository;

    /**
     * Creates its own TradeByTradeApiImpl; the final view reference is used without a null check
     * everywhere except in loadPanelInfo.
     */
    public TradeDetailPresenter(TradeStatisticsView view, MarketType marketType, String symbol) {
        this.view = view;
        this.marketType = marketType;
        this.symbol = symbol;
        this.repository = new TradeByTradeApiImpl();
    }


    public void loadTradeByTrade(final int index) {
        // With an empty or null symbol no request is made and the view is not told.
        if(TextUtils.isEmpty(symbol)) {
            return;
        }
        addSubscription(repository.getTradeByTrade(marketType, symbol, index, 50)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<TradeByTradeApiBean>(true) {
                    @Override
                    public void onSuccess(TradeByTradeApiBean data) {
                        // An index of -1 marks an incremental update: success goes to
                        // showTradeByTradeUpdate and failure only resets the view, while any other
                        // index shows a full result and reports errors through showError.
                        if (index == -1) {
                            view.showTradeByTradeUpdate(data);
                        } else {
                            view.showTradeByTrade(data);
                        }
                    }

                    @Override
                    public void onErrorHandled(Throwable throwable) {
                        if (index == -1) {
                            view.reset();
                        } else {
                            view.showError(throwable);
                        }
                    }
                }));
    }

    public void loadPanelInfo(MarketType type, int market, String stkCode) {
        // Asks for a single code and maps the returned list to its first panel, or to a new empty
        // PanelBean when the list is null or empty, so onSuccess always receives a non-null bean.
        addSubscription(QuotationClient.getInstance().fetchQuotations(type, market, Collections.singletonList(stkCode))
                .map(new Func1<List<PanelBean>, PanelBean>() {
                    @Override
                    public PanelBean call(List<PanelBean> panels) {
                        if (panels != null && panels.size() > 0) {
                            return panels.get(0);
                        }
                        return new PanelBean();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<PanelBean>() {

                    @Override
                    public void onSuccess(PanelBean panelBean) {
                        if(view != null){
                            view.initPanelInfo(panelBean);
                        }
                    }
                }));
    }

    /**
     * 获取交易分布统计
     */
    public void loadTransStatistics(String date, String sessionId, String type) {
        // Uses the given date, session and type, plus the symbol fixed at construction.
        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        params.put("sessionId", sessionId);
        params.put("type", type);
        params.put("symbol", symbol);

        // There is no observeOn here, so onSuccess runs on whichever scheduler the returned
        // observable emits on.
        addSubscription(QuotationApiClient.getInstance().getTransStatistics(params)
                .subscribe(new QuotationRequest<TransStatisticsBody>() {
                    @Override
                    public void onSuccess(TransStatisticsBody transStatisticsBody) {
                        // Only success is handled here; failures take QuotationRequest's default
                        // onErrorHandled.
                        view.showTransStatistics(transStatisticsBody.getData());
                    }
                }));
    }

    /**
     * Two requests run in sequence: first the statistic types for the symbol, then the
     * distribution statistics for the first date, session and type among them, and only the second
     * result reaches the view.
     */
    public void loadDefaultTransStatistics() {
        addSubscription(QuotationApiClient.getInstance().getTradeStatisticTypes(symbol)
                .flatMap(new Func1<TradeStatisticTypeBody, Observable<TransStatisticsBody>>() {

                    @Override
                    public Observable<TransStatisticsBody> call(TradeStatisticTypeBody tradeStatisticTypeBody) {
                        // Element 0 of each option list is taken as the default; an empty list
                        // makes get(0) throw, and RxJava passes that throw to the subscriber's
                        // error path.
                        TradeStatisticTypeBean data = tradeStatisticTypeBody.getData();
                        String date = data.getTradeDateList().get(0);
                        // Keys become strings by appending "", so a key of 3 is sent as "3".
                        String sessionId = data.getSessionIdList().get(0).getKey() + "";
                        String type = data.getTypeList().get(0).getKey() + "";

                        Map<String, String> params = new HashMap<>();
                        params.put("date", date);
                        params.put("sessionId", sessionId);
                        params.put("type", type);
                        params.put("symbol", symbol);
                        return QuotationApiClient.getInstance().getTransStatistics(params);
                    }
                })
                .doOnNext(new Action1<TransStatisticsBody>() {
                    @Override
                    public void call(TransStatisticsBody tradeDetailsHeaderBody) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<TransStatisticsBody>() {
                    @Override
                    public void onSuccess(TransStatisticsBody tradeDetailsHeaderBody) {
                        view.showTransStatistics(tradeDetailsHeaderBody.getData());
                    }
                }));
    }

    /**
     * 获取详细的交易统计
     */
    public void loadTradeStatisticsDetail(String date,
                                          String sessionId,
                                          String type,
                                          int mode,
                                          int currentTabPage) {
        Map<String, String> params = new HashMap<>();

        params.put("date", date);

        // Mode picks the paging: 2 gives page 1 of 50 with isPercent 1, 1 gives page 1 of 20 with
        // isPercent 1, and anything else gives page currentTabPage of 20 with isPercent 0. For
        // example, mode 0 with tab page 3 sends pageNum "3"; currentTabPage is read only in that
        // last branch.
        if (mode == 2) {
            params.put("pageSize", "50");
            params.put("pageNum", "1");
            params.put("isPercent", "1");
        } else if (mode == 1) {
            params.put("pageNum", "1");
            params.put("pageSize", "20");
            params.put("isPercent", "1");
        } else {
            params.put("pageNum", "" + currentTabPage);
            params.put("pageSize", "20");
            params.put("isPercent", "0");
        }

        // Sorting is fixed to the price field with sortType 1 for every mode.
        params.put("sortField", "price");
        params.put("sortType", "1");
        params.put("sessionId", sessionId);

        params.put("type", type);

        params.put("symbol", symbol);
        addSubscription(QuotationApiClient.getInstance().getTradeStatisticsDetails(params)
                .subscribe(new QuotationRequest<TradeStatisticsDetailBody>() {
                    @Override
                    public void onErrorHandled(Throwable throwable) {
                        // The base handling runs before the error reaches the view.
                        super.onErrorHandled(throwable);
                        view.showError(throwable);
                    }

                    @Override
                    public void onSuccess(TradeStatisticsDetailBody tradeStatisticsDetailBody) {
                        view.showStatisticsDetail(tradeStatisticsDetailBody.getData());
                    }
                }));
    }

    /**
     * Same two-step chain as loadDefaultTransStatistics, but the second request returns detail
     * rows.
     */
    public void loadDefaultTradeStatisticsDetail() {
        addSubscription(QuotationApiClient.getInstance().getTradeStatisticTypes(symbol)
                .flatMap(new Func1<TradeStatisticTypeBody, Observable<TradeStatisticsDetailBody>>() {

                    @Override
                    public Observable<TradeStatisticsDetailBody> call(TradeStatisticTypeBody tradeStatisticTypeBody) {
                        TradeStatisticTypeBean data = tradeStatisticTypeBody.getData();
                        String date = data.getTradeDateList().get(0);
                        String sessionId = data.getSessionIdList().get(0).getKey() + "";
                        String type = data.getTypeList().get(0).getKey() + "";

                        Map<String, String> params = new HashMap<>();
                        params.put("date", date);
                        // These parameters match mode 1 of loadTradeStatisticsDetail, with date,
                        // session and type taken from the first entries of the fetched lists.
                        params.put("pageNum", "1");
                        params.put("pageSize", "20");
                        params.put("sortField", "price");
                        params.put("sortType", "1");
                        params.put("sessionId", sessionId);
                        params.put("type", type);

                        params.put("symbol", symbol);
                        params.put("isPercent", "1");
                        return QuotationApiClient.getInstance().getTradeStatisticsDetails(params);
                    }
                })
                .doOnNext(new Action1<TradeStatisticsDetailBody>() {
                    @Override
                    public void call(TradeStatisticsDetailBody tradeStatisticsDetailBody) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<TradeStatisticsDetailBody>() {
                    @Override
                    public void onSuccess(TradeStatisticsDetailBody tradeStatisticsDetailBody) {
                        view.showStatisticsDetail(tradeStatisticsDetailBody.getData());
                    }
                }));
    }

    public void loadTradeStatisticTypes() {
        // Fetches the same type lists the default loaders read from and hands the whole
        // TradeStatisticTypeBean to the view, not just the first entries.
        addSubscription(QuotationApiClient.getInstance().getTradeStatisticTypes(symbol)
                .subscribe(new QuotationRequest<TradeStatisticTypeBody>() {
                    @Override
                    public void onSuccess(TradeStatisticTypeBody tradeStatisticTypeBody) {
                        view.showStatisticType(tradeStatisticTypeBody.getData());
                    }
                }));
    }
}
