/*
 * Lists bonus records page by page in the shared single-list base, with pull-to-refresh on, a
 * static loading state and skin changes supported. The presenter is asked for the current page on
 * the first load and on each next-page request, and the adapter built in createAdapter is kept in
 * a field so bus events can clear it.
 */
package com.solvotia.wt.financial.view.fragment.privatefund;

import android.view.View;

import com.solvotia.wt.R;
import com.solvotia.wt.data.pair.IntBox;
import com.solvotia.wt.fund.presenter.FundBonusPresenter;
import com.solvotia.wt.fund.adapter.FinancialBonusAdapter;
import com.solvotia.wt.main.BaseSingleListFragment;
import com.solvotia.wt.main.event.TrackInfo;
import com.garrevio.common.ui.stateview.IStateView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class FinancialBonusFragment extends BaseSingleListFragment<FundBonusPresenter> {

    private FinancialBonusAdapter bonusAdapter;

    @Override
    public CharSequence getEmptyText() {
        return getString(R.string.empty_financial_bonus);
    }

    @Override
    public boolean isLoadingAnimated() {
        return false;
    }

    /**
     * The adapter is kept in a field because onLoginEvent clears its data directly.
     */
    @Override
    public com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        bonusAdapter = new FinancialBonusAdapter();
        return bonusAdapter;
    }

    @Override
    public void loadNextPage() {
        presenter.fetchBonus(getContext(), page);
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean supportChangeSkin() {
        return true;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        if (presenter != null) {
            presenter.fetchBonus(getContext(), page);
        }
    }

    /**
     * Code 102 empties the list and shows the empty state, code 101 reloads from the current page,
     * and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(TrackInfo event) {
        if (event.getCode() == 102) {
            setState(IStateView.ViewState.EMPTY);
            if (bonusAdapter != null) {
                bonusAdapter.setNewData(null);
            }
        } else if (event.getCode() == 101) {
            onLoadData();
        }
    }

    /**
     * Scrolls to the top only for an IntBox whose value is 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollToTopEvent(IntBox intpair) {
        if (recyclerView != null && intpair.value == 2) {
            recyclerView.scrollToPosition(0);
        }
    }
}
