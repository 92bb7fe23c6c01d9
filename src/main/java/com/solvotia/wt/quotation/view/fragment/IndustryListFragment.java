/*
 * Shows a paged list of industry boards for one market type and opens a detail list when a row is
 * tapped. newInstance puts the market type in the arguments, and initLayout binds the view, reads
 * the type back, builds the adapter and runs the first load with mode 1. loadList fetches from
 * dataSource and then either replaces the adapter's rows or appends the part of the reply beyond
 * the rows already shown. The adapter's load-more callback drives the append path, and onLoadData
 * drives the reload.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.data.api.IndustryApi;
import com.solvotia.wt.data.api.impl.IndustryApiImpl;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.DividerItemDecoration;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.IndividualBean;
import com.solvotia.wt.main.bean.IndustryBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.navigation.IndividualNavigator;
import com.solvotia.wt.quotation.view.adapter.IndustryBoardAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.baseclass.WaitingView;
import com.garrevio.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 行业
 */
public class IndustryListFragment extends BaseStateFragment<BasePresenter<WaitingView>> {
    @BindView(R.id.rvIndustry)
    RecyclerView rvIndustry;

    /**
     * Assigned near the end of initViews, before the first loadList call that dereferences it.
     */
    private IndustryApi dataSource;

    private MarketType marketType;
    private IndustryBoardAdapter adapter;


    // mode 3 appends the next page, any other mode reloads the list
    private void loadList(final int mode) {
        // Only the offset is sent to getIndustries, not the mode. With 15 rows shown, an append
        // asks from 15; any other mode asks from 0.
        int size = (3 == mode ? adapter.getData().size() : 0);
        addSubscription(dataSource.getIndustries(marketType, size)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<List<IndustryBean>>() {
                    @Override
                    public void onResult(List<IndustryBean> industries) {
                        dismissWaiting();
                        // Modes 1 and 2 both stop the refresh indicator and replace the rows; a
                        // null or empty reply keeps what is already displayed.
                        if (3 != mode) {
                            resetRefreshStatus();
                            if (ListUtils.isNotEmpty(industries)) {
                                adapter.setNewData(industries);
                            }
                        } else {
                            // The reply is treated as the full list up to now: equal sizes mean
                            // there are no new rows and paging ends. Otherwise rows from the
                            // current count onward are added; for example, with 15 shown and 30
                            // returned, rows 15 to 29 are appended.
                            if (adapter.getData().size() == industries.size()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.addData(industries.subList(adapter.getData().size(), industries.size()));
                                adapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissWaiting();
                        // Only mode 2 stops the refresh indicator on failure; modes 1 and 3 both
                        // report a failed page to the adapter.
                        if (2 == mode) {
                            resetRefreshStatus();
                        } else {
                            adapter.loadMoreFail();
                        }
                    }
                }));
    }

    private void readArguments() {
        // Uses the same key as newInstance; marketType must be set before initViews because the
        // click handler passes it on.
        marketType = (MarketType) getArguments().getSerializable("MARKET_TYPE");
    }

    private void initViews() {
        rvIndustry.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new IndustryBoardAdapter();
        rvIndustry.setAdapter(adapter);
        DividerItemDecoration.DividerBuilder builder = new DividerItemDecoration.DividerBuilder();
        builder.setDividerColor(R.color.ui_divider_assist);
        builder.setBackgroundColor(R.color.ui_bg_content);
        rvIndustry.addItemDecoration(builder.build());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every loaded row is converted so the detail screen can move through the whole
                // list, starting at position.
                ArrayList<IndividualBean> items = new ArrayList<>();
                for (IndustryBean bean : IndustryListFragment.this.adapter.getData()) {
                    items.add(new IndividualBean(bean.getInduCode(), bean.getInduName(), marketType, 7));
                }
                IndividualNavigator.openDetailList(getActivity(), items, position);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting defers the append to a later pass of the main thread's message loop
                // rather than running it inside the adapter's callback.
                rvIndustry.post(new Runnable() {
                    @Override
                    public void run() {
                        loadList(3);
                    }
                });
            }
        }, rvIndustry);
        dataSource = new IndustryApiImpl();

        // The result and error callbacks both dismiss the waiting view shown here.
        showWaiting("", true);
        // The initial load uses mode 1, which sends offset 0 and replaces the rows on success.
        loadList(1);
    }

    public static IndustryListFragment newInstance(MarketType marketType) {
        IndustryListFragment fragment = new IndustryListFragment();
        Bundle args = new Bundle();
        args.putSerializable("MARKET_TYPE", marketType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initLayout(View root) {
        super.initLayout(root);
        // Binding must come before initViews, which uses rvIndustry.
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
        loadList(2);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_industry_list;
    }
}
