/*
 * Gathers asset, order, position and dark-pool queries behind one eagerly created singleton. Each
 * method returns the Observable from the trade API or dark trade API singleton without caching or
 * transforming it. Subscription and threading are left to the caller.
 */
package com.solvotia.wt.order.query;

import com.solvotia.wt.main.bean.DarkPositionListBean;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.bean.OrderBody;
import com.solvotia.wt.main.bean.OrderDarkBody;
import com.solvotia.wt.main.bean.OrderDetails;
import com.solvotia.wt.main.bean.Position;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.solvotia.wt.trade.net.DarkTradeApi;
import com.solvotia.wt.trade.net.TradeApi;

import java.util.List;

import rx.Observable;

public class TradeQueryManager {

    /**
     * Is created when the class loads, and the private constructor keeps it the only instance.
     */
    private static final TradeQueryManager INSTANCE = new TradeQueryManager();

    private TradeQueryManager() {
    }

    public static TradeQueryManager getInstance() {
        return INSTANCE;
    }

    public Observable<AssetBean> queryAsset(String cashAccount) {
        return TradeApi.getInstance().getAssetInfo(cashAccount);
    }

    public Observable<OrderDarkBody> queryDarkOrder(String orderNo) {
        return DarkTradeApi.getInstance().getDarkOrder(orderNo);
    }

    /**
     * Takes no account argument, unlike the trade API queries.
     */
    public Observable<DarkPositionListBean> queryDarkPositions() {
        return DarkTradeApi.getInstance().getDarkPositions();
    }

    /**
     * Forwards the China bond flag to the order details call together with the account and order
     * number.
     */
    public Observable<OrderDetails> queryOrderDetails(String cashAccount, String orderNo, boolean isChinaBond) {
        return TradeApi.getInstance().getOrderDetails(cashAccount, orderNo, isChinaBond);
    }

    /**
     * Reads the account number, type and market access from fundAccount, so a null fundAccount
     * throws before any request is made. The cashAccount argument is sent alongside these values.
     */
    public Observable<OrderBody> queryOrderBody(String cashAccount, FundAccountBean fundAccount,
                                                boolean isChinaBond, boolean isSuspend) {
        String cashAccountNo = fundAccount.getCash_account();
        String cashAccountType = fundAccount.getCash_account_type();
        String marketAccess = fundAccount.getMarketAccess();
        return TradeApi.getInstance().getOrderList(cashAccount, cashAccountNo, cashAccountType, marketAccess);
    }

    /**
     * Returns positions as Position beans, while the next method returns the asset bean's position
     * type for the same account arguments.
     */
    public Observable<List<Position>> queryPositions(String cashAccount, String cashAccountType,
                                                     boolean isChinaBond, boolean isEtf) {
        return TradeApi.getInstance().getPositionList(cashAccount, cashAccountType);
    }

    public Observable<List<AssetBean.PositionsBean>> queryAssetPositions(String cashAccount, String cashAccountType,
                                                                         boolean isChinaBond, boolean isEtf) {
        return TradeApi.getInstance().getPositions(cashAccount, cashAccountType);
    }
}
