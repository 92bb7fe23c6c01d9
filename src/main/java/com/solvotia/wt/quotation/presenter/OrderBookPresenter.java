/*
 * Fetches the order book for one symbol and passes it to a BuyAndSellView on the main thread. The
 * depth requested depends on the market, and every ask and bid level has its change set to "0"
 * before display; a failed request resets the view.
 */
package com.solvotia.wt.quotation.presenter;

import com.solvotia.wt.data.api.BuyAndSellApi;
import com.solvotia.wt.data.api.impl.BuyAndSellApiImpl;
import com.solvotia.wt.home.view.BuyAndSellView;
import com.solvotia.wt.main.bean.AskBean;
import com.solvotia.wt.main.bean.BidBean;
import com.solvotia.wt.main.bean.BuyAndSellBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.quotation.net.QuotationRequest;
import com.garrevio.common.baseclass.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class OrderBookPresenter extends BasePresenter {

    private final BuyAndSellApi model;
    private final BuyAndSellView view;
    List<AskBean> asks = new ArrayList<>();
    List<BidBean> bids = new ArrayList<>();

    public OrderBookPresenter(BuyAndSellView view) {
        this.view = view;
        this.model = new BuyAndSellApiImpl();
    }

    public void loadOrderBook(String symbol, MarketType marketType) {
        asks.clear();
        bids.clear();
        // HK requests 10 levels; every other MarketType requests 1.
        int level = marketType == MarketType.HK ? 10 : 1;
        addSubscription(model.getBuyAndSell(marketType, symbol, level)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<BuyAndSellBean>(true) {

                    @Override
                    public void onErrorHandled(Throwable e) {
                        // Any failure that reaches QuotationRequest's onErrorHandled resets the
                        // view instead of showing an error.
                        view.reset();
                    }

                    @Override
                    public void onSuccess(BuyAndSellBean buyAndSellBean) {
                        // A null bean, or one with no asks and no bids, returns without touching
                        // the view, so whatever was displayed before stays.
                        if (buyAndSellBean == null) {
                            return;
                        }
                        List<AskBean> askEntities = buyAndSellBean.getAsks();
                        List<BidBean> bidEntities = buyAndSellBean.getBids();
                        if (askEntities.size() == 0 && bidEntities.size() == 0) {
                            return;
                        }
                        // Example: three asks and two bids give five setChange("0") calls on the
                        // list elements themselves, and that same bean is then shown.
                        if (askEntities.size() > 0) {
                            for (int i = 0; i < askEntities.size(); i++) {
                                askEntities.get(i).setChange("0");
                            }
                        }
                        if (bidEntities.size() > 0) {
                            for (int i = 0; i < bidEntities.size(); i++) {
                                bidEntities.get(i).setChange("0");
                            }
                        }
                        // The second argument is always false from this presenter.
                        view.showBuySellResult(buyAndSellBean, false);
                    }
                }));
    }
}
