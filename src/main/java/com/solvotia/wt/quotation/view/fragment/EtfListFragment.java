/*
 * Lists ETFs of one ETF type and market, fetched through QuotationClient.fetchEtfList. The shared
 * pageOffset field controls each load. onLoadData sets it to 0 so the response replaces all rows,
 * and the load-more listener sets it to the current row count so only the new tail is appended.
 * Loads start at the end of initLayout, on pull-to-refresh, and when an OffsetHolder event with
 * offset 1 arrives. Tapping a row opens the detail screen with all loaded ETFs.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.DividerItemDecoration;
import com.solvotia.wt.main.bean.Etf;
import com.solvotia.wt.main.bean.IndividualBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.event.OffsetHolder;
import com.solvotia.wt.main.navigation.IndividualNavigator;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.solvotia.wt.quotation.net.QuotationRequest;
import com.solvotia.wt.quotation.view.adapter.EtfListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.baseclass.WaitingView;
import com.garrevio.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EtfListFragment extends BaseStateFragment<BasePresenter<WaitingView>> {

    @BindView(R.id.rvQuotation)
    RecyclerView rvQuotation;
    /**
     * Read from the "ETF_TYPE" argument. Bundle.getInt gives 0 when the key is missing.
     */
    private int etfType;
    private MarketType marketType;
    /**
     * The callbacks in loadEtfs read this field when the response arrives, not when the request
     * starts. They follow whatever value the most recent onLoadData or load-more call left in it.
     */
    private int pageOffset = 0;

    EtfListAdapter adapter;

    private void loadEtfs() {
        // The request sends marketType, pageOffset, "D" and etfType in that order. Callbacks are
        // delivered on the main thread so they can change the adapter.
        addSubscription(QuotationClient.getInstance().fetchEtfList(marketType, pageOffset, "D", etfType)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<List<Etf>>(true) {
                    @Override
                    public void onFailure(Throwable e) {
                        LogUtils.error(e, e.getMessage());
                        e.printStackTrace();
                        // The refresh state is reset on every failure, whether the failed load was
                        // a first page or a load-more.
                        resetRefreshStatus();

                        // A first-page failure only resets the refresh state; a load-more failure
                        // also calls loadMoreFail.
                        if (pageOffset != 0) {
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccess(List<Etf> result) {
                        // A first-page response replaces the rows, so stale rows from earlier
                        // pages are dropped.
                        if (pageOffset == 0) {
                            resetRefreshStatus();
                            // Unlike the concept list, an empty first page is still passed to setNewData.
                            adapter.setNewData(result);
                        } else {
                            // Rows of result from index adapter.getData().size() onward are appended.
                            // With 30 shown, 45 returned adds 15; 30 returned adds none and calls
                            // loadMoreEnd.
                            if (adapter.getData().size() == result.size()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.addData(result.subList(adapter.getData().size(), result.size()));
                                adapter.loadMoreComplete();
                            }
                        }
                    }
                }));
    }

    /**
     * The keys "ETF_TYPE" and "market_type" must match the reads in initLayout.
     */
    public static EtfListFragment newInstance(int etfType, MarketType marketType) {
        EtfListFragment etfListFragment = new EtfListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ETF_TYPE", etfType);
        bundle.putSerializable("market_type", marketType);
        etfListFragment.setArguments(bundle);
        return etfListFragment;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this, view);
        etfType = getArguments().getInt("ETF_TYPE");
        marketType = (MarketType) getArguments().getSerializable("market_type");
        // The adapter needs marketType, so the arguments are read before it is created.
        rvQuotation.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new EtfListAdapter(getActivity(), marketType);
        rvQuotation.setAdapter(adapter);
        DividerItemDecoration.DividerBuilder dividerBuilder = new DividerItemDecoration.DividerBuilder();
        dividerBuilder.setDividerColor(R.color.ui_divider_assist);
        dividerBuilder.setBackgroundColor(R.color.ui_bg_content);
        rvQuotation.addItemDecoration(dividerBuilder.build());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With 30 rows shown, pageOffset becomes 30 before the request is sent.
                pageOffset = adapter.getData().size();
                loadEtfs();
            }
        }, rvQuotation);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                ArrayList<IndividualBean> individualBeans = new ArrayList<>();
                // Built in adapter.getData() order, so position picks the tapped ETF within
                // individualBeans.
                for (Etf etf : adapter.getData()) {
                    // Each ETF becomes an IndividualBean from its asset id, name, the fragment's
                    // marketType and the constant 3.
                    individualBeans.add(new IndividualBean(etf.getAssetId(), etf.getEtfName(), marketType, 3));
                }
                IndividualNavigator.openDetailList(getActivity(), individualBeans, position);
            }
        });
        // The first load runs last, after the adapter and both listeners are attached.
        onLoadData();
    }

    /**
     * An OffsetHolder event reloads the first page only when its offset is 1. Any other value is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OffsetHolder offsetHolder) {
        if (offsetHolder.getOffset() == 1) {
            onLoadData();
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        // Opts the fragment into event bus delivery, which onEventMainThread needs to receive
        // OffsetHolder events.
        return true;
    }

    @Override
    public void onLoadData() {
        // Resetting to 0 makes the response take the replace branch in loadEtfs.
        pageOffset = 0;
        loadEtfs();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_quotation_list;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }
}
