/*
 * Supplies the user's fund account cache-first. A cached JSON copy in user prefs is emitted if it
 * has a cash account. Otherwise the remote account list is fetched, its first entry is written
 * back to the cache and emitted. concat subscribes to the remote source only after the cache
 * source completes without an item, and first() stops after one item.
 */
package com.solvotia.wt.order.query;

import com.solvotia.wt.barite.net.BariteService;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.util.UserPrefs;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.ListUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FundAccountRepository {

    /**
     * 获取资金账户.
     *
     * 合并本地缓存与远程请求两个数据源，取第一个结果；远程请求到的账户会写回本地缓存。
     */
    public static Observable<FundAccountBean> getFundAccount() {
        // first() errors if neither source emits. If the remote list is empty, a null item is
        // emitted and taken.
        return Observable.concat(
                loadCachedFundAccount(),
                fetchRemoteFundAccount()
        ).first();
    }

    private static Observable<FundAccountBean> fetchRemoteFundAccount() {
        return BariteService.getInstance().fetchFundAccounts()
                .map(new Func1<List<FundAccountBean>, FundAccountBean>() {
                    @Override
                    public FundAccountBean call(List<FundAccountBean> accountBeans) {
                        return ListUtils.isNotEmpty(accountBeans) ? accountBeans.get(0) : null;
                    }
                })
                .doOnNext(new Action1<FundAccountBean>() {
                    @Override
                    public void call(FundAccountBean accountBean) {
                        // Skips caching when an empty list was mapped to null.
                        if (accountBean != null) {
                            UserPrefs.putUserString("GLOBAL_FUND_ACCOUNT", JsonUtils.toJson(accountBean));
                        }
                    }
                });
    }

    /**
     * Reads and parses the cache when getFundAccount() is called, not at subscription time.
     */
    private static Observable<FundAccountBean> loadCachedFundAccount() {
        final FundAccountBean cachedAccount = JsonUtils.fromJson(
                UserPrefs.getUserString("GLOBAL_FUND_ACCOUNT"), FundAccountBean.class);
        return Observable
                .just(cachedAccount)
                .filter(new Func1<FundAccountBean, Boolean>() {
                    @Override
                    public Boolean call(FundAccountBean accountBean) {
                        // Drops a missing cached account, or one without a cash account, so the
                        // remote fetch runs instead.
                        return accountBean != null && accountBean.getCash_account() != null;
                    }
                });
    }
}
