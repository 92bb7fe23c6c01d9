/*
 * Holds one process-wide snapshot of the user's assets and pushes it to views that register per
 * money-type code "2", "1" or "0". loadFundAccount starts the chain. On success it stores the
 * account and calls loadAssets, which queries the asset snapshot by cash account. When that result
 * arrives it is stored and refreshViews passes the summaries, per-currency details and grouped
 * positions to each registered view. IPO, ad and PI-status loads run beside that chain and share
 * one subscription container, and every result is observed on the Android main thread. release
 * clears the snapshot, the account and most view slots, so views must register again and
 * loadFundAccount must run again before more data flows.
 */
package com.solvotia.wt.trade.net.asset;

import android.content.Context;
import android.text.TextUtils;

import com.solvotia.wt.order.query.FundAccountRepository;
import com.solvotia.wt.ipo.repository.AssetRepository;
import com.solvotia.wt.ipo.contract.CashDetailView;
import com.solvotia.wt.ipo.contract.FundView;
import com.solvotia.wt.ipo.contract.PositionView;
import com.solvotia.wt.ipo.contract.TypeFragmentView;
import com.solvotia.wt.financial.model.bean.PiLegalizeStatusBean;
import com.solvotia.wt.financial.view.widget.FundCashView;
import com.solvotia.wt.ipo.model.bean.TradingIpoBean;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.model.AdModel;
import com.solvotia.wt.main.model.bean.Ad;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.mvp.view.CurrencyBalanceView;
import com.solvotia.wt.api.ApiSubscriber;
import com.solvotia.wt.api.SecurityApiClient;
import com.solvotia.wt.ipo.repo.TradingIpoRepository;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * <pre>
 *     desc   : 资产信息管理
 * </pre>
 */
public class AssetManager {

    /**
     * Created lazily by addSubscription, and every load in this class adds to it.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = null;

    /**
     * The latest asset query. loadAssets cancels it if it is still running, so a slower earlier
     * response can never overwrite the snapshot from a newer request.
     */
    private Subscription assetSubscription;

    private AssetRepository repository = new AssetRepository();
    /**
     * The latest snapshot: null until a query succeeds, and null again after release. refreshViews
     * and the getters check for null, but updatePositions reads it directly, so updatePositions
     * may be called only after a snapshot has been stored.
     */
    private AssetBean assetBean;

    /**
     * Refilled by resolveMainCurrency with every summary's money type, in list order. It is
     * cleared first, so repeated refreshes never pile up duplicates.
     */
    private List<String> currencyTypes = new ArrayList<>();

    private AdModel adModel;
    /**
     * Created on the first loadIpoData call and reused by later calls, like adModel in loadAds.
     */
    private TradingIpoRepository ipoRepository;

    /**
     * 货币类型
     */
    private String currencyType;

    /**
     * 资金账号
     */
    private FundAccountBean fundAccount;

    /**
     * Called only by non-clean loads, after a successful query. release does not clear it.
     */
    private FundCashView loadListener = null;

    /**
     * Slots filled by setPositionView for types "2", "1" and "0". updatePositions sends each slot
     * only the positions of its own type.
     */
    private PositionView primaryPositionView = null;
    private PositionView secondPositionView = null;
    private PositionView thirdPositionView = null;

    /**
     * Unlike the per-type slots, both currency views receive the whole currency list on every
     * refresh.
     */
    private CurrencyBalanceView primaryCurrencyView = null;
    private CurrencyBalanceView secondaryCurrencyView = null;

    private CashDetailView cashDetailListener;

    /**
     * Slots filled by setListView per money type. They receive IPO data, ads, summary and currency
     * info, and refresh-status resets.
     */
    private FundView primaryListView;
    private FundView secondListView;
    private FundView thirdListView;

    /**
     * Per-type cache read by getCurrencyFundInfo and filled by refreshViews. If a newer snapshot
     * lacks a type, the cached value from the earlier snapshot stays until release.
     */
    private AssetBean.CurrencyFundInfosBean primaryCurrencyInfo;
    private AssetBean.CurrencyFundInfosBean secondCurrencyInfo;
    private AssetBean.CurrencyFundInfosBean thirdCurrencyInfo;

    private TypeFragmentView fundTypeView = null;

    /**
     * Stays 0 until loadPiLegalizeStatus succeeds or setLegalizeStatus is called. release does not
     * reset it.
     */
    private int legalizeStatus = 0;

    /**
     * Class initialization builds the instance exactly once, on the first getInstance call.
     */
    private static class Holder {
        private static final AssetManager instance = new AssetManager();
    }

    /**
     * Package-private, so code in this package can still create separate instances that bypass the
     * singleton.
     */
    AssetManager() {
    }

    public static AssetManager getInstance() {
        return Holder.instance;
    }

    /**
     * 获取指定币种资金摘要
     *
     * @param moneyType 币种
     */
    public AssetBean.SummaryFundInfosBean getSummaryFundInfo(String moneyType) {
        // Returns the first summary whose type matches, compared with TextUtils.equals so a null
        // type causes no error. It returns null when there is no snapshot, the summary list is
        // empty, or no entry matches, and any exception is posted to CrashReport before null is
        // returned.
        try {
            if (assetBean != null) {
                if (CollectionUtils.isEmpty(assetBean.getSummaryFundInfos())) {
                    return null;
                }

                for (AssetBean.SummaryFundInfosBean fundInfo : assetBean.getSummaryFundInfos()) {
                    if (TextUtils.equals(fundInfo.getMoneyType(), moneyType)) {
                        return fundInfo;
                    }
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return null;
    }

    /**
     * 获取IPO数据
     */
    public void loadIpoData() {
        if (ipoRepository == null) {
            ipoRepository = new TradingIpoRepository();
        }

        // Sends the same IPO result to every list view registered at the moment it arrives, not
        // when the call was made.
        addSubscription(ipoRepository.fetchTradingIpoList()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<TradingIpoBean>() {
                    @Override
                    public void onSuccess(TradingIpoBean tradingIpoBeans) {
                        if (primaryListView != null) {
                            primaryListView.onTradingIpo(tradingIpoBeans);
                        }
                        if (secondListView != null) {
                            secondListView.onTradingIpo(tradingIpoBeans);
                        }
                        if (thirdListView != null) {
                            thirdListView.onTradingIpo(tradingIpoBeans);
                        }
                    }
                }));
    }

    /**
     * Creates a new container when none exists, including after release has set it to null.
     */
    private void addSubscription(Subscription subscription) {
        if (this.subscriptions == null) {
            this.subscriptions = new rx.subscriptions.CompositeSubscription();
        }
        this.subscriptions.add(subscription);
    }

    /**
     * Picks the money type with the largest net asset and records every type on the way. The list
     * must not be null, because size() is called on it. Example: ("1", 500), ("2", 800), ("0",
     * 800) gives "2", because 800 beats 500 and the later 800 does not beat it.
     */
    private String resolveMainCurrency(List<AssetBean.SummaryFundInfosBean> fundInfosBeans) {
        currencyTypes.clear();
        // Kept when the list is empty or no net asset is above zero.
        String mainCurrency = "2";
        double maxAsset = 0;
        for (int i = 0; i < fundInfosBeans.size(); i++) {
            AssetBean.SummaryFundInfosBean fundInfo = fundInfosBeans.get(i);

            String cur = NumberUtils.toStringValue(fundInfo.getMoneyType());
            currencyTypes.add(cur);


            double netAsset = NumberUtils.toDouble(fundInfo.getNetAsset());
            // The comparison is strict, so a tie keeps the earlier type and an asset of zero or
            // less never replaces the default.
            if (netAsset > maxAsset) {
                mainCurrency = cur;
                maxAsset = netAsset;
            }
        }
        return mainCurrency;
    }

    /**
     * 加载资产数据
     *
     * @param clean 为 true 时只刷新数据，不回调加载完成也不重置刷新状态
     */
    public void loadAssets(boolean clean) {
        // Without an account there is nothing to query. loadFundAccount sets the account and then
        // calls this method.
        if (fundAccount == null) {
            return;
        }

        // Cancels the previous query so that only this request's result reaches the shared fields.
        if (assetSubscription != null && !assetSubscription.isUnsubscribed()) {
            assetSubscription.unsubscribe();
        }

        // The clean branch only updates data and views. It does not notify loadListener or reset
        // list refresh status, and it defines no onError of its own.
        if (clean) {
            assetSubscription = repository.queryAsset(fundAccount.getCash_account())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ReportingSubscriber<AssetBean>() {
                        @Override
                        public void onSuccess(AssetBean assetBean) {
                            AssetManager.this.assetBean = assetBean;

                            // The listener is called only when the snapshot has at least one
                            // currency entry.
                            if (cashDetailListener != null && assetBean.getCurrencyFundInfos() != null && !assetBean.getCurrencyFundInfos().isEmpty()) {
                                cashDetailListener.onCashDetail(AssetManager.this.assetBean);
                            }
                            refreshViews();
                        }
                    });

        } else {
            assetSubscription = repository.queryAsset(fundAccount.getCash_account())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ReportingSubscriber<AssetBean>() {
                        @Override
                        public void onSuccess(AssetBean assetBean) {
                            AssetManager.this.assetBean = assetBean;

                            if (cashDetailListener != null && assetBean.getCurrencyFundInfos() != null && !assetBean.getCurrencyFundInfos().isEmpty()) {
                                cashDetailListener.onCashDetail(AssetManager.this.assetBean);
                            }

                            // The order is: report load success, reset the list refresh status,
                            // then push the data through refreshViews.
                            if (loadListener != null) {
                                loadListener.onAssetDataLoadSuccess();
                            }

                            resetListViews();
                            refreshViews();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure, every position view reloads and every list view's
                            // refresh status is reset, while the earlier snapshot is kept.
                            clearPositionViews();
                            resetListViews();
                        }
                    });
        }
        // Also added to the shared container, next to the handle kept for cancellation.
        addSubscription(assetSubscription);
    }

    /**
     * Splits the positions into three lists by type code. Every position must have a non-null
     * money type, because a switch on a null String throws NullPointerException. Example: types 2,
     * 2, 0 give two positions to the primary view, a reload to the second view, and one position
     * to the third view.
     */
    public void updatePositions() {
        List<AssetBean.PositionsBean> positions = assetBean.getPositions();
        if (positions == null || positions.isEmpty()) {
            clearPositionViews();
        } else {
            List<AssetBean.PositionsBean> primaryBeans = new ArrayList<>();
            List<AssetBean.PositionsBean> secondBeans = new ArrayList<>();
            List<AssetBean.PositionsBean> thirdBeans = new ArrayList<>();

            for (AssetBean.PositionsBean bean : positions) {
                switch (bean.getMoney_type()) {
                    case "2":
                        primaryBeans.add(bean);
                        break;
                    case "1":
                        secondBeans.add(bean);
                        break;
                    case "0":
                        thirdBeans.add(bean);
                    default:
                        break;
                }
            }

            // A type with no positions triggers reload() rather than showPositions with an empty
            // list.
            if (primaryBeans.isEmpty()) {
                if (primaryPositionView != null) {
                    primaryPositionView.reload();
                }
            } else {
                if (primaryPositionView != null) {
                    primaryPositionView.showPositions(primaryBeans);
                }
            }

            if (secondBeans.isEmpty()) {
                if (secondPositionView != null) {
                    secondPositionView.reload();
                }
            } else {
                if (secondPositionView != null) {
                    secondPositionView.showPositions(secondBeans);
                }
            }

            if (thirdBeans.isEmpty()) {
                if (thirdPositionView != null) {
                    thirdPositionView.reload();
                }
            } else {
                if (thirdPositionView != null) {
                    thirdPositionView.showPositions(thirdBeans);
                }
            }
        }
    }

    private void clearPositionViews() {
        if (primaryPositionView != null) {
            primaryPositionView.reload();
        }
        if (secondPositionView != null) {
            secondPositionView.reload();
        }

        if (thirdPositionView != null) {
            thirdPositionView.reload();
        }
    }

    private void resetListViews() {
        if (primaryListView != null) {
            primaryListView.resetRefreshStatus();
        }

        if (secondListView != null) {
            secondListView.resetRefreshStatus();
        }

        if (thirdListView != null) {
            thirdListView.resetRefreshStatus();
        }
    }

    private void refreshViews() {
        if (assetBean == null) {
            return;
        }

        // The main currency is resolved only once, from the first snapshot. Later snapshots leave
        // it unchanged until release clears it.
        if (TextUtils.isEmpty(currencyType)) {
            currencyType = resolveMainCurrency(assetBean.getSummaryFundInfos());
        }

        if (fundTypeView != null) {
            fundTypeView.initTypeFragment(assetBean.getCurrencyFundInfos());
        }

        // Summaries are pushed only when the currency list is non-empty. The summary list itself
        // is then iterated without a null check.
        if (assetBean.getCurrencyFundInfos() != null && !assetBean.getCurrencyFundInfos().isEmpty()) {
            // 资金摘要
            for (AssetBean.SummaryFundInfosBean fundInfo : assetBean.getSummaryFundInfos()) {
                switch (fundInfo.getMoneyType()) {
                    case "2":
                        if (primaryListView != null) {
                            primaryListView.onSummaryFundInfo(fundInfo);
                        }
                        break;
                    case "1":
                        if (secondListView != null) {
                            secondListView.onSummaryFundInfo(fundInfo);
                        }
                        break;
                    case "0":
                        if (thirdListView != null) {
                            thirdListView.onSummaryFundInfo(fundInfo);
                        }
                        break;
                    default:
                        break;
                }
            }

            // 资产详情
            for (AssetBean.CurrencyFundInfosBean currencyInfo : assetBean.getCurrencyFundInfos()) {
                // Caches each type's entry for getCurrencyFundInfo while also sending it to that
                // type's list view.
                switch (currencyInfo.getMoneyType()) {
                    case "2":
                        primaryCurrencyInfo = currencyInfo;
                        if (primaryListView != null) {
                            primaryListView.onCurrencyFundInfo(currencyInfo);
                        }
                        break;
                    case "1":
                        secondCurrencyInfo = currencyInfo;
                        if (secondListView != null) {
                            secondListView.onCurrencyFundInfo(currencyInfo);
                        }
                        break;
                    case "0":
                        thirdCurrencyInfo = currencyInfo;
                        if (thirdListView != null) {
                            thirdListView.onCurrencyFundInfo(currencyInfo);
                        }
                        break;
                    default:
                        break;
                }
            }

        }

        // Positions and currency views are updated even when the currency list is empty.
        updatePositions();

        if (primaryCurrencyView != null) {
            primaryCurrencyView.onCurrencyFundInfos(assetBean.getCurrencyFundInfos());
        }
        if (secondaryCurrencyView != null) {
            secondaryCurrencyView.onCurrencyFundInfos(assetBean.getCurrencyFundInfos());
        }
    }

    public void setLegalizeStatus(int legalizeStatus) {
        this.legalizeStatus = legalizeStatus;
    }

    public void setCashDetailListener(CashDetailView cashDetailListener) {
        this.cashDetailListener = cashDetailListener;
    }

    public void setLoadListener(FundCashView loadListener) {
        this.loadListener = loadListener;
    }

    public void setPrimaryCurrencyView(CurrencyBalanceView primaryCurrencyView) {
        this.primaryCurrencyView = primaryCurrencyView;
    }

    public void setSecondaryCurrencyView(CurrencyBalanceView secondaryCurrencyView) {
        this.secondaryCurrencyView = secondaryCurrencyView;
    }

    /**
     * An unknown code is ignored, and passing null clears a slot. A null moneyType throws
     * NullPointerException from the switch; setListView works the same way.
     */
    public void setPositionView(String moneyType, PositionView positionView) {
        switch (moneyType) {
            case "2":
                primaryPositionView = positionView;
                break;
            case "1":
                secondPositionView = positionView;
                break;
            case "0":
                thirdPositionView = positionView;
            default:
                break;
        }
    }

    public void setListView(String moneyType, FundView fundView) {
        switch (moneyType) {
            case "2":
                primaryListView = fundView;
                break;
            case "1":
                secondListView = fundView;
                break;
            case "0":
                thirdListView = fundView;
            default:
                break;
        }
    }

    public void setFundTypeView(TypeFragmentView view) {
        fundTypeView = view;
    }

    /**
     * 清除订阅
     */
    public void release() {
        // Only finished queries are dropped here: a query still in flight completes, as the
        // login's own fund-account load (started before LoginPresenter calls this) must.
        if (assetSubscription != null && assetSubscription.isUnsubscribed()) {
            assetSubscription.unsubscribe();
            assetSubscription = null;
        }

        // This clears only a container that has already been unsubscribed, so a live container
        // keeps running its loads.
        if (subscriptions != null && subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }

        // Because this is cleared, the next refreshViews call resolves the main currency again.
        currencyType = null;
        assetBean = null;

        // With no account, loadAssets returns at once until loadFundAccount runs again.
        fundAccount = null;

        primaryListView = null;
        secondListView = null;
        thirdListView = null;

        primaryPositionView = null;
        secondPositionView = null;
        thirdPositionView = null;

        primaryCurrencyView = null;
        secondaryCurrencyView = null;

        cashDetailListener = null;
        fundTypeView = null;

        primaryCurrencyInfo = null;
        secondCurrencyInfo = null;
        thirdCurrencyInfo = null;
    }

    /**
     * 查询广告
     */
    public void loadAds() {
        if (adModel == null) {
            adModel = new AdModel();
        }
        // The ad request runs on the IO scheduler and its result is observed on the main thread.
        // An empty result calls onFundRefresh on each list view; otherwise each list view receives
        // only the first ad.
        addSubscription(adModel.getAd("1004")
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ReportingSubscriber<List<Ad>>() {
                    @Override
                    public void onSuccess(List<Ad> ads) {
                        if (CollectionUtils.isEmpty(ads)) {
                            if (primaryListView != null) {
                                primaryListView.onFundRefresh();
                            }
                            if (secondListView != null) {
                                secondListView.onFundRefresh();
                            }
                            if (thirdListView != null) {
                                thirdListView.onFundRefresh();
                            }
                        } else {
                            if (primaryListView != null) {
                                primaryListView.onAdLoaded(ads.get(0));
                            }
                            if (secondListView != null) {
                                secondListView.onAdLoaded(ads.get(0));
                            }
                            if (thirdListView != null) {
                                thirdListView.onAdLoaded(ads.get(0));
                            }
                        }
                    }
                }));
    }

    /**
     * Returns null before the first successful load and after release.
     */
    public List<AssetBean.CurrencyFundInfosBean> getCurrencyFundInfos() {
        if (assetBean == null) {
            return null;
        }
        return assetBean.getCurrencyFundInfos();
    }

    public AssetBean.CurrencyFundInfosBean getCurrencyFundInfo(String moneyType) {
        try {
            // A null moneyType makes the switch throw NullPointerException. It is caught and
            // posted, so the method returns null like it does for an unknown code.
            switch (moneyType) {
                case "2":
                    return primaryCurrencyInfo;
                case "1":
                    return secondCurrencyInfo;
                case "0":
                    return thirdCurrencyInfo;
                default:
                    break;
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return null;
    }

    public FundAccountBean getFundAccount() {
        return fundAccount;
    }

    /**
     * 加载资金账号
     */
    public void loadFundAccount() {
        // Starts the loading chain. On failure it only prints the stack trace, so no asset query
        // follows.
        addSubscription(FundAccountRepository.getFundAccount()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<FundAccountBean>() {
                    @Override
                    public void onSuccess(FundAccountBean accountBean) {
                        fundAccount = accountBean;
                        // A non-clean load, so loadListener is notified and list refresh status is
                        // reset when it finishes.
                        loadAssets(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * 将名称换算为币种后，获取该币种的可用冻结余额
     *
     * @param stockName 名称
     * @return 可用冻结余额，无对应币种资金信息时返回空字符串
     */

    public String getEnableFrozenBalance(String stockName) {
        // The name is converted to a type code first. An empty string is returned if that code has
        // no cached currency info.
        String moneyType = TradeFormatter.currencyNameToCode(stockName);
        AssetBean.CurrencyFundInfosBean fundInfo = getCurrencyFundInfo(moneyType);
        if (fundInfo != null) {
            return fundInfo.getEnableFrozenBalance();
        }
        return "";
    }

    /**
     * Null until the first refreshViews call with a snapshot, and null again after release.
     */
    public String getCurrencyType() {
        return currencyType;
    }

    public int getLegalizeStatus() {
        return legalizeStatus;
    }

    /**
     * 请求 PI 认证状态
     */
    public void loadPiLegalizeStatus(Context context) {
        addSubscription(SecurityApiClient.getInstance().getPiLegalizeStatus()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PiLegalizeStatusBean>(context, false) {
                    @Override
                    public void onSuccess(PiLegalizeStatusBean data) {
                        // Writes the status that getLegalizeStatus returns, replacing any value
                        // set by setLegalizeStatus.
                        legalizeStatus = data.getPiLegalizeStatus();
                    }
                }));
    }

}
