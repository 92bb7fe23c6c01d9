/*
 * Submits an IPO application. It first fetches the user's fund account, then passes the account's
 * cash account with the stock code, price, quantity, market and IPO type to the trade API, and
 * delivers the result on the Android main thread.
 */
package com.solvotia.wt.ipo.repo;

import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.order.query.FundAccountRepository;
import com.solvotia.wt.trade.net.TradeApi;

public class IpoApplyModel {

    public rx.Observable applyIpo(final String stockCode, final String price, final String quantity, final String market, final String ipoType) {
        // Because of flatMap, the apply call starts only after the account arrives, and an error
        // while fetching the account skips it.
        return FundAccountRepository.getFundAccount()
                .flatMap(new rx.functions.Func1<FundAccountBean, rx.Observable<Object>>() {
                    @Override
                    public rx.Observable<Object> call(FundAccountBean bean) {
                        return TradeApi.getInstance().applyIpo(stockCode, bean.getCash_account(), price, quantity, market, ipoType);
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
