/*
 * Lists the type "1" orders from OrderPositionPresenter, filtered by exchange type but never by
 * stock, with a blank-status fallback. Unlike the lazy variant, it asks for data as soon as its
 * layout is set up and again whenever one of the subscribed events arrives. The sticky OrderParams
 * event stores the whole FundAccountBean, which requestTradeList passes on to the presenter's
 * loadOrders. The "more" link and the blank view's look-more action open TradeHistoryActivity
 * after login and trade-token checks, without passing a money type or asset.
 */
package com.solvotia.wt.trade.view.fragment;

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
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.bean.Order;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.view.widget.DrawerBlankStatus;
import com.solvotia.wt.mine.presenter.OrderPositionPresenter;
import com.solvotia.wt.mine.view.OrderView;
import com.solvotia.wt.mine.view.activity.TradeHistoryActivity;
import com.garrevio.common.baseclass.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeCompleteNotLayFragment extends BaseStateFragment implements OrderView {

    @BindView(R.id.rvComplete)
    RecyclerView rvComplete;
    @BindView(R.id.rlMore)
    TextView rlMore;
    @BindView(R.id.finalBlankStatus)
    DrawerBlankStatus finalBlankStatus;
    /**
     * Null until initViews runs, which is why the OrderParams handler checks it before use.
     */
    private TradeCompletedAdapter2 adapter;
    private OrderPositionPresenter presenter;
    private int tradeType;
    private String moneyType = "";
    private String cashAccount;
    private String cashAccountType;
    /**
     * The whole bean is kept, not just its two strings, because loadOrders takes the
     * FundAccountBean itself.
     */
    private FundAccountBean fundAccount;
    private boolean tradeDark = false;

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        tradeType = getArguments().getInt("TRADE_TYPE");
        moneyType = getArguments().getString("MONEY_TYPE");
        tradeDark = getArguments().getBoolean("TRADE_DARK", false);
        super.initLayout(rootView);
        ButterKnife.bind(this, rootView);
        presenter = new OrderPositionPresenter(getActivity(), this);
        initViews();
        // The load runs immediately after the views are ready. In non-dark mode it does nothing
        // until an OrderParams event has supplied both account fields.
        onLoadData();
    }

    private void initViews() {
        adapter = new TradeCompletedAdapter2(getActivity());
        rvComplete.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvComplete.setAdapter(adapter);
        rvComplete.setNestedScrollingEnabled(false);
        finalBlankStatus.setThreeDayAndMoreVisible(true);
        finalBlankStatus.setTvBtnShow(false);
        finalBlankStatus.setBlankContent(requireContext().getString(R.string.common_blank_tip));
        // The login check runs, then the token check, and history opens only when both account
        // fields are set. This overload passes only the account, the account type and the dark
        // flag.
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
                                    TradeHistoryActivity.startActivity(getActivity(), cashAccount, cashAccountType, tradeDark);
                                }
                            }
                        }, false);
                    }
                });
            }
        });
        // This repeats the look-more flow, so both controls open the same history screen.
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
                                    TradeHistoryActivity.startActivity(getActivity(), cashAccount, cashAccountType, tradeDark);
                                }
                            }
                        }, false);
                    }
                });
            }
        });
    }

    /**
     * Unlike the lazy fragment, this does not change any host activity's scrolling.
     */
    private void showEmptyState() {
        rvComplete.setVisibility(View.GONE);
        rlMore.setVisibility(View.GONE);
        finalBlankStatus.setVisibility(View.VISIBLE);
    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_complete;
    }


    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }


    /**
     * Dark mode loads regardless of account data. Otherwise the request needs both account fields
     * plus isLoadAllowed, and then passes the stored fundAccount. Results come back through
     * onOrderListLoaded.
     */
    public void requestTradeList() {
        if (tradeDark) {
            presenter.loadDarkOrders("1");
        } else {
            if (!TextUtils.isEmpty(cashAccount) && !TextUtils.isEmpty(cashAccountType) && isLoadAllowed()) {
                presenter.loadOrders("1", fundAccount, true, true);
            }
        }
    }

    @Override
    public void onOrderEmpty() {

    }

    @Override
    public void onOrderCountChanged(int count, int total) {

    }

    /**
     * Only list type "1" is handled. A non-empty result first shows the list views, then splits
     * the orders into "K" and "P" lists.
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
                for (Order order : orders) {
                    switch (order.getExchange_type()) {
                        case "K":
                            tmpK.add(order);
                            break;
                        case "P":
                            tmpP.add(order);
                            break;
                    }
                }

                // An empty filtered list for "1" or "2" reverts to the empty state. An unmatched
                // moneyType leaves the adapter's existing rows.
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
                    // The unfiltered list goes straight to the adapter, including exchange types
                    // other than "K" or "P". No emptiness check is needed here because the outer
                    // branch already ensured orders is non-empty.
                    case "":
                        adapter.setOrders(orders);
                        break;
                }
            } else {
                showEmptyState();
            }
        }
    }

    @Override
    public void onOrderError() {
        // A failed load shows the same blank view as an empty result.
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
     * Being sticky, this handler also gets the last OrderParams posted before registration. It
     * accepts only kinds 1101 and 1106 whose mode equals tradeType, and ignores events with a null
     * fund account.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderParams event) {
        int kind = event.getKind();
        if (kind == 1101 || kind == 1106) {
            if (event.getMode() == tradeType) {
                FundAccountBean fundAccount = event.getFundAccount();
                if (fundAccount != null) {
                    this.fundAccount = fundAccount;
                    cashAccount = fundAccount.getCash_account();
                    cashAccountType = fundAccount.getCash_account_type();
                    if(adapter != null){
                        adapter.setMarket(cashAccount);
                    }

                    requestTradeList();
                }
            }
        }
    }


    /**
     * This and the next two handlers reload without reading their events, subject to
     * requestTradeList's guard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeHolder e) {
        requestTradeList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaceholderCode e) {
        requestTradeList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaceholderItem e) {
        requestTradeList();
    }

    /**
     * Called once from initLayout and sent through the same guard as the event-driven reloads.
     */
    @Override
    public void onLoadData() {
        requestTradeList();
    }
}
