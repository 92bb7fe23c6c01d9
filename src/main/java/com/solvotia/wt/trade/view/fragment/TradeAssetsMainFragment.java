/*
 * Shows a trading account's asset summary (net assets, stock value, cash, frozen cash, day profit
 * and ratio, IPO deposit, and an expandable list of entrusted strategy holdings) and sends taps to
 * related screens. onLoadData starts several presenter fetches, and the results come back through
 * the TradeAccountView callbacks, which fill the bound views. Visibility drives polling: onVisible
 * reloads and starts auto refresh, while hiding, logout notices and TrackInfo events stop it.
 * Several EventBus event types trigger a new asset fetch. The chosen currency lives in the
 * presenter and selects the matching entry in each result list.
 */
package com.solvotia.wt.trade.view.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvotia.wt.R;
import com.solvotia.wt.asset.event.ActionButton;
import com.solvotia.wt.asset.event.CodeHolder;
import com.solvotia.wt.asset.event.OrderParams;
import com.solvotia.wt.asset.event.PlaceholderBean;
import com.solvotia.wt.asset.event.PlaceholderCode;
import com.solvotia.wt.asset.event.PlaceholderItem;
import com.solvotia.wt.ipo.contract.TradeAccountView;
import com.solvotia.wt.position.adapter.IpoAccountStrategyAdapter;
import com.solvotia.wt.data.pair.IntPair;
import com.solvotia.wt.ipo.event.IPOExchangeEvent;
import com.solvotia.wt.ipo.model.bean.TradingIpoBean;
import com.solvotia.wt.ipo.view.activity.IpoHistoryActivity;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.bean.ClientTradeRestrictionBean;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.event.EventConstants;
import com.solvotia.wt.main.event.SizeHolder;
import com.solvotia.wt.main.event.TrackInfo;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.DialogHelper;
import com.solvotia.wt.main.util.LogoutHelper;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.view.widget.CurrencyPopup;
import com.solvotia.wt.main.view.widget.FontTextView;
import com.solvotia.wt.main.view.widget.slid.RightTypeDialog;
import com.solvotia.wt.j.constant.Constants;
import com.solvotia.wt.mine.model.bean.MineAssetResult;
import com.solvotia.wt.mine.view.activity.AssetChartsActivity;
import com.solvotia.wt.mine.view.activity.MineAssetActivity;
import com.solvotia.wt.power.view.activity.CustomerAuthActivity;
import com.solvotia.wt.trade.model.bean.AccountInfoBean;
import com.solvotia.wt.trade.model.bean.CurrencyPopupBean;
import com.solvotia.wt.trade.net.asset.AssetManager;
import com.solvotia.wt.trade.presenter.TradePresenter;
import com.solvotia.wt.trade.view.activity.EntrustIpoHistoryStrategyActivity;
import com.solvotia.wt.trade.view.activity.EntrustIpoStrategyActivity;
import com.solvotia.wt.trade.view.activity.MyCashActivity;
import com.solvotia.wt.trade.view.activity.MyStockActivity;
import com.solvotia.wt.trade.view.activity.TradeHistoryProfitActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrevio.common.ui.stateview.IStateView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter field comes from BaseStateFragment. Only onLoadData null-checks it; the other
 * methods dereference it directly, so it must be set before layout, clicks or events arrive. The
 * fragment also acts as the entrust list's item click listener.
 */
public class TradeAssetsMainFragment extends BaseStateFragment<TradePresenter> implements TradeAccountView, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.trade_main_stock_value_tv)
    FontTextView stockValueTv;

    @BindView(R.id.trade_main_cash_value_tv)
    FontTextView cashValueTv;

    /**
     * Holds the IPO deposit total, or the placeholder string when no IPO data is returned.
     */
    @BindView(R.id.trade_main_ipo_value_tv)
    FontTextView ipoPriceTv;

    @BindView(R.id.trade_main_stock_percent)
    TextView tvPercent;

    @BindView(R.id.trade_main_stock_increase)
    TextView tvIncrease;

    @BindView(R.id.tv_cash)
    TextView tvCash;

    @BindView(R.id.tv_frozen_cash)
    TextView tvFrozenCash;

    @BindView(R.id.trade_main_assets_total_assets)
    FontTextView totalAssets;

    /**
     * Its text is rebuilt from a format string holding the chosen currency name each time a
     * currency is picked.
     */
    @BindView(R.id.tv_NetAssetsTitle)
    TextView tv_NetAssetsTitle;

    @BindView(R.id.trade_main_assets_money_change)
    LinearLayout mBtnMoneyChange;

    /**
     * Shows the name of the currency picked in the popup.
     */
    @BindView(R.id.trade_main_assets_money_change_value)
    TextView mTVMoneyChangeValue;

    /**
     * Visible only while the restriction bean passes the checks in onTradRestrictionBeanData.
     */
    @BindView(R.id.trade_main_restriction_tip_tv)
    TextView restrictionTipTv;

    @BindView(R.id.trade_main_ca_tip_fl)
    FrameLayout tradeMainCaTipFl;
    /**
     * Holds the total net asset of the entrust entry matching the current currency.
     */
    @BindView(R.id.trade_all_entrust_value_tv)
    FontTextView allEntrustAssetTv;
    /**
     * A ConstraintLayout Group, so one visibility call shows or hides every view it references.
     */
    @BindView(R.id.trade_all_entrust_content_ll)
    Group allEntrustContentLl;
    @BindView(R.id.trade_all_entrust_arrow)
    ImageView allEntrustArrow;
    @BindView(R.id.trade_all_entrust_content_rv)
    RecyclerView rvEntrust;
    /**
     * Prompt to open a Hong Kong stock account; its visibility comes from the currency choice and
     * the HK power state checks below.
     */
    @BindView(R.id.tv_wain_open_account)
    TextView tvWainOpenAccount;

    private Unbinder unbinder;
    /**
     * The toggle reads this flag before flipping it. Starting at false, the first tap hides the
     * content and sets true, and the second tap shows it again and sets false.
     */
    private boolean isEntrustExpanded = false;

    /**
     * True when the current stock account appears in the colon-separated coupon resource string;
     * handed to presenter.setCombineAssets.
     */
    private boolean hasCouponTip = false;
    private IpoAccountStrategyAdapter entrustAdapter;
    /**
     * Kept so it can be reattached when an account info result comes back null.
     */
    private View emptyEntrustView;

    public static TradeAssetsMainFragment newInstance() {
        TradeAssetsMainFragment fragment  =new TradeAssetsMainFragment();
        return fragment;
    }

    private void initHeader() {
    }

    /**
     * Resets the presenter's refresh count to 0. With a cached fund account that has a cash
     * account, it hands that account to the presenter and fetches asset info right away; otherwise
     * only the fund account is requested here. The other four fetches run in either case. With a
     * null presenter nothing is requested.
     */
    @Override
    public void onLoadData() {
        super.onLoadData();
        if (presenter != null) {
            presenter.setRefreshCount(0);
            if (AssetManager.getInstance().getFundAccount() != null && AssetManager.getInstance().getFundAccount().getCash_account() != null) {
                presenter.setFundAccount(AssetManager.getInstance().getFundAccount());
                presenter.fetchAssetInfo(getContext(), false);
            } else {
                presenter.fetchFundAccount(getContext());
            }
            presenter.fetchAccountInfo(getContext(), false);
            presenter.fetchTradeRestriction(getContext());
            presenter.fetchHkPowerState(getContext());
            presenter.fetchTradingIpo();
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Reloads every time the fragment becomes visible, then starts polling; onInvisible stops it
     * again.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        onLoadData();
        presenter.startAutoRefresh(getActivity());
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_assets_main_layout;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    /**
     * Exposes fragment and pager visibility to callers through TradeAccountView.
     */
    @Override
    public boolean getIsVisible() {
        return isVisible();
    }

    @Override
    public boolean getIsViewPagerFragmentVisible() {
        return isPageVisible();
    }

    /**
     * Views must be bound before the later steps, which use rvEntrust and other fields. The state
     * view starts in LOADING.
     */
    @Override
    public void initLayout(View content) {
        super.initLayout(content);
        unbinder = ButterKnife.bind(this, content);
        setState(IStateView.ViewState.LOADING);
        initHeader();
        initEntrustList();
        initCouponState();
    }

    /**
     * The options come from the presenter. On selection the label, the presenter's money type, the
     * HK prompt and the net asset title are all updated.
     */
    private void showCurrencyPopup() {
        RightTypeDialog pop = new RightTypeDialog(getActivity(), presenter.buildCurrencyPopups(requireContext()));
        pop.show();
        pop.setListener(new CurrencyPopup.OnSelectListener() {
            @Override
            public void onSelect(CurrencyPopupBean popup) {

                mTVMoneyChangeValue.setText(popup.moneyName);
                presenter.setMoneyType(popup.moneyType);
                // Example: moneyType "2", HK power state 0 and presenter.powerDateState "1" make
                // the prompt visible; moneyType "1" hides it. Both Integer.valueOf and parseInt
                // throw NumberFormatException on non-numeric text.
                if (Integer.valueOf(popup.moneyType) == 2 && presenter.getHkPowerState() == 0) {
                    if (Integer.parseInt(presenter.powerDateState) == 1) {
                        tvWainOpenAccount.setVisibility(View.VISIBLE);
                    } else {
                        tvWainOpenAccount.setVisibility(View.GONE);
                    }
                } else {
                    tvWainOpenAccount.setVisibility(View.GONE);
                }
                tv_NetAssetsTitle.setText(String.format(requireContext().getString(R.string.trade_currency_type_title02), popup.moneyName));

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the case where initLayout never ran, so no binding exists.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    /**
     * For the string "A:B" and stock account "B", the flag is false after "A", then true at "B",
     * and the loop breaks. When the resource string is empty, the loop is skipped and the flag
     * keeps its earlier value, false at start. equals is called on the returned stock account, so
     * that account must be non-null.
     */
    private void initCouponState() {
        String couponStr = getResources().getString(R.string.fund_public_coupon_tips);
        if (!TextUtils.isEmpty(couponStr)) {
            String[] couponArrays = couponStr.split(":");
            for(String couponAccount :couponArrays){
                if (AccountHelper.getStockAccount().equals(couponAccount)){
                    hasCouponTip = true;
                    break;
                }else{
                    hasCouponTip = false;
                }
            }
        }
        presenter.setCombineAssets(hasCouponTip);
    }

    /**
     * Sets up a vertical list with this fragment as click listener. The empty view is inflated
     * with a null parent and stored for reuse.
     */
    private void initEntrustList() {
        entrustAdapter = new IpoAccountStrategyAdapter();
        rvEntrust.setAdapter(entrustAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvEntrust.setLayoutManager(layoutManager);
        entrustAdapter.setOnItemClickListener(this);

        emptyEntrustView = LayoutInflater.from(getContext()).inflate(R.layout.item_ipo_strategy_empty_layout, null);
        entrustAdapter.setEmptyView(emptyEntrustView);
    }


    /**
     * One handler serves every listed view id. Entries with a login check start their screen only
     * from the ReadyListener callback, so nothing opens until login is ready.
     */
    @OnClick({R.id.trade_main_ipo_rl, R.id.trade_main_stock_rl, R.id.trade_main_cash_rl,
            R.id.trade_main_ca_tip_fl, R.id.trade_main_pay_sfl, R.id.trade_main_service_sfl,
            R.id.trade_main_self_manage_root, R.id.trade_main_assets_money_change, R.id.trade_main_restriction_tip_tv
            , R.id.ll_asset_change
            , R.id.my_subscription_ll
            , R.id.trade_all_entrust_module_root
            , R.id.trade_all_entrust_strategy_history_tv
            , 2131297026
            , R.id.tv_wain_open_account
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131297026:
                // 历史收益
                TradeLoginManager.create(getContext()).checkLogin(new ReadyListener() {
                    @Override
                    public void onReady() {
                        TradeHistoryProfitActivity.Companion.start(getContext(), 0, 1);
                    }
                });
                break;
            case R.id.ll_asset_change:
                //点击总资产曲线按钮
                TradeLoginManager.create(getActivity()).checkLogin(() -> {
                    AssetChartsActivity.startActivity(getActivity());
                });
                break;
            case R.id.trade_main_cash_rl:
                //工具-我的资产
                getActivity().startActivity(new Intent(getActivity(), MyCashActivity.class));
                break;
            // The sticky SizeHolder (1 for money type "1", otherwise 0) is posted before
            // MyStockActivity starts. A sticky event stays available to subscribers that register
            // later. getMoneyType must not be null here.
            case R.id.trade_main_stock_rl:
                // 工具-持仓
                SizeHolder size = null;
                if (presenter.getMoneyType().equals("1")) {
                    size = new SizeHolder(1);
                } else {
                    size = new SizeHolder(0);
                }
                EventBus.getDefault().postSticky(size);

                getActivity().startActivity(new Intent(getActivity(), MyStockActivity.class));
                break;
            case R.id.trade_main_ipo_rl:
            case R.id.my_subscription_ll:
                // 我的认购
                IpoHistoryActivity.startActivity(getActivity());
                break;
            case R.id.trade_main_pay_sfl:
                // 立即缴款
                WebNavigator.openSaveMoney(getContext());
                break;
            case R.id.trade_main_service_sfl:
                // 人工客服
                WebNavigator.openCustomerService(getActivity(), false);
                break;
            case R.id.trade_main_self_manage_root:
                // 自助服务管理
                MineAssetActivity.start(getContext());
                break;
            case R.id.trade_main_assets_money_change:
                // 币种切换
                showCurrencyPopup();
                break;
            case R.id.trade_main_restriction_tip_tv:
                // 交易限制提示
                WebNavigator.openSaveMoney(getContext());
                break;
            // The content visibility is set from the old flag value before the flag is flipped, as
            // traced at the field.
            case R.id.trade_all_entrust_module_root:
                // 全部委托展开/收起
                if (isEntrustExpanded) {
                    allEntrustContentLl.setVisibility(View.VISIBLE);
                    // 动态加载图片
                    allEntrustArrow.setImageDrawable(ResourceUtil.getDrawable(R.drawable.icon_right_blue_arrow));
                } else {
                    allEntrustContentLl.setVisibility(View.GONE);
                    allEntrustArrow.setImageDrawable(ResourceUtil.getDrawable(R.drawable.icon_drop_down_blue_arrow));
                }
                isEntrustExpanded = !isEntrustExpanded;
                break;
            case R.id.trade_all_entrust_strategy_history_tv:
                // 委托单历史查询
                EntrustIpoHistoryStrategyActivity.startActivity(getContext());
                break;
            case R.id.tv_wain_open_account:
                //开通港股账户
                TradeLoginManager.create(getActivity()).checkLogin(new ReadyListener() {
                    @Override
                    public void onReady() {
                        CustomerAuthActivity.startActivity(getActivity());
                    }
                });
                break;
            case R.id.trade_main_ca_tip_fl:
                WebNavigator.openCertification(getContext());
                break;
        }
    }

    @Override
    public void onTotalAssetsData(String totalAssets) {
    }

    /**
     * The tip shows only for a non-null bean with restriction status exactly 0 and a non-empty
     * description; every other case hides it. Tapping it opens the save money page.
     */
    @Override
    public void onTradRestrictionBeanData(ClientTradeRestrictionBean bean) {
        if (bean == null || bean.getRestrictionStatus() != 0 || TextUtils.isEmpty(bean.getDesc())) {
            restrictionTipTv.setVisibility(View.GONE);
            return;
        }

        restrictionTipTv.setVisibility(View.VISIBLE);
        restrictionTipTv.setText(bean.getDesc());
    }

    /**
     * This handler and the asset change handlers below each run on the main thread and call
     * fetchAssetInfo with true; they differ only in the event type they receive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaceholderCode place) {
        presenter.fetchAssetInfo(getContext(), true);
    }

    /**
     * Re-fetches only the trading IPO data, not asset info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Constants msg) {
        presenter.fetchTradingIpo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstants msg) {
        presenter.fetchAssetInfo(getContext(), true);
    }

    /**
     * Sticky, so an IPOExchangeEvent posted before this fragment registers is still delivered at
     * registration and triggers a fetch.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IPOExchangeEvent event) {
        presenter.fetchAssetInfo(getContext(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(IntPair asset) {
        presenter.fetchAssetInfo(getContext(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(PlaceholderItem asset) {
        presenter.fetchAssetInfo(getContext(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(PlaceholderBean asset) {
        presenter.fetchAssetInfo(getContext(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(CodeHolder asset) {
        presenter.fetchAssetInfo(getContext(), true);
    }

    /**
     * A null bean puts the placeholder string in place of the deposit total.
     */
    @Override
    public void onTradingIpoBeanData(TradingIpoBean tradingIpoBean) {
        if (tradingIpoBean != null) {
            ipoPriceTv.setText(NumberFormatter.formatAmountString(tradingIpoBean.getDepositTotal()));
        } else {
            ipoPriceTv.setText(requireContext().getString(R.string.place_holder));
        }
    }

    /**
     * Fills the views from the first asset entry whose money type equals the currency, then
     * returns. If no entry matches, every view keeps its earlier text. A null result resets only
     * the stock, cash, increase and percent views; frozen cash, cash balance and total assets keep
     * their values. getAssetList must be non-null when the result is.
     */
    @Override
    public void onAssetInfoData(MineAssetResult mineAssetResult, String currency) {
        if (mineAssetResult != null) {
            for (MineAssetResult.AssetListBean assetBean : mineAssetResult.getAssetList()) {
                if (TextUtils.equals(currency, assetBean.getMoneyType())) {
                    tvPercent.setText(assetBean.getCurrDayProfitRatio() + "%");
                    // RoundingMode.DOWN truncates toward zero: 12.349 becomes 12.34 and -1.239
                    // becomes -1.23.
                    BigDecimal bigDecimal = new BigDecimal(assetBean.getCurrDayProfit())
                            .setScale(2, RoundingMode.DOWN);
                    tvIncrease.setText(bigDecimal.toPlainString());

                    QuoteColor.applyTextChange(tvPercent, Double.valueOf(assetBean.getCurrDayProfitRatio()), true);
                    QuoteColor.applyTextChange(tvIncrease, Double.valueOf(assetBean.getCurrDayProfit()), true);
                    tvCash.setText(NumberFormatter.formatAmountString(assetBean.getCash()));
                    tvFrozenCash.setText(NumberFormatter.formatAmountString(assetBean.getAllFrozenBalance()));
                    stockValueTv.setText(NumberFormatter.formatAmountString(assetBean.getStockAsset()));
                    cashValueTv.setText(NumberFormatter.formatAmountString(assetBean.getAllCash()));
                    totalAssets.setText(NumberFormatter.formatAmountString(assetBean.getNetAsset()));


                    return;
                }
            }
        } else {
            String holderString = requireContext().getString(R.string.place_holder);
            stockValueTv.setText(holderString);
            cashValueTv.setText(holderString);
            tvIncrease.setText(holderString);
            tvPercent.setText(holderString);
        }
    }

    /**
     * Posts a label made of the margin type name, a space and the cash account, then a sticky
     * OrderParams carrying the fund account. fundAccount must be non-null.
     */
    @Override
    public void onCurrentAccountInfo(FundAccountBean fundAccount) {
        String marginTypeName = TradeFormatter.getMarginTypeName(fundAccount.getCash_account_type());

        EventBus.getDefault().post(new ActionButton(marginTypeName + " " + fundAccount.getCash_account(), null));
        OrderParams event = new OrderParams(1101, fundAccount, 2);
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public void onAccountInfo(FundAccountBean fundAccount) {
        onCurrentAccountInfo(fundAccount);
    }

    /**
     * Polling stops before the retry login dialog shows, and the logged-in user count is set to 0.
     */
    @Override
    public void onNotifyLogout(String msg) {
        presenter.stopAutoRefresh();
        DialogHelper.showRetryLoginTip(getActivity(), msg);
        LogoutHelper.updateLoggedInUsers(0);
    }

    /**
     * A TrackInfo event only stops polling; loading resumes through onVisible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(TrackInfo msg) {
        presenter.stopAutoRefresh();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Polling stops while the fragment is hidden and restarts through onVisible.
        presenter.stopAutoRefresh();
    }

    /**
     * Unlike the popup, this reads the passed powerDateState for the value 2 and the presenter's
     * field for the value 1. Example: powerType 0, argument "2" and field "1" show the prompt; any
     * other combination hides it.
     */
    @Override
    public void onHkPowerSuccess(int powerType, String powerDateState) {
        if (Integer.valueOf(powerDateState) == 2 && powerType == 0) {
            if (Integer.parseInt(presenter.powerDateState) == 1) {
                tvWainOpenAccount.setVisibility(View.VISIBLE);
            } else {
                tvWainOpenAccount.setVisibility(View.GONE);
            }
        } else {
            tvWainOpenAccount.setVisibility(View.GONE);
        }
    }

    /**
     * Each asset's currency is mapped through toCurrencyCode and compared with money. The first
     * match sets the total and the list data, then returns; no match leaves both unchanged. A null
     * bean clears the list and reattaches the stored empty view.
     */
    @Override
    public void onAccountInfoSuccess(AccountInfoBean entrustBean, String money) {
        if (entrustBean != null) {
            for (AccountInfoBean.AssetsBean assetsBean : entrustBean.getAssets()) {
                if (TextUtils.equals(money, presenter.toCurrencyCode(assetsBean.getCurrency()))) {
                    allEntrustAssetTv.setText(NumberFormatter.formatAmountString(assetsBean.getTotalNetAssert()));
                    entrustAdapter.setNewData(assetsBean.getInfo());
                    return;
                }
            }
        } else {
            allEntrustAssetTv.setText(requireContext().getString(R.string.place_holder));
            entrustAdapter.setNewData(null);
            entrustAdapter.setEmptyView(emptyEntrustView);
        }

    }

    /**
     * The bounds check returns early when the position is not inside the adapter's current data.
     * Otherwise it opens the strategy screen with the entry's getChName and getProductId values.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (entrustAdapter.getData().size() <= position) {
            return;
        }

        AccountInfoBean.AssetsBean.InfoBean entrustBean = entrustAdapter.getData().get(position);
        EntrustIpoStrategyActivity.startActivity(getContext(), entrustBean.getChName(), entrustBean.getProductId());
    }
}
