/*
 * Shows a paged list of index quotes for one market type and opens a detail list when a row is
 * tapped. newInstance stores the market type in the arguments, and initLayout binds the view,
 * reads the type back, builds the adapter and starts the first load through onLoadData. loadList
 * fetches from dataSource and then either replaces the adapter's rows or appends the part of the
 * reply beyond the rows already shown. The adapter's load-more callback drives the append path.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.data.api.IndexObjApi;
import com.solvotia.wt.data.api.impl.IndexObjApiImpl;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.DividerItemDecoration;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.IndexObjBean;
import com.solvotia.wt.main.bean.IndividualBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.navigation.IndividualNavigator;
import com.solvotia.wt.quotation.view.adapter.IndexListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.baseclass.WaitingView;
import com.garrevio.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class IndexListFragment extends BaseStateFragment<BasePresenter<WaitingView>> {
    @BindView(R.id.rvQuotation)
    RecyclerView rvQuotation;

    /**
     * Created in initViews just before the first load; loadList dereferences it, so it must be set
     * before any load runs.
     */
    IndexObjApi dataSource;

    private MarketType marketType;
    private IndexListAdapter adapter;


    // mode 3 appends the next page, any other mode reloads the list
    private void loadList(final int mode) {
        // For an append, the current row count is sent as the offset; any other mode sends 0. For
        // example, with 20 rows shown, mode 3 requests from 20.
        int size = (mode == 3 ? adapter.getData().size() : 0);
        addSubscription(dataSource.getIndexObjs(marketType, size, mode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<List<IndexObjBean>>() {
                    @Override
                    public void onResult(List<IndexObjBean> result) {
                        dismissWaiting();
                        // A reload stops the refresh indicator and replaces the rows, but a null
                        // or empty reply leaves the rows already shown in place.
                        if (mode != 3) {
                            resetRefreshStatus();
                            if (ListUtils.isNotEmpty(result)) {
                                adapter.setNewData(result);
                            }
                        } else {
                            // The append path treats the reply as the whole list so far: if it has
                            // exactly as many items as are shown, paging ends; otherwise only the
                            // tail is added. With 20 rows shown and 35 returned, rows 20 to 34 are
                            // appended.
                            if (adapter.getData().size() == result.size()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.addData(result.subList(adapter.getData().size(), result.size()));
                                adapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissWaiting();
                        // Mode 2 is the reload used by onLoadData, so its failure only stops the
                        // refresh indicator; any other mode reports a failed page to the adapter.
                        if (mode == 2) {
                            resetRefreshStatus();
                        } else {
                            adapter.loadMoreFail();
                        }
                    }
                }));
    }

    private void readArguments() {
        // Reads the key written by newInstance; marketType must be set before initViews because
        // the adapter constructor and the click handler use it.
        marketType = (MarketType) getArguments().getSerializable("MARKET_TYPE");
    }

    private void initViews() {
        adapter = new IndexListAdapter(marketType);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every loaded row is converted, not just the tapped one, so the detail screen
                // receives the whole list with position marking where to start.
                ArrayList<IndividualBean> items = new ArrayList<>();
                for (IndexObjBean item : IndexListFragment.this.adapter.getData()) {
                    items.add(new IndividualBean(item.getAssetId(), item.getStkName(), marketType, 5));
                }
                IndividualNavigator.openDetailList(getActivity(), items, position);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting runs loadList on a later pass of the main thread's message loop rather
                // than inside the adapter's own callback.
                rvQuotation.post(new Runnable() {
                    @Override
                    public void run() {
                        loadList(3);
                    }
                });
            }
        }, rvQuotation);
        rvQuotation.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvQuotation.setAdapter(adapter);
        DividerItemDecoration.DividerBuilder builder = new DividerItemDecoration.DividerBuilder();
        builder.setDividerColor(R.color.ui_divider_assist);
        builder.setBackgroundColor(R.color.ui_bg_content);
        rvQuotation.addItemDecoration(builder.build());
        dataSource = new IndexObjApiImpl();

        // The result and error callbacks both dismiss the waiting view shown here.
        showWaiting("", true);
        onLoadData();

    }

    public static IndexListFragment newInstance(MarketType marketType) {
        IndexListFragment fragment = new IndexListFragment();
        Bundle args = new Bundle();
        // The arguments bundle carries the market type so that readArguments can recover it.
        args.putSerializable("MARKET_TYPE", marketType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initLayout(View root) {
        super.initLayout(root);
        // Views must be bound before initViews touches rvQuotation.
        ButterKnife.bind(this, root);

        readArguments();
        initViews();
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public void onLoadData() {
        // The reload path uses offset 0 and replaces the list on success.
        loadList(2);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_quotation_list;
    }
}
