/*
 * Lists the user's public-fund holdings and opens a holding's detail screen when a child view in a
 * row is tapped. Loading goes through the presenter using page and a page size that initLayout
 * raises to 100. Event-bus subscriptions drive reloading: any EventConstants event or login code
 * 101 reloads, code 102 empties the list, and an IntBox with value 2 scrolls the list back to the
 * top.
 */
package com.solvotia.wt.financial.view.fragment.publicfund;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.fund.adapter.FundPublicPositionAdapter;
import com.solvotia.wt.fund.presenter.FundPublicPositionPresenter;
import com.solvotia.wt.data.pair.IntBox;
import com.solvotia.wt.financial.model.bean.FundPublicPosition;
import com.solvotia.wt.financial.view.activity.publicfund.FundPublicPositionDetailActivity;
import com.solvotia.wt.main.BaseSingleListFragment;
import com.solvotia.wt.main.event.EventConstants;
import com.solvotia.wt.main.event.TrackInfo;
import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.DensityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FundPublicPositionListFragment extends BaseSingleListFragment<FundPublicPositionPresenter> {

    /**
     * Kept so that handleChildClick can read typed items. It is reassigned each time createAdapter
     * runs.
     */
    private FundPublicPositionAdapter positionAdapter;

    public static FundPublicPositionListFragment newInstance() {
        return new FundPublicPositionListFragment();
    }

    @Override
    public CharSequence getEmptyText() {
        return getString(R.string.empty_financial_position);
    }

    @Override
    public com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        positionAdapter = new FundPublicPositionAdapter(null);
        return positionAdapter;
    }


    @Override
    protected void handleChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // Guards against a stale position after the data has shrunk.
        if (position < adapter.getItemCount()) {
            FundPublicPosition.DataBean item = positionAdapter.getItem(position);
            if (item != null) {
                FundPublicPositionDetailActivity.startActivity(getActivity(), item.getProductId(), item.getProductId());
            }
        }
    }

    @Override
    protected void loadNextPage() {
        if (presenter != null) {
            presenter.loadPublicPosition(getContext(), page, pageSize);
        }
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        // Set after super.initLayout, so it takes effect for load requests made from then on.
        pageSize = 100;
        // The list keeps at least 150 dp of height and does not take part in nested scrolling, so
        // a scrolling parent handles the scroll.
        recyclerView.setMinimumHeight(DensityUtils.dp2px(ApplicationHolder.getApplication(), 150.0F));
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstants event) {
        onLoadData();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        if (presenter != null) {
            presenter.loadPublicPosition(getContext(), page,pageSize);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(TrackInfo info) {
        // Code 102 shows the empty state and clears the rows without making a request. Code 101
        // reloads, and every other code is ignored.
        if (info.getCode() == 102) {
            setState(IStateView.ViewState.EMPTY);
            if (positionAdapter != null) {
                positionAdapter.setNewData(null);
            }
        } else if (info.getCode() == 101) {
            onLoadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollToTopEvent(IntBox event) {
        // A local copy ensures the null check and the scroll use the same reference.
        RecyclerView recyclerView = this.recyclerView;
        // IntBox values other than 2 are ignored.
        if (recyclerView != null && event.value == 2) {
            recyclerView.scrollToPosition(0);
        }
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
    public boolean isDividerEnabled() {
        return false;
    }
}
