/*
 * Lists the user's financial positions page by page, without dividers or animated loading, and
 * sized to sit inside another scrolling container. Tapping an item opens the position detail
 * screen with that item's fund id and id. Bus events can clear the list, reload it or scroll it to
 * the top.
 */
package com.solvotia.wt.financial.view.fragment.privatefund;

import android.view.View;

import com.solvotia.wt.R;
import com.solvotia.wt.data.pair.IntBox;
import com.solvotia.wt.fund.presenter.FinancialPositionPresenter;
import com.solvotia.wt.fund.adapter.FinancialPositionAdapter;
import com.solvotia.wt.financial.model.bean.FinancialPosition;
import com.solvotia.wt.financial.view.activity.privatefund.FinancialPositionDetailActivity;
import com.solvotia.wt.main.BaseSingleListFragment;
import com.solvotia.wt.main.event.TrackInfo;
import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.DensityUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class FinancialPositionListFragment extends BaseSingleListFragment<FinancialPositionPresenter> {

    private FinancialPositionAdapter positionAdapter;

    public static FinancialPositionListFragment newInstance() {
        return new FinancialPositionListFragment();
    }

    @Override
    public CharSequence getEmptyText() {
        return getString(R.string.empty_financial_position);
    }

    @Override
    public boolean isLoadingAnimated() {
        return false;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public boolean supportChangeSkin() {
        return true;
    }

    @Override
    public com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        positionAdapter = new FinancialPositionAdapter(null);
        return positionAdapter;
    }

    @Override
    protected void loadNextPage() {
        if (presenter != null) {
            presenter.loadFinancialPosition(getContext(), page);
        }
    }

    @Override
    public boolean isDividerEnabled() {
        return false;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        // Keeps the list at least 150 dp tall, converted to pixels for the device density, even
        // when it has no rows. Turning nested scrolling off leaves scrolling to any enclosing
        // scroll parent.
        recyclerView.setMinimumHeight(DensityUtils.dpToPx(ApplicationHolder.getApplication(), 150.0F));
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        if (presenter != null) {
            presenter.loadFinancialPosition(getContext(), page);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(TrackInfo event) {
        if (event.getCode() == 102) {
            setState(IStateView.ViewState.EMPTY);
            if (positionAdapter != null) {
                positionAdapter.setNewData(null);
            }
        } else if (event.getCode() == 101) {
            onLoadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollToTopEvent(IntBox intpair) {
        if (recyclerView != null && intpair.value == 2) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected void handleChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        if (position < adapter.getItemCount()) {
            FinancialPosition.DataBean bean = positionAdapter.getItem(position);
            if (bean != null) {
                FinancialPositionDetailActivity.startActivity(getActivity(), bean.fundId, bean.id);
            }
        }
    }
}
