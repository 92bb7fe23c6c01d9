/*
 * Shows the asset positions of one cash account in a scrollable table, optionally filtered to a
 * single currency, and shows a blank-status view when there is nothing to list. Factory methods
 * store the settings in arguments, and initLayout reads them and builds the presenter and adapter,
 * so it must run before any load. OrderParams events supply the account, and onLazyLoad then asks
 * the presenter for positions only when both account fields are set and the fragment is visible.
 * Results arrive through the PositionView callbacks populatePositionData and
 * showPositionErrorStatus. CodeHolder and PlaceholderCode events only trigger another load.
 */
package com.solvotia.wt.trade.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.asset.event.CodeHolder;
import com.solvotia.wt.asset.event.OrderParams;
import com.solvotia.wt.asset.event.PlaceholderCode;
import com.solvotia.wt.position.adapter.PositionScrollAdapter;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.view.fragment.LazyLoadFragment;
import com.solvotia.wt.main.view.widget.DrawerBlankStatus;
import com.solvotia.wt.mine.presenter.OrderPositionPresenter;
import com.solvotia.wt.mine.view.PositionView;
import com.solvotia.wt.quotation.view.activity.NewIndividualDetailActivity;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.solvotia.wt.trade.view.activity.TradeModifyActivity;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.view.widge.scrollerpanel.ScrollTablePanelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class TradePositionFragment extends LazyLoadFragment implements PositionView {

    @BindView(R.id.rvPosition)
    ScrollTablePanelView scrollablePanel;
    @BindView(R.id.positionBlankStatus)
    DrawerBlankStatus positionBlankStatus;

    /**
     * When 0, which is also the value when no clickType argument was given, the table's list
     * scrolls. Any other value disables list scrolling.
     */
    private int clickType = 0;
    private PositionScrollAdapter positionAdapter;
    private OrderPositionPresenter presenter;
    /**
     * Both values come only from an accepted OrderParams event. Until one arrives they stay null
     * and onLazyLoad does nothing.
     */
    private String cashAccount, cashAccountType;
    private Subscription subscription;
    private int tradeType;
    /**
     * A null value means no currency filter, so every position is shown.
     */
    private String moneyType;

    /**
     * Sets the four column titles in display order. It requires the adapter to already exist, so
     * it is called only after positionAdapter is built in initLayout.
     */
    private void setColumnHeaders() {
        List<String> columnHeaders = new ArrayList<>();
        columnHeaders.add(
                requireContext().getString(R.string.trade_position_entrust_price_amount));
        columnHeaders.add(requireContext().getString(R.string.trade_position_price_market_value));
        columnHeaders.add(requireContext().getString(R.string.trade_position_profit));
        columnHeaders.add(requireContext().getString(R.string.today_position_profit));
        this.positionAdapter.setHeadTitles(columnHeaders);
    }

    /**
     * Stores no moneyType or clickType, so initLayout reads null and 0: no currency filter, and
     * the list scrolls.
     */
    public static TradePositionFragment newInstance(int tradeType, boolean isDark) {
        TradePositionFragment tradePositionFragment = new TradePositionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TRADE_TYPE", tradeType);
        bundle.putBoolean("isDark", isDark);
        tradePositionFragment.setArguments(bundle);
        return tradePositionFragment;
    }

    /**
     * 传入币种，Hk、US等
     */
    public static TradePositionFragment newInstanceWithMoneyType(int tradeType, boolean isDark, String moneyType, int clickType) {
        TradePositionFragment tradePositionFragment = new TradePositionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TRADE_TYPE", tradeType);
        bundle.putBoolean("isDark", isDark);
        bundle.putString("moneyType", moneyType);
        bundle.putInt("clickType", clickType);
        tradePositionFragment.setArguments(bundle);
        return tradePositionFragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_position;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public boolean canLazyLoad() {
        return true;
    }


    /**
     * Loads only when cashAccount and cashAccountType are non-empty and the fragment is visible.
     * Calls made before an account event, or while hidden, are dropped silently rather than
     * queued.
     */
    @Override
    public void onLazyLoad() {
        if (!TextUtils.isEmpty(cashAccount)
                && !TextUtils.isEmpty(cashAccountType)
                && isFragmentVisible()) {
            presenter.loadAssetPositions(cashAccount, cashAccountType, true, true, false);
        }
    }

    /**
     * Changes the filter used by later populatePositionData calls. It does not update the
     * adapter's market, which initLayout set from the argument.
     */
    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    /**
     * Reads the arguments before super.initLayout and binding, so moneyType and clickType are
     * ready when the adapter and panel are set up below.
     */
    @Override
    public void initLayout(View rootView) {
        tradeType = getArguments().getInt("TRADE_TYPE");
        getArguments().getBoolean("isDark");
        moneyType = getArguments().getString("moneyType");
        clickType = getArguments().getInt("clickType");
        super.initLayout(rootView);
        ButterKnife.bind(this, rootView);
        presenter = new OrderPositionPresenter(getActivity(), this);
        positionAdapter = new PositionScrollAdapter(getContext(), 2);
        positionAdapter.setMarket(moneyType);
        setColumnHeaders();
        scrollablePanel.setListViewIsScroll(clickType == 0);
        scrollablePanel.setPanelAdapter(positionAdapter);
        scrollablePanel.setLisViewFocusable(false);

        positionBlankStatus.setBlankContent(requireContext().getString(R.string.position_blank_content_1));
        positionBlankStatus.setTvBtnShow(false);
    }

    /**
     * Because the subscription is sticky, the latest OrderParams posted before this fragment
     * registered is delivered on registration. An already selected account therefore loads without
     * a new post.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderParams orderParams) {
        int kind = orderParams.getKind();
        // Only events with one of these two kind codes, and whose mode equals this fragment's
        // tradeType, update the account. An event with no fund account is ignored and the previous
        // account stays in place.
        if (kind == 1101 || kind == 1106) {
            if (orderParams.getMode() == tradeType) {
                FundAccountBean fundAccountBean = orderParams.getFundAccount();
                if (null == fundAccountBean) {
                    return;
                }
                cashAccount = fundAccountBean.getCash_account();
                cashAccountType = fundAccountBean.getCash_account_type();
                onLazyLoad();
            }
        }
    }

    @Override
    public void populatePositionData(List<AssetBean.PositionsBean> positions) {
        if (ListUtils.isNotEmpty(positions)) {
            positionBlankStatus.setVisibility(View.GONE);
            scrollablePanel.setVisibility(View.VISIBLE);

            // keep only the positions of the selected currency, or all of them when none is set
            List<AssetBean.PositionsBean> mPositions = new ArrayList<>();

            // Example: positions with money types HK, US and HK, with moneyType "HK", keep the two
            // HK entries. With moneyType null, the first pass copies the whole list and breaks, so
            // all three are shown once.
            for (AssetBean.PositionsBean positionsBean : positions) {
                if (null != moneyType) {
                    if (TextUtils.equals(moneyType, positionsBean.getMoney_type())) {
                        mPositions.add(positionsBean);
                    }
                } else {
                    mPositions.addAll(positions);
                    break;
                }
            }

            // A non-empty input where no position matches the currency ends in the same blank
            // state as an error, and the adapter keeps its previous rows.
            if (mPositions.size() == 0) {
                showPositionErrorStatus();
            } else {
                positionAdapter.setPositions(mPositions);
                scrollablePanel.refreshAll();
                scrollablePanel.setLisViewFocusable(false);

            }
        } else {
            scrollablePanel.setVisibility(View.GONE);
            positionBlankStatus.setVisibility(View.VISIBLE);

            if (getActivity() instanceof TradeModifyActivity) {
                ((TradeModifyActivity) getActivity()).setSVMainScroll(true);
            }
        }

        // These host notifications run whichever branch above was taken, including the blank and
        // no-match cases.
        if (getActivity() instanceof TradeModifyActivity) {
            ((TradeModifyActivity) getActivity()).setViewInitHeight(getDataView(), 0);
        }
        // Under NewIndividualDetailActivity, the parent fragment is cast to TradeModifyFragment.
        // Any other parent makes this cast throw ClassCastException.
        if (getActivity() instanceof NewIndividualDetailActivity) {
            ((TradeModifyFragment) getParentFragment())
                    .addPage(getDataView(), 0);
        }
    }

    @Override
    public void showPositionErrorStatus() {
        scrollablePanel.setVisibility(View.GONE);
        positionBlankStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls the base teardown first, then ends any held Rx subscription. A null subscription
        // is skipped.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
    }

    /**
     * Both notification events simply retry the load, which still obeys onLazyLoad's account and
     * visibility checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeHolder event) {
        onLazyLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaceholderCode event) {
        onLazyLoad();
    }
}
