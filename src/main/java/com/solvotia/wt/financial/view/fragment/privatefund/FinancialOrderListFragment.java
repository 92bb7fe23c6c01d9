/*
 * Lists financial orders page by page, set up entirely through the arguments written in
 * newInstance. Those arguments decide whether pull-to-refresh is on, which also picks an opaque or
 * transparent background, and whether loading is animated. They also say which fund, balance and
 * order type the list belongs to. The three ids are copied from the arguments in initLayout and
 * then pick the empty text and decide which scroll-to-top events this instance answers. Bus events
 * can clear the list, reload it or refetch the current page.
 */
package com.solvotia.wt.financial.view.fragment.privatefund;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solvotia.wt.R;
import com.solvotia.wt.data.pair.IntBox;
import com.solvotia.wt.data.pair.IntPair;
import com.solvotia.wt.fund.presenter.FinancialOrderPresenter;
import com.solvotia.wt.fund.adapter.FinancialOrderAdapter;
import com.solvotia.wt.main.BaseSingleListFragment;
import com.solvotia.wt.main.event.TrackInfo;
import com.garrevio.common.ui.stateview.IStateView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class FinancialOrderListFragment extends BaseSingleListFragment<FinancialOrderPresenter> {

    private FinancialOrderAdapter orderAdapter;
    private String fundId;
    private String orderType;
    private String balanceId;


    /**
     * Every parameter goes into the argument bundle, so it survives fragment recreation; null ids
     * are stored as null and read back as null.
     */
    public static FinancialOrderListFragment newInstance(boolean supportRefresh,
                                                         String fundId,
                                                         String balanceId,
                                                         String orderType,
                                                         boolean isFullScreenFragment) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("support_refresh", supportRefresh);
        bundle.putString("order_type", orderType);
        bundle.putString("fund_id", fundId);
        bundle.putString("balance_id", balanceId);
        bundle.putBoolean("isFullScreenFragment", isFullScreenFragment);
        FinancialOrderListFragment fragment = new FinancialOrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getEmptyText() {
        // Only the exact string "CREATE,CONFIRMING,ACCEPT" selects the in-progress empty text; any
        // other value selects the general one, including null when initLayout has not yet run.
        return getString(TextUtils.equals(orderType, "CREATE,CONFIRMING,ACCEPT") ?
                R.string.empty_financial_ordering : R.string.empty_financial_order);
    }

    @Override
    public boolean isLoadingAnimated() {
        // Reads the full-screen flag with a default of false; the arguments bundle is expected to
        // be present here.
        return getArguments().getBoolean("isFullScreenFragment", false);
    }

    @Override
    public com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        orderAdapter = new FinancialOrderAdapter(null);
        return orderAdapter;
    }

    @Override
    protected void loadNextPage() {
        if (presenter != null) {
            presenter.fetchFinancialOrder(getContext(), page);
        }
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        // A refreshable list gets the content background, while a non-refreshable list or a
        // missing bundle gets transparent.
        Bundle arguments = getArguments();
        if (arguments != null) {
            boolean isRefreshable = arguments.getBoolean("support_refresh", false);
            if (isRefreshable) {
                return R.color.ui_bg_content;
            } else {
                return R.color.transparent;
            }
        }
        return R.color.transparent;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            fundId = arguments.getString("fund_id", null);
            orderType = arguments.getString("order_type", null);
            balanceId = arguments.getString("balance_id", null);
        }
        // The adapter must already exist at this point, since it receives the page state view as
        // its empty view.
        orderAdapter.setEmptyView(pageStateView);
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshEnable() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getBoolean("support_refresh", false);
        }
        return false;
    }

    @Override
    public boolean supportChangeSkin() {
        return true;
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        if (presenter != null) {
            presenter.fetchFinancialOrder(getContext(), page);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(TrackInfo event) {
        if (event.getCode() == 102) {
            setState(IStateView.ViewState.EMPTY);
            if (orderAdapter != null) {
                orderAdapter.setNewData(null);
            }
        } else if (event.getCode() == 101) {
            onLoadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderListUpdateEvent(IntPair intpair) {
        if (presenter != null) {
            presenter.fetchFinancialOrder(getContext(), page);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollToTopEvent(IntBox intpair) {
        // Value 1 scrolls only a list with both fundId and balanceId set, and value 0 scrolls only
        // a list with fundId, orderType and balanceId all empty. For example, an instance made
        // with fund "F", balance "B" and order type null answers 1 but not 0.
        if (recyclerView != null) {
            if (intpair.value == 1 && !TextUtils.isEmpty(fundId) && !TextUtils.isEmpty(balanceId)) {
                recyclerView.scrollToPosition(0);
            } else if (intpair.value == 0 && TextUtils.isEmpty(fundId) && TextUtils.isEmpty(orderType) && TextUtils.isEmpty(balanceId)) {
                recyclerView.scrollToPosition(0);
            }
        }
    }
}
