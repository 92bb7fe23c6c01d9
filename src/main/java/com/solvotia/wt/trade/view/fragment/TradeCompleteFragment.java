/*
 * Shows the orders that OrderPositionPresenter returns for list type "1" in a RecyclerView,
 * filtered by exchange type and optionally by one stock, and falls back to a blank-status view
 * when there is nothing to show. Loading is lazy and waits for account data: a sticky OrderParams
 * event supplies the fund account, stores the cash account fields and calls onLazyLoad. The
 * presenter then reports back through the OrderView callbacks. The other subscribed events only
 * trigger a reload. Both the "more" link and the blank view's look-more action open
 * TradeHistoryActivity, but only after a login check, a trade-token check and a known account.
 */
package com.solvotia.wt.trade.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.asset.event.CodeHolder;
import com.solvotia.wt.asset.event.OrderParams;
import com.solvotia.wt.asset.event.PlaceholderCode;
import com.solvotia.wt.asset.event.PlaceholderItem;
import com.solvotia.wt.position.adapter.TradeCompletedAdapter2;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.bean.Order;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.view.fragment.LazyLoadFragment;
import com.solvotia.wt.main.view.widget.DrawerBlankStatus;
import com.solvotia.wt.mine.presenter.OrderPositionPresenter;
import com.solvotia.wt.mine.view.OrderView;
import com.solvotia.wt.mine.view.activity.TradeHistoryActivity;
import com.solvotia.wt.trade.view.activity.TradeModifyActivity;
import com.garrevio.common.baseclass.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeCompleteFragment extends LazyLoadFragment implements OrderView {

    @BindView(R.id.rvComplete)
    RecyclerView rvComplete;
    @BindView(R.id.rlMore)
    TextView rlMore;
    /**
     * Single adapter for the whole fragment; it receives the market from the account event and the
     * filtered order lists from onOrderListLoaded.
     */
    private TradeCompletedAdapter2 adapter = new TradeCompletedAdapter2(getActivity());
    @BindView(R.id.finalBlankStatus)
    DrawerBlankStatus finalBlankStatus;

    private OrderPositionPresenter presenter;
    private int tradeType;
    /**
     * Selects which exchange type is listed: "1" keeps "P" orders, "2" keeps "K" orders and ""
     * keeps every order. The value is replaced by the MONEY_TYPE argument and by setMoneyType.
     */
    private String moneyType = "";
    /**
     * Set only by the OrderParams handler, together with cashAccountType. While either is empty,
     * non-dark loads and the history navigation do nothing.
     */
    private String cashAccount;
    private String cashAccountType;
    private boolean tradeDark = false;
    /**
     * Null unless the fragment was built with newInstanceWithAssetId; null means orders are not
     * filtered by stock.
     */
    private String assetId;

    @Override
    public void initLayout(View rootView) {
        // Arguments must have been set by one of the factory methods, because getArguments()
        // returning null would throw here.
        tradeType = getArguments().getInt("TRADE_TYPE");
        moneyType = getArguments().getString("MONEY_TYPE");
        tradeDark = getArguments().getBoolean("TRADE_DARK", false);
        if (getArguments().getString("asset_id") != null) {
            assetId = getArguments().getString("asset_id");
        }
        super.initLayout(rootView);
        // Binding has to happen before initViews, which dereferences the bound views. The
        // presenter is also created before any load can run.
        ButterKnife.bind(this, rootView);
        presenter = new OrderPositionPresenter(getActivity(), this);
        initViews();
    }

    private void initViews() {
        rvComplete.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvComplete.setAdapter(adapter);
        rvComplete.setNestedScrollingEnabled(false);
        finalBlankStatus.setThreeDayAndMoreVisible(true);
        finalBlankStatus.setTvBtnShow(false);
        finalBlankStatus.setBlankContent(requireContext().getString(R.string.common_blank_tip));
        // The fragment starts out showing the blank view and switches to the list only when
        // onOrderListLoaded has non-empty results.
        showEmptyState();
        // The login check runs first, then the trade-token check inside its callback. History
        // opens only if both account fields are known, and the overload that carries assetId is
        // used when a stock filter is set.
        finalBlankStatus.setLookMoreListener(new DrawerBlankStatus.LookMoreListener() {
            @Override
            public void onLookMore() {
                TradeLoginManager.create(getActivity()).checkLogin(new ReadyListener() {
                    @Override
                    public void onReady() {
                        TradeLoginManager.create(getActivity()).verifyTradeToken(new ReadyListener() {
                            @Override
                            public void onReady() {
                                if (!TextUtils.isEmpty(cashAccount) && !TextUtils.isEmpty(cashAccountType)) {
                                    if (assetId != null) {
                                        TradeHistoryActivity.startActivity(getActivity(), cashAccount, assetId, cashAccountType, tradeDark, moneyType);
                                    } else {
                                        TradeHistoryActivity.startActivity(getActivity(), cashAccount, cashAccountType, tradeDark, moneyType);
                                    }

                                }
                            }
                        }, false);
                    }
                });
            }
        });
        // This repeats the look-more flow exactly, so both entry points lead to the same history
        // screen with the same arguments.
        rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeLoginManager.create(getActivity()).checkLogin(new ReadyListener() {
                    @Override
                    public void onReady() {
                        TradeLoginManager.create(getActivity()).verifyTradeToken(new ReadyListener() {
                            @Override
                            public void onReady() {
                                if (!TextUtils.isEmpty(cashAccount) && !TextUtils.isEmpty(cashAccountType)) {
                                    if (assetId != null) {
                                        TradeHistoryActivity.startActivity(getActivity(), cashAccount, assetId, cashAccountType, tradeDark, moneyType);
                                    } else {
                                        TradeHistoryActivity.startActivity(getActivity(), cashAccount, cashAccountType, tradeDark, moneyType);
                                    }

                                }
                            }
                        }, false);
                    }
                });
            }
        });
    }

    public static TradeCompleteFragment newInstance(String moneyType, int tradeType, boolean tradeDark) {
        TradeCompleteFragment instance = new TradeCompleteFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TRADE_TYPE", tradeType);
        bundle.putString("MONEY_TYPE", moneyType);
        bundle.putBoolean("TRADE_DARK", tradeDark);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * The type parameter is stored under MONEY_TYPE, and asset_id is the only extra argument
     * compared with newInstance.
     */
    public static TradeCompleteFragment newInstanceWithAssetId(String type, String assetId, int tradeType, boolean tradeDark) {
        TradeCompleteFragment instance = new TradeCompleteFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TRADE_TYPE", tradeType);
        bundle.putString("MONEY_TYPE", type);
        bundle.putString("asset_id", assetId);
        bundle.putBoolean("TRADE_DARK", tradeDark);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Besides swapping the list for the blank view, this tells a TradeModifyActivity host to
     * enable its main scroll.
     */
    private void showEmptyState() {
        rvComplete.setVisibility(View.GONE);
        rlMore.setVisibility(View.GONE);
        finalBlankStatus.setVisibility(View.VISIBLE);
        if(getActivity() instanceof TradeModifyActivity){
            ((TradeModifyActivity)getActivity()).setSVMainScroll(true);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_complete;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onOrderEmpty() {

    }

    @Override
    public void onOrderCountChanged(int count, int total) {

    }

    /**
     * Only list type "1" is handled; any other type is ignored. Example: orders with exchange
     * types K, P and P, no assetId and moneyType "2" leave tmpK holding one order, and only that
     * order is passed to the adapter.
     */
    @Override
    public void onOrderListLoaded(String type, List<Order> orders) {
        if ("1".equals(type)) {
            if (orders.size() != 0) {
                finalBlankStatus.setVisibility(View.GONE);
                rvComplete.setVisibility(View.VISIBLE);
                rlMore.setVisibility(View.VISIBLE);
                List<Order> tmpK = new ArrayList();
                List<Order> tmpP = new ArrayList();
                List<Order> tmpAll = new ArrayList();
                for (Order order : orders) {
                    //只显示指定assetId股票的成交记录
                    if (assetId != null && !order.getStock_code().equals(NumberFormatter.stripMarketSuffix(assetId))) {
                        continue;
                    }
                    tmpAll.add(order);
                    // Orders with exchange types other than "K" or "P" land only in tmpAll, so
                    // they appear only when moneyType is "".
                    switch (order.getExchange_type()) {
                        case "K":
                            tmpK.add(order);
                            break;
                        case "P":
                            tmpP.add(order);
                            break;
                    }
                }

                // The list views were already made visible above, so an empty filtered list must
                // revert to the empty state. A moneyType matching no case leaves the adapter's
                // previous contents in place.
                switch (moneyType) {
                    case "1":
                        if (tmpP.isEmpty()) {
                            showEmptyState();
                            return;
                        }
                        adapter.setOrders(tmpP);
                        break;
                    case "2":
                        if (tmpK.isEmpty()) {
                            showEmptyState();
                            return;
                        }
                        adapter.setOrders(tmpK);
                        break;
                    // Shows all exchange types, still limited by the assetId filter above.
                    case "":
                        if (tmpAll.isEmpty()) {
                            showEmptyState();
                            return;
                        }
                        adapter.setOrders(tmpAll);
                        break;
                }
            } else {
                showEmptyState();
            }
        }
    }

    @Override
    public void onOrderError() {
        // A load error looks the same to the user as having no orders.
        showEmptyState();
    }

    @Override
    public void onNoMoreOrders() {

    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Being sticky, this also receives the last OrderParams posted before the fragment registered.
     * Only kinds 1101 and 1106 are accepted, and only when the event mode equals tradeType. Any
     * other event leaves the account fields unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderParams event) {
        int kind = event.getKind();
        if (kind == 1101 || kind == 1106) {
            if (event.getMode() == tradeType) {
                FundAccountBean fundAccount = event.getFundAccount();
                if (fundAccount != null) {
                    cashAccount = fundAccount.getCash_account();
                    cashAccountType = fundAccount.getCash_account_type();
                    // The adapter's market is set to the cash account value before the reload, so
                    // the rows rendered from the new results use it.
                    adapter.setMarket(cashAccount);
                    onLazyLoad();
                }
            }
        }
    }

    /**
     * This and the next two handlers reload the list without reading their events. They are still
     * subject to the same guard in onLazyLoad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeHolder e) {
        onLazyLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaceholderCode e) {
        onLazyLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaceholderItem e) {
        onLazyLoad();
    }

    @Override
    public boolean canLazyLoad() {
        return true;
    }

    @Override
    public void onLazyLoad() {
        // Dark trading loads without needing an account; otherwise nothing is requested until both
        // account fields are set and isLoadAllowed allows it.
        if (tradeDark) {
            presenter.loadDarkOrders("1");
        } else {
            if (!TextUtils.isEmpty(cashAccount) && !TextUtils.isEmpty(cashAccountType) && isLoadAllowed()) {
                // The assetId passed here is null for fragments made by newInstance. Results
                // arrive later through onOrderListLoaded.
                presenter.loadHistoryOrdersByStock(cashAccount, assetId );
            }
        }
    }

    /**
     * This only affects the next onOrderListLoaded; it neither reloads nor re-filters the list
     * already shown.
     */
    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }
}
