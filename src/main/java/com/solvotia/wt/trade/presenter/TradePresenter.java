/*
 * Drives a trading account screen. It loads the fund account, then that account's per-currency
 * asset summary, and, when combineAssets is set, a second account-info source whose net asset is
 * added to the summary's figure for the selected currency. The selected currency code moneyType is
 * shared state: while empty it is taken from the largest net asset in whichever response comes
 * first, and setMoneyType re-renders the cached assetResult and accountInfo. refreshCount pairs
 * the two combined responses: each one increments it and the total is pushed only at 2. The
 * presenter also fetches trade restrictions, a Hk power status and the IPO list, and runs a
 * 20-second auto refresh.
 */
package com.solvotia.wt.trade.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.ipo.contract.TradeAccountView;
import com.solvotia.wt.ipo.repository.AccountRepository;
import com.solvotia.wt.order.query.FundAccountRepository;
import com.solvotia.wt.ipo.model.bean.TradingIpoBean;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.ClientTradeRestrictionBean;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.bean.HkPowerDiscremBody;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.mine.model.bean.MineAssetResult;
import com.solvotia.wt.api.ApiSubscriber;
import com.solvotia.wt.api.SecurityApiClient;
import com.solvotia.wt.ipo.repo.TradingIpoRepository;
import com.solvotia.wt.trade.model.bean.AccountInfoBean;
import com.solvotia.wt.trade.model.bean.CurrencyPopupBean;
import com.solvotia.wt.trade.net.TradeRequest;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.NetUtils;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.PrefUtils;

import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class TradePresenter extends BasePresenter<TradeAccountView> {
    /**
     * Created lazily on the first fetchTradingIpo call.
     */
    private TradingIpoRepository ipoModel;
    /**
     * Cleared and refilled with normalized codes every time either pick method runs.
     */
    private List<String> moneyTypes = new ArrayList<>();
    /**
     * Currency code used to match entries in both asset lists. It stays empty until the first
     * asset or account response, or a setMoneyType call, fills it.
     */
    private String moneyType;
    /**
     * Set by fetchFundAccount or setFundAccount; fetchAssetInfo and setMoneyType do nothing while
     * it is null.
     */
    private FundAccountBean fundAccount;
    /**
     * Created lazily by whichever of fetchHkPowerState, fetchAssetInfo or fetchAccountInfo runs
     * first.
     */
    private AccountRepository accountModel;
    /**
     * Kept so that a new asset request can cancel one still in flight.
     */
    private Subscription assetSubscription;
    private Subscription autoRefreshSubscription;
    /**
     * Latest asset summary, stored even when the response is null; read by buildCurrencyPopups,
     * setMoneyType and the combined total.
     */
    private MineAssetResult assetResult;
    /**
     * Latest non-null account info; null responses leave the previous value in place.
     */
    private AccountInfoBean accountInfo;
    /**
     * Stays 0 until a fetchHkPowerState call succeeds.
     */
    private int hkPowerState = 0;
    public String powerDateState = "";

    /**
     * Counts the asset and account responses in one refresh round; the combined total is pushed
     * when it reaches exactly 2.
     */
    private int refreshCount = 0;

    public int getHkPowerState() {
        return hkPowerState;
    }

    /**
     * 查询交易限制
     *
     * @param context
     */
    public void fetchTradeRestriction(Context context) {
        // The response is observed on the main thread, so the view callback runs on the UI thread.
        addSubscription(SecurityApiClient.getInstance().getTradeRestriction()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ClientTradeRestrictionBean>(context, false) {
                    @Override
                    public void onSuccess(ClientTradeRestrictionBean clientTradeRestrictionBean) {
                        if (view == null) return;
                        view.onTradRestrictionBeanData(clientTradeRestrictionBean);
                    }
                }));
    }
    /**
     * 查询资金账户信息
     *
     */
    public void fetchFundAccount(final Context context) {
        addSubscription(FundAccountRepository.getFundAccount()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<FundAccountBean>() {
                    @Override
                    public void onSuccess(FundAccountBean fundAccountBean) {
                        // fundAccount is stored before fetchAssetInfo is called, because
                        // fetchAssetInfo returns at once while fundAccount is null. The non-chart
                        // branch it selects also reports the current account and handles errors.
                        if (view != null) {
                            view.onAccountInfo(fundAccountBean);
                        }
                        fundAccount = fundAccountBean;
                        fetchAssetInfo(context,false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setState(IStateView.ViewState.SUCCESS);
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * 获取港股通权限
     *
     * @param context
     */
    public void fetchHkPowerState(final Context context) {
        // Reloaded from preferences on each call, before the request is made.
        powerDateState = UserPrefs.getCommonStringFrom("powerDateState", context);

        if (accountModel == null) accountModel = new AccountRepository();
        accountModel.queryHkPowerDiscrem()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<HkPowerDiscremBody>() {
                    @Override
                    public void onSuccess(HkPowerDiscremBody hkPowerDiscremBody) {
                        if (view == null) return;
                        if (hkPowerDiscremBody == null) {
                            return;
                        }
                        view.setState(IStateView.ViewState.SUCCESS);
                        // The status is kept in hkPowerState for getHkPowerState and also
                        // persisted as a string.
                        hkPowerState = hkPowerDiscremBody.getHkbcanStatus();
                        UserPrefs.putCommonString("powerdiscremState", "" + hkPowerDiscremBody.getHkbcanStatus());
                        // moneyType may still be empty here if no asset or account response has
                        // set it yet.
                        view.onHkPowerSuccess(hkPowerDiscremBody.getHkbcanStatus(), moneyType);
                        view.resetRefreshStatus();
                    }
                });
    }

    /**
     * 获取币种popup列表
     *
     * @return
     */
    public List<CurrencyPopupBean> buildCurrencyPopups(Context context) {
        // Returns an empty list when there is no cached asset summary or it has no entries.
        // Otherwise it builds one popup per entry, in list order, and flags the entry equal to
        // moneyType.
        List<CurrencyPopupBean> noops = new ArrayList<>();
        if (assetResult == null || assetResult.getAssetSumList() == null || assetResult.getAssetSumList().isEmpty())
            return noops;

        List<MineAssetResult.AssetSumListBean> sumListBeen = assetResult.getAssetSumList();
        for (int i = 0; i < sumListBeen.size(); i++) {
            CurrencyPopupBean bean = new CurrencyPopupBean();
            String moneyTypeNew = sumListBeen.get(i).getMoneyType();
            bean.moneyName = TradeFormatter.getCurrencyFilterLabel(moneyTypeNew, context);
            bean.moneyType = moneyTypeNew;
            bean.imagType = sumListBeen.get(i).getMoneyType();
            markSelected(moneyTypeNew, bean);
            noops.add(bean);
        }
        return noops;
    }

    /**
     * 标记是否为当前选中的币种
     *
     * @param moneyTypeNew
     * @param bean
     */
    private void markSelected(String moneyTypeNew, CurrencyPopupBean bean) {
        try {
            // equals is called on the entry's money type, so a null type throws. The catch then
            // leaves the bean unselected and reports the exception through CrashReport.
            if (moneyTypeNew.equals(moneyType)) {
                bean.isSelect = true;
            } else {
                bean.isSelect = false;
            }
        } catch (Exception e) {
            bean.isSelect = false;
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 获取打新产品
     */
    public void fetchTradingIpo() {
        if (ipoModel == null) {
            ipoModel = new TradingIpoRepository();
        }
        addSubscription(ipoModel.fetchTradingIpoList()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<TradingIpoBean>() {
                    @Override
                    public void onSuccess(TradingIpoBean bean) {
                        if (view == null)
                            return;
                        view.onTradingIpoBeanData(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view == null)
                            return;

                        // On failure the view is given null so it can clear the IPO data. A
                        // message containing the login-expired text also triggers onNotifyLogout.
                        view.onTradingIpoBeanData(null);

                        if (e.getMessage() != null && e.getMessage().contains("登录状态已过期")) {
                            view.onNotifyLogout(e.getMessage());
                        }
                    }
                }));
    }

    /**
     * 获取选择中的币种
     *
     * @return
     */
    public String getMoneyType() {
        return moneyType;
    }

    /**
     * 获取资产信息
     */
    public void fetchAssetInfo(final Context context, boolean needShowChartData) {
        // 没有资金账户时不请求资产数据
        if (fundAccount == null) {
            return;
        }
        // Cancelling the previous request stops an older response from overwriting a newer one.
        if (assetSubscription != null && !assetSubscription.isUnsubscribed()) assetSubscription.unsubscribe();

        if (accountModel == null) accountModel = new AccountRepository();


        // The chart branch (used by auto refresh) neither reports the current account nor
        // overrides onError. The other branch does both.
        if (needShowChartData) {
            assetSubscription = accountModel.queryMineAsset(fundAccount.getCash_account())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new TradeRequest<MineAssetResult>(context) {
                        @Override
                        public void onSuccess(MineAssetResult result) {
                            // Cached before the view check, so the popup list and setMoneyType
                            // still see the latest result after the view detaches.
                            assetResult = result;
                            if (view == null || result == null) {
                                return;
                            }
                            view.setState(IStateView.ViewState.SUCCESS);

                            // The currency is chosen only once; an existing selection is kept
                            // across refreshes.
                            if (TextUtils.isEmpty(moneyType)) {
                                moneyType = pickLargestAssetCurrency(result.getAssetSumList());
                            }
                            view.onAssetInfoData(result, moneyType);

                            // In combined mode, startAutoRefresh resets the count to 0. The first
                            // of the asset and account responses brings it to 1, and whichever
                            // comes second brings it to 2 and pushes the sum.
                            if (combineAssets) {
                                refreshCount++;
                                if (refreshCount == 2) {
                                    view.onTotalAssetsData(sumTotalAssets(accountInfo, result));
                                }
                            } else {
                                // Without combining, the total is just this summary's net asset
                                // for the selected currency, or null if no entry matches.
                                view.onTotalAssetsData(getNetAssetForMoneyType(result));
                            }

                            view.resetRefreshStatus();
                        }
                    });

        } else {

            assetSubscription = accountModel.queryMineAsset(fundAccount.getCash_account())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new TradeRequest<MineAssetResult>(context) {
                        @Override
                        public void onSuccess(MineAssetResult result) {
                            assetResult = result;
                            if (view == null || result == null) {
                                return;
                            }
                            view.setState(IStateView.ViewState.SUCCESS);

                            if (fundAccount != null) {
                                view.onCurrentAccountInfo(fundAccount);
                            }
                            if (TextUtils.isEmpty(moneyType)) {
                                moneyType = pickLargestAssetCurrency(result.getAssetSumList());
                            }
                            view.onAssetInfoData(result, moneyType);
                            if (combineAssets) {
                                refreshCount++;
                                if (refreshCount == 2) {
                                    view.onTotalAssetsData(sumTotalAssets(accountInfo, result));
                                }
                            } else {
                                view.onTotalAssetsData(getNetAssetForMoneyType(result));
                            }
                            view.resetRefreshStatus();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // The network toast is shown before the view check, so it appears even
                            // when the view is gone.
                            if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                                ToastHelper.showToast(R.string.server_network_error);
                            }
                            if (view == null) {
                                return;
                            }
                            view.setState(IStateView.ViewState.SUCCESS);
                            // The failure still counts toward the pair, so the partner response is
                            // not left waiting, and a null total is pushed at 2.
                            if (combineAssets) {
                                refreshCount++;
                                if (refreshCount == 2) {
                                    view.onTotalAssetsData(null);
                                }
                            } else {
                                view.onTotalAssetsData(null);
                            }
                            view.onAssetInfoData(null, moneyType);
                            view.resetRefreshStatus();
                        }
                    });
        }
        // Also registered with the base presenter, in addition to being kept in assetSubscription
        // for cancelling.
        addSubscription(assetSubscription);
    }

    /**
     * 自动刷新（每20秒）
     */
    public void startAutoRefresh(final Context context) {
        // Cancelling the old timer stops repeated calls from stacking several 20-second timers.
        if (autoRefreshSubscription != null) {
            autoRefreshSubscription.unsubscribe();
        }
        // interval(20, 20) first emits after 20 seconds, then every 20 seconds after that.
        addSubscription(autoRefreshSubscription = Observable.interval(20, 20, TimeUnit.SECONDS)
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        // Ticks are dropped unless the view is visible in its pager, a login
                        // session exists, the account is opened and the network is available.
                        return view != null && view.getIsViewPagerFragmentVisible() &&
                                AccountHelper.hasLoginSession() && AccountHelper.isAccountOpened() && NetUtils.isNetworkAvailable(context);
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        super.onSuccess(aLong);
                        // A second visibility check runs on the main thread just before the
                        // requests are issued.
                        if (view == null || !view.getIsVisible()) {
                            return;
                        }
                        // The counter is reset before both fetches so the two responses of this
                        // round add up to exactly 2. When combineAssets is false, fetchAccountInfo
                        // returns at once and leaves the count alone.
                        refreshCount = 0;
                        fetchAssetInfo(context,true);
                        fetchAccountInfo(context, true);
                        fetchTradingIpo();
                    }
                }));
    }

    /**
     * 取消自动刷新
     */
    public void stopAutoRefresh() {
        if (autoRefreshSubscription != null) {
            autoRefreshSubscription.unsubscribe();
        }
    }

    /**
     * 设置账户信息
     *
     * @param fundAccount
     */
    public void setFundAccount(FundAccountBean fundAccount) {
        this.fundAccount = fundAccount;
    }
    /**
     * Callers outside auto refresh use this to reset the pairing counter before issuing the asset
     * and account fetches together.
     */
    public void setRefreshCount(int refreshCount) {
        this.refreshCount = refreshCount;
    }

    /**
     * 是否合并两类资产计算总资产
     */
    private boolean combineAssets = false;

    public void setCombineAssets(boolean combineAssets) {
        this.combineAssets = combineAssets;
    }


    /**
     * 将“CNY”转为"0"
     * 将“USD”转为"1"
     * 将“HKD”转为"2"
     *
     * @param currency
     * @return
     */
    public String toCurrencyCode(String currency) {
        // Account info reports currency names, while moneyType holds numeric codes. This mapping
        // lets the two be compared; any other value, including null, is returned unchanged, e.g.
        // "EUR" stays "EUR".
        if (TextUtils.equals(currency, "CNY"))
            return "0";
        if (TextUtils.equals(currency, "USD"))
            return "1";
        if (TextUtils.equals(currency, "HKD"))
            return "2";
        return currency;
    }

    /**
     * Starts from "2" and only replaces it on a strictly larger amount. For example, net assets
     * "100" under "0" and "250" under "1" give "1"; an empty list or all non-positive amounts give
     * "2". On ties, the first entry wins.
     */
    private String pickLargestAccountCurrency(List<AccountInfoBean.AssetsBean> assetspositionBeens) {
        String largestMoneyType = "2";//初始化为港币
        moneyTypes.clear();
        double largestMoney = 0;

        for (int i = 0; i < assetspositionBeens.size(); i++) {
            AccountInfoBean.AssetsBean assetsBean = assetspositionBeens.get(i);
            // Currency names are first turned into codes, then normalized, so the result matches
            // the codes used by the asset summary.
            String moneyTypeTemp = NumberUtils.normalizeMoneyType(toCurrencyCode(assetsBean.getCurrency()));
            moneyTypes.add(moneyTypeTemp);
            double money = NumberUtils.parseAmount(assetsBean.getTotalNetAssert());
            if (money > largestMoney) {
                largestMoneyType = moneyTypeTemp;
                largestMoney = money;
            }

        }

        return largestMoneyType;
    }

    /**
     * 选出净资产最大的币种
     *
     * @param assetSumListBeen
     * @return
     */
    private String pickLargestAssetCurrency(List<MineAssetResult.AssetSumListBean> assetSumListBeen) {
        // Same selection as pickLargestAccountCurrency, but on the asset summary's own money types
        // and net assets, with "2" as the fallback.
        String largestMoneyType = "2";//初始化为港币
        moneyTypes.clear();
        double largestMoney = 0;
        for (int i = 0; i < assetSumListBeen.size(); i++) {
            MineAssetResult.AssetSumListBean sumListBeen = assetSumListBeen.get(i);
            String moneyTypeTemp = NumberUtils.normalizeMoneyType(sumListBeen.getMoneyType());
            moneyTypes.add(moneyTypeTemp);
            double money = NumberUtils.parseAmount(sumListBeen.getNetAsset());
            if (money > largestMoney) {
                largestMoneyType = moneyTypeTemp;
                largestMoney = money;
            }
        }
        return largestMoneyType;
    }

    /**
     * 获取当前币种的净资产
     *
     * @param assetResult
     * @return
     */
    private String getNetAssetForMoneyType(MineAssetResult assetResult) {
        // Returns the first entry whose money type equals moneyType, or null when the result is
        // null or nothing matches.
        if (assetResult != null) {
            for (MineAssetResult.AssetSumListBean bean : assetResult.getAssetSumList()) {
                if (TextUtils.equals(moneyType, bean.getMoneyType())) {
                    return bean.getNetAsset();
                }
            }
        }
        return null;
    }

    /**
     * 合并总资产
     *
     * @return
     */
    private String sumTotalAssets(AccountInfoBean accountResult, MineAssetResult mineAssetResult) {
        // Null only when both sources are null. A missing source, or a currency it lacks,
        // contributes zero.
        if (accountResult == null && mineAssetResult == null) return null;
        BigDecimal mineNetAsset = new BigDecimal(0);
        BigDecimal accountNetAsset = new BigDecimal(0);
        if (mineAssetResult != null) {
            for (MineAssetResult.AssetSumListBean bean : mineAssetResult.getAssetSumList()) {
                if (TextUtils.equals(moneyType, bean.getMoneyType())) {
                    mineNetAsset = NumberUtils.parseDecimal(bean.getNetAsset());
                    break;
                }
            }
        }
        if (accountResult != null) {
            for (AccountInfoBean.AssetsBean bean : accountResult.getAssets()) {
                if (TextUtils.equals(moneyType, toCurrencyCode(bean.getCurrency()))) {
                    accountNetAsset = NumberUtils.parseDecimal(bean.getTotalNetAssert());
                    break;
                }
            }
        }
        // BigDecimal keeps the decimal strings exact; for example, "1000.50" plus "200" gives
        // "1200.50".
        return mineNetAsset.add(accountNetAsset).toString();
    }

    /**
     * 获取AccountInfo
     */
    public void fetchAccountInfo(final Context context, final boolean needShowChartData) {
        // Does nothing unless combineAssets is set, so refreshCount counts only asset responses
        // otherwise.
        if (!combineAssets) {
            return;
        }
        if (accountModel == null) {
            accountModel = new AccountRepository();
        }
        // Only the non-chart branch overrides onFailure; there a failure is counted and a null
        // total is pushed at 2.
        if (needShowChartData) {
            addSubscription(accountModel.queryAccountInfo().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<AccountInfoBean>(context) {
                        @Override
                        public void onSuccess(AccountInfoBean result) {
                            if (view == null || result == null) {
                                return;
                            }
                            accountInfo = result;
                            view.resetRefreshStatus();
                            // Whichever response arrives first while moneyType is empty decides
                            // the currency, so the asset callback then keeps this choice.
                            if (TextUtils.isEmpty(moneyType)) {
                                moneyType = pickLargestAccountCurrency(result.getAssets());
                            }
                            view.onAccountInfoSuccess(result, moneyType);
                            refreshCount++;
                            if (refreshCount == 2) {
                                // The sum uses the cached assetResult, which, once the count
                                // reaches 2, holds this round's asset response.
                                view.onTotalAssetsData(sumTotalAssets(result, assetResult));
                            }
                        }
                    }));
        } else {
            addSubscription(accountModel.queryAccountInfo().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<AccountInfoBean>(context) {
                        @Override
                        public void onFailure(Throwable throwable) {
                            super.onFailure(throwable);
                            if (view == null) {
                                return;
                            }
                            refreshCount++;
                            if (refreshCount == 2) {
                                view.onTotalAssetsData(null);
                            }
                            view.onAccountInfoSuccess(null, moneyType);
                            view.resetRefreshStatus();
                        }

                        @Override
                        public void onSuccess(AccountInfoBean result) {
                            if (view == null || result == null) {
                                return;
                            }
                            accountInfo = result;
                            view.resetRefreshStatus();
                            if (TextUtils.isEmpty(moneyType)) {
                                moneyType = pickLargestAccountCurrency(result.getAssets());
                            }
                            view.onAccountInfoSuccess(result, moneyType);
                            refreshCount++;
                            if (refreshCount == 2) {
                                view.onTotalAssetsData(sumTotalAssets(result, assetResult));
                            }
                        }
                    }));
        }
    }

    /**
     * 设置币种
     *
     * @param newMoneyType
     */
    public void setMoneyType(String newMoneyType) {
        // Ignored while the view is detached, the code is null or no fund account is set.
        if (view == null || newMoneyType == null || fundAccount == null) return;
        moneyType = newMoneyType;
        // Persists the choice under "MONEY_TYPE" in the "user_info" preferences.
        PrefUtils.putString(ApplicationHolder.getApplication(), "MONEY_TYPE", newMoneyType, "user_info");
        if (view != null) {
            // Re-renders from the cached results without new requests. The total is recomputed
            // directly here, bypassing the refreshCount pairing.
            view.onAssetInfoData(assetResult, moneyType);
            view.onAccountInfoSuccess(accountInfo, moneyType);
            if (combineAssets) {
                view.onTotalAssetsData(sumTotalAssets(accountInfo, assetResult));
            } else {
                view.onTotalAssetsData(getNetAssetForMoneyType(assetResult));
            }
        }
    }
}
