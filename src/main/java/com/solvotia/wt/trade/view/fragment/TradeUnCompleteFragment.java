/*
 * Shows an account's current orders in two sections that the user can collapse. The top section
 * holds orders still open, and the bottom section holds orders whose status is 6, 8, 9 or F; each
 * has a count in its title and a status filter popup. An accepted OrderParams event stores the
 * fund account and calls onLazyLoad, which asks OrderPositionPresenter for orders, and the
 * presenter answers through the OrderView callbacks, mainly onOrderListLoaded. That callback
 * caches every order in allOrders, splits them by status, narrows each part by exchange type
 * according to moneyType, fills the two OrderAdapters and reports to the host screen. Filter
 * choices re-run the same split over a subset of allOrders through renderOrders, and edit, cancel
 * and detail taps from the adapters each pass a login check first.
 */
package com.solvotia.wt.trade.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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
import com.solvotia.wt.main.bean.EntrustNoticeBean;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.bean.Order;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.view.fragment.LazyLoadFragment;
import com.solvotia.wt.main.view.widget.DialogBuilder;
import com.solvotia.wt.main.view.widget.DialogOrderView;
import com.solvotia.wt.main.view.widget.TradeFailPopup;
import com.solvotia.wt.main.view.widget.UncompletePopup;
import com.solvotia.wt.mine.presenter.OrderPositionPresenter;
import com.solvotia.wt.mine.view.OrderView;
import com.solvotia.wt.order.query.EntrustNoticeFactory;
import com.solvotia.wt.position.adapter.OrderAdapter;
import com.solvotia.wt.quotation.view.activity.NewIndividualDetailActivity;
import com.solvotia.wt.trade.view.activity.OrderDetailsActivity;
import com.solvotia.wt.trade.view.activity.TradeModifyActivity;
import com.garrevio.common.baseclass.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the OrderView the presenter reports to, and as the action listener that both adapters
 * call when a row is edited, cancelled or opened.
 */
public class TradeUnCompleteFragment extends LazyLoadFragment implements OrderView, OrderAdapter.OrderActionListener {
    /**
     * Lists orders outside the 6, 8, 9, F status set. setEmptyVisibility, showTopList and
     * showEmptyState show or hide it.
     */
    @BindView(R.id.rvUncomplete)
    RecyclerView rvUnComplete;
    /**
     * Lists orders whose status is 6, 8, 9 or F. hideBottomList and showEmptyState hide it.
     */
    @BindView(R.id.rvResult)
    RecyclerView rvResult;

    /**
     * Shown in place of rvUnComplete whenever that list is hidden. The tvUncom toggle also hides
     * it when the top adapter has no rows.
     */
    @BindView(R.id.tvTopEmpty)
    TextView tvTopEmpty;
    @BindView(R.id.tvUncom)
    TextView tvUncom; //未成交title
    /**
     * The tvUncom toggle hides this when the top adapter holds rows. When it holds none,
     * llTitleTop and tvTopEmpty are hidden instead.
     */
    @BindView(R.id.linearTop)
    LinearLayout linearTop;
    @BindView(R.id.tvUncomAll)
    TextView tvUncomAll; //成交类型筛选 全部
    @BindView(R.id.llUncomAll)
    LinearLayout llUncomAll; //成交类型筛选父布局


    @BindView(R.id.tvBottomEmpty)
    TextView tvBottomEmpty;
    @BindView(R.id.tvOther)
    TextView tvOther; //其它订单title
    /**
     * The tvOther toggle hides this when the bottom adapter holds rows. Otherwise llTitleBottom
     * and tvBottomEmpty are hidden instead.
     */
    @BindView(R.id.linearBottom)
    LinearLayout linearBottom;

    @BindView(R.id.tvFailAll)
    TextView tvFailAll;
    @BindView(R.id.llFailAll)
    LinearLayout llFailAll; //废单类型筛选父布局

    @BindView(R.id.llTitleTop)
    LinearLayout llTitleTop;
    @BindView(R.id.llTitleBottom)
    LinearLayout llTitleBottom;

    /**
     * Created in initLayout and returned by getPresenter. Every load and cancel goes through it.
     */
    private OrderPositionPresenter presenter;
    private OrderAdapter uncompleteAdapter; //未成交订单适配器
    private OrderAdapter otherAdapter; //其他订单适配器
    private UncompletePopup uncompleteFilterPopup; //筛选成交类型的弹窗
    private TradeFailPopup failFilterPopup; //筛选废单类型的弹窗
    /**
     * The last non-null account from an accepted OrderParams event. It is passed whole to
     * loadOrders and cancelOrder.
     */
    private FundAccountBean fundAccount;
    /**
     * Set only together with fundAccount. Both must be non-empty before a non-dark load is sent,
     * and cashAccount is also handed to the order details screen.
     */
    private String cashAccount; //资金账号
    private String cashAccountType; //资金账号类型
    /**
     * Null unless the fragment was built with newInstanceWithAsset. When set, orders whose stock
     * code differs from NumberFormatter.stripMarketSuffix(assetId) are skipped, and the
     * NewIndividualDetailActivity parent is not updated.
     */
    private String assetId; //根据assetId查询订单
    /**
     * Compared with OrderParams.getMode(); events for any other mode are ignored.
     */
    private int tradeType;
    /**
     * Chooses which exchange type fills each list: "1" keeps only type P, "2" only type K, and ""
     * keeps all. Any other value leaves the adapters and titles as they were. It must be non-null,
     * because it is switched on and a switch over a null String throws.
     */
    private String moneyType = "";
    /**
     * When true, loads and cancels use the presenter's dark-order calls, and no fund account is
     * needed.
     */
    private boolean tradeDark = false;
    /**
     * Flipped on each tap of the section title. True means the section content is hidden and the
     * up arrow is shown.
     */
    private boolean uncompleteExpanded = false;
    private boolean otherExpanded = false;
    /**
     * The full result of the last load. It is kept so the filter popups can pick subsets without
     * sending a new request.
     */
    private List<Order> allOrders = new ArrayList<>();

    /**
     * initLayout reads the arguments back under these same keys. No asset_id is stored, so assetId
     * stays null and orders for every stock are shown.
     */
    public static TradeUnCompleteFragment newInstance(String moneyType, int tradeType, boolean tradeDark) {
        TradeUnCompleteFragment fragment = new TradeUnCompleteFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TRADE_TYPE", tradeType);
        bundle.putString("MONEY_TYPE", moneyType);
        bundle.putBoolean("TRADE_DARK", tradeDark);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance, plus asset_id, which limits both lists to one stock code.
     */
    public static TradeUnCompleteFragment newInstanceWithAsset(String moneyType, String assetId, int tradeType, boolean tradeDark) {
        TradeUnCompleteFragment fragment = new TradeUnCompleteFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TRADE_TYPE", tradeType);
        bundle.putString("MONEY_TYPE", moneyType);
        bundle.putString("asset_id", assetId);
        bundle.putBoolean("TRADE_DARK", tradeDark);
        fragment.setArguments(bundle);
        return fragment;
    }

    public TradeUnCompleteFragment() {
        // Required empty public constructor
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_uncomplete;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public boolean canLazyLoad() {
        return true;
    }

    @Override
    public void initLayout(View view) {
        // Arguments are read before the base layout and the binding run. getArguments must be
        // non-null, which both factory methods ensure.
        tradeType = getArguments().getInt("TRADE_TYPE");
        moneyType = getArguments().getString("MONEY_TYPE");
        tradeDark = getArguments().getBoolean("TRADE_DARK", false);
        // Assigned only when the key is present, so assetId stays null for fragments made by
        // newInstance.
        if (null != getArguments().getString("asset_id")) {
            assetId = getArguments().getString("asset_id");
        }
        super.initLayout(view);
        // Fields marked @BindView are null until this call, so every view access below must come
        // after it.
        ButterKnife.bind(this, view);
        // The presenter reports its results back through this fragment's OrderView methods.
        presenter = new OrderPositionPresenter(getActivity(), this);
        uncompleteAdapter = new OrderAdapter(this);
        uncompleteAdapter.setTradeDark(tradeDark);
        rvUnComplete.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvUnComplete.setAdapter(uncompleteAdapter); //未成交的订单列表
        // Nested scrolling is turned off, so this list does not take part in a parent's nested
        // scroll.
        rvUnComplete.setNestedScrollingEnabled(false);

        // The extra true argument sets this adapter apart from the top one. Both use this fragment
        // as their action listener.
        otherAdapter = new OrderAdapter(this, true);
        otherAdapter.setTradeDark(tradeDark);
        // Each adapter is linked to the other, in both directions.
        uncompleteAdapter.setPairedAdapter(otherAdapter);
        otherAdapter.setPairedAdapter(uncompleteAdapter);
        rvResult.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvResult.setAdapter(otherAdapter); //其他订单列表
        rvResult.setNestedScrollingEnabled(false);

        // Both titles show a count of zero until the first load formats the real numbers into the
        // same strings.
        tvUncom.setText(String.format(getString(R.string.key_136), "0")); //未成交
        tvOther.setText(String.format(getString(R.string.key_137), "0")); //其它

        //成交类型筛选条件
        llUncomAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup and its listener are built on the first tap and then reused. The
                // listener reads allOrders when a type is selected, so it always filters the
                // latest load.
                if (uncompleteFilterPopup == null) {
                    UncompletePopup.Builder builder = new UncompletePopup.Builder(requireContext());
                    builder.setAnchor(tvUncomAll);

                    builder.setXOffset(0);
                    builder.setYOffset(0);
                    builder.setListener(new UncompletePopup.TypeSelectListener() {
                        @Override
                        public void onTypeSelected(int type) {
                            Log.e("result", "onItemClick: " + type);
                            // Type 1 shows every order, 2 keeps status 0 or 1, and 3 or any other
                            // value keeps statuses 2, 3, 4, 5, 7, A and E. renderOrders splits the
                            // subset again, and since none of these statuses belong to the bottom
                            // set, types 2 and 3 leave the bottom section empty.
                            switch (type) {
                                case 1: //全部
                                    tvUncomAll.setText(requireContext().getString(R.string.follow_group_all));
                                    renderOrders(allOrders);
                                    break;
                                case 2:
                                    tvUncomAll.setText(requireContext().getString(R.string.key_180));
                                    List<Order> notReportedOrders = new ArrayList<>();
                                    for (Order order : allOrders) {
                                        // Example: if allOrders holds orders with statuses 0, 2
                                        // and 6, only the status-0 order is kept.
                                        if (order.getEntrust_status().equals("0") || order.getEntrust_status().equals("1")) {
                                            notReportedOrders.add(order);
                                        }
                                    }
                                    renderOrders(notReportedOrders);
                                    break;
                                case 3:
                                default:
                                    tvUncomAll.setText(requireContext().getString(R.string.key_181));
                                    List<Order> waitingOrders = new ArrayList<>();
                                    for (Order order : allOrders) {
                                        if (order.getEntrust_status().equals("2")
                                                || order.getEntrust_status().equals("3")
                                                || order.getEntrust_status().equals("4")
                                                || order.getEntrust_status().equals("5")
                                                || order.getEntrust_status().equals("7")
                                                || order.getEntrust_status().equals("A")
                                                || order.getEntrust_status().equals("E")) {
                                            waitingOrders.add(order);
                                        }
                                    }
                                    renderOrders(waitingOrders);
                                    break;
                            }
                        }
                    });
                    builder.setDismissListener(new UncompletePopup.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            // Undoes the dimming that is applied when the popup is shown.
                            setWindowDim(false);
                        }
                    });
                    uncompleteFilterPopup = builder.build();
                }
                uncompleteFilterPopup.show();
                // The window is dimmed after every show, and only the dismiss callback clears the
                // dim.
                setWindowDim(true);
            }

        });

        //废单类型筛选条件
        llFailAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built once and reused, in the same way as the top filter popup.
                if (failFilterPopup == null) {
                    TradeFailPopup.Builder builder = new TradeFailPopup.Builder(requireContext());
                    builder.setAnchor(tvFailAll);
                    builder.setXOffset(0);
                    builder.setYOffset(0);
                    builder.setListener(new TradeFailPopup.FailTypeListener() {
                        @Override
                        public void onTypeSelected(int type) {
                            // Type 1 shows every order, 2 keeps status 8, 3 keeps status 6, and 4
                            // or any other value keeps 9 and F. Each of these subsets falls
                            // entirely in the bottom set, so after any type but 1, renderOrders
                            // leaves the top section empty with a title count of 0.
                            switch (type) {
                                case 1: //全部
                                    tvFailAll.setText(requireContext().getString(R.string.follow_group_all));
                                    renderOrders(allOrders);
                                    break;
                                case 2:
                                    tvFailAll.setText(requireContext().getString(R.string.key_182));
                                    List<Order> filledOrders = new ArrayList<>();
                                    for (Order order : allOrders) {
                                        if (order.getEntrust_status().equals("8")) {
                                            filledOrders.add(order);
                                        }
                                    }
                                    renderOrders(filledOrders);
                                    break;
                                case 3:
                                    tvFailAll.setText(requireContext().getString(R.string.key_184));
                                    List<Order> cancelledOrders = new ArrayList<>();
                                    for (Order order : allOrders) {
                                        if (order.getEntrust_status().equals("6")) {
                                            cancelledOrders.add(order);
                                        }
                                    }
                                    renderOrders(cancelledOrders);
                                    break;
                                case 4:
                                default:
                                    tvFailAll.setText(requireContext().getString(R.string.key_183));
                                    List<Order> rejectedOrders = new ArrayList<>();
                                    for (Order order : allOrders) {
                                        if (order.getEntrust_status().equals("9")
                                                || order.getEntrust_status().equals("F")) {
                                            rejectedOrders.add(order);
                                        }
                                    }
                                    renderOrders(rejectedOrders);
                                    break;
                            }
                        }
                    });
                    builder.setDismissListener(new TradeFailPopup.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            setWindowDim(false);
                        }
                    });
                    failFilterPopup = builder.build();
                }
                failFilterPopup.show();
                setWindowDim(true);
            }
        });

        //未成交展开或收起
        tvUncom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding while the adapter has rows hides the whole top container; with no
                // rows, only the title row and the empty text are hidden. Collapsing shows the
                // same views again. The row count is read on each tap, not stored.
                uncompleteExpanded = !uncompleteExpanded;
                if (uncompleteExpanded) {
                    if (uncompleteAdapter.getData().size() > 0) {
                        linearTop.setVisibility(View.GONE);
                    } else {
                        llTitleTop.setVisibility(View.GONE);
                        tvTopEmpty.setVisibility(View.GONE);
                    }
                    tvUncom.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_assent_up, 0);
                } else {
                    if (uncompleteAdapter.getData().size() > 0) {
                        linearTop.setVisibility(View.VISIBLE);
                    } else {
                        llTitleTop.setVisibility(View.VISIBLE);
                        tvTopEmpty.setVisibility(View.VISIBLE);
                    }
                    tvUncom.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_assent_down, 0);
                }
            }
        });

        //其他展开或收起
        tvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the top toggle, but for the bottom section, using otherAdapter's row
                // count.
                otherExpanded = !otherExpanded;
                if (otherExpanded) {
                    if (otherAdapter.getData().size() > 0) {
                        linearBottom.setVisibility(View.GONE);
                    } else {
                        llTitleBottom.setVisibility(View.GONE);
                        tvBottomEmpty.setVisibility(View.GONE);
                    }
                    tvOther.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_assent_up, 0);
                } else {
                    if (otherAdapter.getData().size() > 0) {
                        linearBottom.setVisibility(View.VISIBLE);
                    } else {
                        llTitleBottom.setVisibility(View.VISIBLE);
                        tvBottomEmpty.setVisibility(View.VISIBLE);
                    }
                    tvOther.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_assent_down, 0);
                }
            }
        });

        //设置初始状态
        setEmptyVisibility(true, true);
    }

    /**
     * Sticky, so the last OrderParams posted before registration is delivered at once. Only kinds
     * 1101 and 1106 with a mode equal to tradeType are used. A null fund account leaves the stored
     * account untouched and skips the reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(OrderParams orderParams) {
        int kind = orderParams.getKind();
        if (kind == 1101
                || kind == 1106) {
            if (orderParams.getMode() != tradeType) {
                return;
            }
            FundAccountBean fundAccount = orderParams.getFundAccount();
            if (null != fundAccount) {
                this.fundAccount = fundAccount;
                cashAccount = fundAccount.getCash_account();
                cashAccountType = fundAccount.getCash_account_type();
                // Reloads right away using the account just stored.
                onLazyLoad();
            }
        }
    }

    /**
     * In dark mode this always requests dark orders with "2". Otherwise nothing is sent until both
     * cash account fields are set and isLoadAllowed returns true. Each event handler in this class
     * also calls it.
     */
    @Override
    public void onLazyLoad() {
        if (tradeDark) {
            presenter.loadDarkOrders("2");
        } else {
            if (TextUtils.isEmpty(cashAccount) || TextUtils.isEmpty(cashAccountType)) {
                return;
            }
            if (isLoadAllowed()) {
                presenter.loadOrders("", fundAccount, true, true);
            }
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Rebuilds both sections from a fresh load. Orders are split by status (6, 8, 9 and F go to
     * the bottom list, all others to the top), each part is narrowed by exchange type according to
     * moneyType, and then the host screen receives the data view and a count.
     */
    @Override
    public void onOrderListLoaded(String orderCount, List<Order> orders) {
        int uncompleteCount = 0;
        int otherCount = 0;
        // With no orders, both lists are hidden, the cache is emptied and both titles read 0. The
        // counts handed to the host below stay at 0.
        if (orders.size() == 0) { //空白页
            showEmptyState();
            allOrders.clear();
            tvUncom.setText(String.format(getString(R.string.key_136), "0"));
            tvOther.setText(String.format(getString(R.string.key_137), "0"));
        } else { //展示订单列表
            if (allOrders.size() > 0) {
                allOrders.clear(); //每次都清除，只缓存当前请求的订单
            }
            // allOrders keeps even the orders the assetId check skips below, so renderOrders
            // applies that check again.
            allOrders.addAll(orders);
            List<Order> uncompleteOrders = new ArrayList<>(); //未成交订单
            List<Order> otherOrders = new ArrayList<>(); //其它订单
            for (Order order : orders) {
                // Orders for another stock are dropped only when assetId is set. getStock_code and
                // getEntrust_status must be non-null, or equals throws.
                if (assetId != null && !order.getStock_code().equals(NumberFormatter.stripMarketSuffix(assetId))) {
                    continue;
                }
                // Example: orders with status 2 (type K), 6 (type P) and 8 (type K) give a top
                // part of one order and a bottom part of two.
                if (order.getEntrust_status().equals("6")
                        || order.getEntrust_status().equals("8")
                        || order.getEntrust_status().equals("9")
                        || order.getEntrust_status().equals("F")) {
                    otherOrders.add(order);
                } else {
                    uncompleteOrders.add(order);
                }
            }

            // Visibility is set first from the parts before narrowing. The exchange-type switches
            // below may hide a list again through showTopList or hideBottomList.
            boolean isUncompleteValid = uncompleteOrders.size() > 0;
            boolean isOtherValid = otherOrders.size() > 0;
            //设置初始状态
            setEmptyVisibility(!isUncompleteValid, !isOtherValid);

            if (isUncompleteValid) {
                List<Order> kkList = new ArrayList<>();
                List<Order> llList = new ArrayList<>();
                for (Order order : uncompleteOrders) {
                    // Orders with an exchange type other than K or P go into neither list, so they
                    // appear only when moneyType is "".
                    switch (order.getExchange_type()) {
                        case "K":
                            kkList.add(order);
                            break;
                        case "P":
                            llList.add(order);
                            break;
                        default:
                            break;
                    }
                }

                // Continuing the example: with "2" the top list gets the one K order and its title
                // shows 1. With "1" there is no P order, so showTopList hides the list and sets
                // the title to 0.
                switch (moneyType) {
                    case "1":
                        if (llList.isEmpty()) {
                            showTopList();
                        } else {
                            // The count handed to the host is taken from this branch when
                            // moneyType is "1"; see the setHintNums calls below.
                            otherCount = llList.size();
                            tvUncom.setText(String.format(getString(R.string.key_136), "" + llList.size()));
                            uncompleteAdapter.setOrders(llList);
                        }
                        break;
                    case "2":
                        if (kkList.isEmpty()) {
                            showTopList();
                        } else {
                            // Only this branch sets uncompleteCount, so the host gets a non-zero
                            // count only for "2" with K orders, or through otherCount for "1".
                            uncompleteCount = kkList.size();
                            tvUncom.setText(String.format(getString(R.string.key_136), "" + kkList.size()));
                            uncompleteAdapter.setOrders(kkList);
                        }
                        break;
                    // Shows the whole top part, including types other than K and P. The counts for
                    // the host stay 0 in this case.
                    case "": // 全部
                        tvUncom.setText(String.format(getString(R.string.key_136), "" + uncompleteOrders.size()));
                        uncompleteAdapter.setOrders(uncompleteOrders);
                        break;
                    default:
                        break;
                }
            } else {
                tvUncom.setText(String.format(getString(R.string.key_136), "0"));
            }

            // In the example, "2" keeps the status-8 K order and "1" keeps the status-6 P order,
            // so the bottom title shows 1 either way.
            if (isOtherValid) {
                List<Order> kkList = new ArrayList<>();
                List<Order> llList = new ArrayList<>();
                for (Order order : otherOrders) {
                    switch (order.getExchange_type()) {
                        case "K":
                            kkList.add(order);
                            break;
                        case "P":
                            llList.add(order);
                            break;
                        default:
                            break;
                    }
                }
                switch (moneyType) {
                    case "1":
                        if (llList.isEmpty()) {
                            hideBottomList();
                        } else {
                            tvOther.setText(String.format(getString(R.string.key_137), "" + llList.size()));
                            otherAdapter.setOrders(llList);
                        }
                        break;
                    case "2":
                        if (kkList.isEmpty()) {
                            hideBottomList();
                        } else {
                            tvOther.setText(String.format(getString(R.string.key_137), "" + kkList.size()));
                            otherAdapter.setOrders(kkList);
                        }
                        break;
                    case "": // 全部
                        tvOther.setText(String.format(getString(R.string.key_137), "" + otherOrders.size()));
                        otherAdapter.setOrders(otherOrders);
                        break;
                    default:
                        break;
                }
            } else {
                tvOther.setText(String.format(getString(R.string.key_137), "0"));
            }
        }

        // In TradeModifyActivity, the data view is passed with index 1. The hint count is
        // otherCount for moneyType "1" and uncompleteCount otherwise; in the example that gives 0
        // for "1" and 1 for "2".
        if (getActivity() instanceof TradeModifyActivity) {
            TradeModifyActivity tradeModifyActivity = (TradeModifyActivity) getActivity();
            tradeModifyActivity.setViewInitHeight(getDataView(), 1);

            if (moneyType.equals("1")) {
                tradeModifyActivity.setHintNums(otherCount);
            } else {
                tradeModifyActivity.setHintNums(uncompleteCount);
            }
        }
        // Inside NewIndividualDetailActivity, only an instance without an asset updates its
        // parent. The parent fragment must be a TradeModifyFragment, or the cast throws.
        if (getActivity() instanceof NewIndividualDetailActivity) {
            if (assetId == null) {
                TradeModifyFragment tradeModifyFragment = (TradeModifyFragment) getParentFragment();
                tradeModifyFragment.addPage(getDataView(), 1);
                if (moneyType.equals("1")) {
                    tradeModifyFragment.setHintNums(otherCount);
                } else {
                    tradeModifyFragment.setHintNums(uncompleteCount);
                }
            }
        }
    }

    /**
     * Left empty: counts reach the host only from onOrderListLoaded.
     */
    @Override
    public void onOrderCountChanged(int uncompleteCount, int otherCount) {
    }

    @Override
    public void onNoMoreOrders() {
        // Closes the waiting indicator that onOrderEmpty shows.
        dismissWaiting();
    }

    @Override
    public void onOrderEmpty() {
        // Shows a waiting indicator with the R.string.order_revoking text until onNoMoreOrders
        // dismisses it.
        showWaiting(getString(R.string.order_revoking), false);
    }

    @Override
    public void onOrderError() {
        // A failed load hides both lists as an empty result does, but leaves allOrders and both
        // titles unchanged.
        showEmptyState();
    }


    /**
     * Hides both lists and shows both empty texts without touching the adapters or titles. In
     * TradeModifyActivity it also calls setSVMainScroll(true).
     */
    private void showEmptyState() {
        rvUnComplete.setVisibility(View.GONE);
        tvTopEmpty.setVisibility(View.VISIBLE);
        rvResult.setVisibility(View.GONE);
        tvBottomEmpty.setVisibility(View.VISIBLE);
        if (getActivity() instanceof TradeModifyActivity) {
            TradeModifyActivity tradeModifyActivity = (TradeModifyActivity) getActivity();
            tradeModifyActivity.setSVMainScroll(true);
        }
    }

    @Override
    public void onEditOrder(Order order) {
        // Opens the editor only after the login check reports ready.
        TradeLoginManager.create(getActivity()).checkLogin(new ReadyListener() {
            @Override
            public void onReady() {
                // Exchange type P maps to "0" and any other type to "e". This value is used as the
                // entrust property only when the order has none. Example: a K order with an empty
                // property opens the editor with "e".
                String market = TextUtils.equals(order.getExchange_type(), "P") ? "0" : "e";

                String entrustProp = TextUtils.isEmpty(order.getEntrust_prop()) ? market : order.getEntrust_prop();
                TradeModifyActivity.startActivity(getActivity(),
                        TradeFormatter.toMarketSymbolByCode(order.getExchange_type(), order.getStock_code()),
                        order.getStock_namegb(), String.valueOf(order.getEntrust_price()),
                        String.valueOf(order.getEntrust_amount()), entrustProp,
                        order.getEntrust_bs(), order.getEntrust_no());
            }
        });
    }

    @Override
    public void onCancelOrder(Order order) {
        // The cancel confirmation appears only after the login check reports ready.
        TradeLoginManager.create(getActivity()).checkLogin(new ReadyListener() {
            @Override
            public void onReady() {
                showCancelDialog(order);
            }
        });
    }

    @Override
    public void onDetailOrder(Order order) {
        // Uses a trade-token check instead of checkLogin. It then opens the details with the order
        // number, its current-day flag and cashAccount, which stays null until an OrderParams
        // event sets it.
        TradeLoginManager.create(requireContext()).verifyTradeToken(new ReadyListener() {
            @Override
            public void onReady() {
                OrderDetailsActivity.startActivity(requireContext(), order.getEntrust_no(),
                        order.isCurr_day(), cashAccount);
            }
        }, false);
    }

    //展示取消订单的弹窗
    private void showCancelDialog(final Order order) {
        // The notice built from the order supplies both the dialog title and the content of its
        // body view.
        EntrustNoticeBean entrustNoticeBean = EntrustNoticeFactory.buildCancelNotice(getContext(), order);
        DialogOrderView orderView = new DialogOrderView(getActivity());
        orderView.setEntrustNoticeBean(entrustNoticeBean);
        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.withTitle(entrustNoticeBean.getTitle());
        builder.withView(orderView);
        builder.withNegativeButton(getContext().getString(R.string.cancel), null);
        // Confirming cancels through the dark call with the entrust number, or through cancelOrder
        // with the stored account and account type.
        builder.withPositiveButton(getContext().getString(R.string.ok), (dialog, which) -> {
            if (tradeDark) {
                presenter.cancelDarkOrder(order.getEntrust_no(), false);
            } else {
                presenter.cancelOrder(order, fundAccount, cashAccountType);
            }
        });
        builder.show();
    }

    /**
     * Each of these three events only triggers a reload, which is subject to the same checks as
     * onLazyLoad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeHolder codeHolder) {
        onLazyLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaceholderCode placeholderCode) {
        onLazyLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaceholderItem placeholderItem) {
        onLazyLoad();
    }

    public void setMoneyType(String moneyType) {
        // Changes only the stored value. The lists change on the next load or the next filter
        // pass.
        this.moneyType = moneyType;
    }


    /**
     * True hides a list and shows its empty text, and false does the reverse. Titles and adapters
     * are left unchanged.
     */
    public void setEmptyVisibility(boolean isTopEmpty, boolean isBottomEmpty) {
        if (isTopEmpty) {
            rvUnComplete.setVisibility(View.GONE);
            tvTopEmpty.setVisibility(View.VISIBLE);
        } else {
            rvUnComplete.setVisibility(View.VISIBLE);
            tvTopEmpty.setVisibility(View.GONE);
        }

        if (isBottomEmpty) {
            rvResult.setVisibility(View.GONE);
            tvBottomEmpty.setVisibility(View.VISIBLE);
        } else {
            rvResult.setVisibility(View.VISIBLE);
            tvBottomEmpty.setVisibility(View.GONE);
        }
    }

    public void hideBottomList() {
        // Unlike showTopList, this keeps the bottom title's previous count.
        rvResult.setVisibility(View.GONE);
        tvBottomEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the top list, shows its empty text and resets its title count to 0.
     */
    public void showTopList() {
        rvUnComplete.setVisibility(View.GONE);
        tvTopEmpty.setVisibility(View.VISIBLE);
        tvUncom.setText(String.format(getString(R.string.key_136), "0"));
    }

    /**
     * Performs the same split, narrowing and title updates as onOrderListLoaded, but over a filter
     * subset. It does not touch allOrders and sends nothing to the host. An empty subset hides
     * both lists through showEmptyState and leaves the titles unchanged.
     */
    private void renderOrders(List<Order> orders) {
        if (orders.size() == 0) { //空白页
            showEmptyState();
        } else { //展示订单列表
            List<Order> uncompleteOrders = new ArrayList<>(); //未成交订单
            List<Order> otherOrders = new ArrayList<>(); //其它订单
            for (Order order : orders) {
                // The assetId restriction is applied again here because allOrders holds orders for
                // every stock.
                if (assetId != null && !order.getStock_code().equals(NumberFormatter.stripMarketSuffix(assetId))) {
                    continue;
                }
                if (order.getEntrust_status().equals("6")
                        || order.getEntrust_status().equals("8")
                        || order.getEntrust_status().equals("9")
                        || order.getEntrust_status().equals("F")) {
                    otherOrders.add(order);
                } else {
                    uncompleteOrders.add(order);
                }
            }

            boolean isUncompleteValid = uncompleteOrders.size() > 0;
            boolean isOtherValid = otherOrders.size() > 0;
            //设置初始状态
            setEmptyVisibility(!isUncompleteValid, !isOtherValid);

            if (isUncompleteValid) {
                List<Order> kkList = new ArrayList<>();
                List<Order> llList = new ArrayList<>();
                for (Order order : uncompleteOrders) {
                    switch (order.getExchange_type()) {
                        case "K":
                            kkList.add(order);
                            break;
                        case "P":
                            llList.add(order);
                            break;
                        default:
                            break;
                    }
                }

                // The title counts set here reflect only the filtered subset, not the full load.
                switch (moneyType) {
                    case "1":
                        if (llList.isEmpty()) {
                            showTopList();
                        } else {
                            tvUncom.setText(String.format(getString(R.string.key_136), "" + llList.size()));
                            uncompleteAdapter.setOrders(llList);
                        }
                        break;
                    case "2":
                        if (kkList.isEmpty()) {
                            showTopList();
                        } else {
                            tvUncom.setText(String.format(getString(R.string.key_136), "" + kkList.size()));
                            uncompleteAdapter.setOrders(kkList);
                        }
                        break;
                    case "": // 全部
                        tvUncom.setText(String.format(getString(R.string.key_136), "" + uncompleteOrders.size()));
                        uncompleteAdapter.setOrders(uncompleteOrders);
                        break;
                    default:
                        break;
                }
            } else {
                tvUncom.setText(String.format(getString(R.string.key_136), "0"));
            }

            if (isOtherValid) {
                List<Order> kkList = new ArrayList<>();
                List<Order> llList = new ArrayList<>();
                for (Order order : otherOrders) {
                    switch (order.getExchange_type()) {
                        case "K":
                            kkList.add(order);
                            break;
                        case "P":
                            llList.add(order);
                            break;
                        default:
                            break;
                    }
                }
                // The bottom section follows the same moneyType rules, and hideBottomList keeps
                // the previous title count when the chosen type has no orders.
                switch (moneyType) {
                    case "1":
                        if (llList.isEmpty()) {
                            hideBottomList();
                        } else {
                            tvOther.setText(String.format(getString(R.string.key_137), "" + llList.size()));
                            otherAdapter.setOrders(llList);
                        }
                        break;
                    case "2":
                        if (kkList.isEmpty()) {
                            hideBottomList();
                        } else {
                            tvOther.setText(String.format(getString(R.string.key_137), "" + kkList.size()));
                            otherAdapter.setOrders(kkList);
                        }
                        break;
                    case "": // 全部
                        tvOther.setText(String.format(getString(R.string.key_137), "" + otherOrders.size()));
                        otherAdapter.setOrders(otherOrders);
                        break;
                    default:
                        break;
                }
            } else {
                tvOther.setText(String.format(getString(R.string.key_137), "0"));
            }
        }
    }

}
