/*
 * Shows a paged list of stocks for one asset, keyed by market type, security type and asset id.
 * The keys go into the fragment's arguments through newInstance and are read back into fields
 * during initLayout. onLoadData asks the presenter for the first page with an empty cursor.
 * Scrolling to the end asks for the next page, using the last loaded row's asset id as the cursor.
 * The presenter answers through the StockListView callbacks, which replace rows, append rows or
 * switch the state view, so createAdapter must have run before any answer arrives.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solvotia.wt.R;
import com.solvotia.wt.home.view.StockListView;
import com.solvotia.wt.main.BaseListFragment;
import com.solvotia.wt.main.bean.StkBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.navigation.IndividualNavigator;
import com.solvotia.wt.quotation.presenter.StockListPresenter;
import com.solvotia.wt.quotation.view.adapter.StockListAdapter2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrevio.common.ui.stateview.IStateView;

import java.util.List;

/**
 * 成分股
 */
public class ConstituentFragment extends BaseListFragment<StockListPresenter> implements StockListView {


    /**
     * Query keys filled by readArguments and passed unchanged to every presenter request, for the
     * first page and for each later page.
     */
    private MarketType marketType;
    private String assetId;
    private int secType;

    /*----------------------------View FIELDS---------------------------------------------*/

    private StockListAdapter2 stockAdapter;

    /*-----------------------------LIFECYCLER---------------------------------------------*/

    @Override
    public boolean isLoadingAnimated() {
        return false;
    }

    /** The detail screens that hold this list start no load of it: it loads its first page itself. */
    @Override
    public boolean isAutoLoadData() {
        return true;
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        // Runs after the base layout setup; until then the three key fields are null or zero, so a
        // load started earlier would send empty keys.
        readArguments();
    }

    @Override
    public void onLoadData() {
        if (presenter != null) {
            // An empty last code requests the first page; the load-more listener below passes a
            // real asset id instead.
            presenter.loadStockList(marketType, secType, assetId, "");
        }
    }

    @Override
    public CharSequence getEmptyText() {
        return getString(R.string.stk_blank_tip);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        stockAdapter = new StockListAdapter2();

        stockAdapter.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.quotation_list_rv_title, null, false), 0, LinearLayout.VERTICAL);
        stockAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the detail screen for the tapped row with that row's own asset id, name and
            // security type, not the fragment's keys.
            StkBean stk = stockAdapter.getItem(position);
            IndividualNavigator.openDetail(getActivity(), stk.getAssetId(), stk.getStkName(), stk.getSecType());
        });
        stockAdapter.setOnLoadMoreListener(() -> {
            // The cursor is the asset id of the last row held; with 20 rows loaded, the id of row
            // 19 is sent.
            String lastCode = stockAdapter.getItem(stockAdapter.getData().size() - 1).getAssetId();
            presenter.loadStockList(marketType, secType, assetId, lastCode);
        }, recyclerView);
        return stockAdapter;
    }

    /**
     * =====================UTILS===========================
     */

    private void readArguments() {
        // Requires the fragment to have been built by newInstance, because these keys and types
        // must match what it stored.
        assetId = getArguments().getString("asset_id");
        marketType = (MarketType) getArguments().getSerializable("market_type");
        secType = getArguments().getInt("sec_type");
    }


    /**
     * The keys written here are the exact strings readArguments reads back, so a change to one
     * must be made in both.
     */
    public static ConstituentFragment newInstance(String assetId, MarketType marketType, int secType) {

        Bundle args = new Bundle();
        args.putString("asset_id", assetId);
        args.putSerializable("market_type", marketType);
        args.putInt("sec_type", secType);
        ConstituentFragment fragment = new ConstituentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean supportChangeSkin() {
        return true;
    }

    /*--------------------------------ACTION-----------------------------------------------*/
    public void loadIfVisible() {
        // Loads only when the view is prepared and shown to the user, so a hidden page issues no
        // request.
        if (isPrepared() && isVisibleToUser(this)) {
            onLoadData();
        }
    }

    /*--------------------------------VIEW-------------------------------------------------*/

    @Override
    public void showStockList(List<StkBean> stkBeans) {
        setState(IStateView.ViewState.SUCCESS);

        // Replaces all rows, so a fresh first page discards earlier pages.
        stockAdapter.setNewData(stkBeans);
    }

    @Override
    public void showRetry() {
        setState(IStateView.ViewState.ERROR);
        // Clears the rows so the error state is not drawn over stale data.
        stockAdapter.setNewData(null);
    }

    @Override
    public void showEmpty() {
        setState(IStateView.ViewState.EMPTY);
        stockAdapter.setNewData(null);
    }

    @Override
    public void appendStockList(List<StkBean> stkBeans) {
        stockAdapter.addData(stkBeans);
        // Re-arms the load-more listener so the next scroll to the end fetches another page.
        stockAdapter.loadMoreComplete();
    }

    @Override
    public void hideLoading() {
        // Marks the list as having no further pages, so load-more stops firing.
        stockAdapter.loadMoreEnd();
    }
}
