/*
 * Shows a scrolling list of LabBean rows for one MarketType and loads them from
 * LabApi.getLabs(marketType, offset). loadConcepts works in three modes: 1 is the first load with
 * a waiting indicator, 2 is pull-to-refresh through onLoadData, and 3 is load-more. Modes 1 and 2
 * replace the rows, and mode 3 appends only what lies past the current row count. Responses are
 * handled on the Android main thread. Tapping a row opens the detail screen with every loaded row
 * and the tapped position.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.data.api.LabApi;
import com.solvotia.wt.data.api.impl.LabApiImpl;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.DividerItemDecoration;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.IndividualBean;
import com.solvotia.wt.main.bean.LabBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.navigation.IndividualNavigator;
import com.solvotia.wt.quotation.view.adapter.LabBoardAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.baseclass.WaitingView;
import com.garrevio.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ConceptListFragment extends BaseStateFragment<BasePresenter<WaitingView>> {

    @BindView(R.id.rvConcept)
    RecyclerView rvConcept;

    /**
     * Assigned in setupViews just before the first loadConcepts call, and every later load uses
     * it.
     */
    private LabApi service;
    private LabBoardAdapter adapter;
    /**
     * Read from the "MARKET_TYPE" argument. The request and the detail beans both use it.
     */
    private MarketType marketType;

    /**
     * The marketType travels in the argument Bundle under "MARKET_TYPE", the same key
     * readArguments reads.
     */
    public static ConceptListFragment newInstance(MarketType marketType) {
        ConceptListFragment fragment = new ConceptListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MARKET_TYPE", marketType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * getArguments() is dereferenced directly, so the fragment must come from newInstance or carry
     * an argument Bundle.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        marketType = (MarketType) bundle.getSerializable("MARKET_TYPE");
    }

    @Override
    public void initLayout(View rootView) {
        // Binding comes first because setupViews uses rvConcept. readArguments runs before
        // setupViews because the first load started there needs marketType.
        super.initLayout(rootView);
        ButterKnife.bind(this, rootView);
        readArguments();
        setupViews();
    }

    private void setupViews() {
        rvConcept.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LabBoardAdapter();
        rvConcept.setAdapter(adapter);
        DividerItemDecoration.DividerBuilder dividerBuilder = new DividerItemDecoration.DividerBuilder();
        dividerBuilder.setDividerColor(R.color.ui_divider_assist);
        dividerBuilder.setBackgroundColor(R.color.ui_bg_content);
        rvConcept.addItemDecoration(dividerBuilder.build());

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                ArrayList<IndividualBean> beans = new ArrayList<>();
                // One IndividualBean per row, in adapter.getData() order, so the tapped position
                // indexes straight into beans.
                for (LabBean bean : adapter.getData()) {
                    beans.add(new IndividualBean(bean.getLabId(), bean.getLabName(), marketType, 8));
                }
                // The position is passed with the whole list, so the detail screen starts on the
                // tapped row.
                IndividualNavigator.openDetailList(getActivity(), beans, position);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadConcepts(3);
            }
        }, rvConcept);

        // The service must exist before loadConcepts(1) runs on the next lines.
        service = new LabApiImpl();
        showWaiting("", true);
        loadConcepts(1);
    }

    @Override
    public void onLoadData() {
        loadConcepts(2);
    }

    /**
     * @param loadManner 1：初始化，2：下拉刷新，3：上拉加载
     */
    private void loadConcepts(final int loadManner) {
        // Only load-more pages from the current row count. With 20 rows shown, mode 3 requests
        // offset 20, while modes 1 and 2 request offset 0.
        int offset = 0;
        if (3 == loadManner) {
            offset = adapter.getData().size();
        }

        // addSubscription registers the request with the base fragment. observeOn moves the
        // callbacks onto the main thread, where the adapter may be changed.
        addSubscription(service.getLabs(marketType, offset).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ReportingSubscriber<List<LabBean>>() {
            @Override
            public void onSuccess(List<LabBean> result) {
                // Hides the indicator shown by showWaiting in setupViews. Every success goes
                // through here, whatever the mode.
                dismissWaiting();

                if (3 != loadManner) {
                    resetRefreshStatus();
                    // An empty first load or refresh leaves the adapter's current rows in place.
                    if (ListUtils.isNotEmpty(result)) {
                        adapter.setNewData(result);
                    }
                } else {
                    // Only the rows of result from index adapter.getData().size() onward are appended.
                    // With 20 shown, 35 returned adds 15 rows; 20 returned adds none and calls loadMoreEnd.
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

                // Only a pull-to-refresh failure resets the refresh state; init and load-more
                // failures both call loadMoreFail.
                if (2 == loadManner) {
                    resetRefreshStatus();
                } else {
                    adapter.loadMoreFail();
                }
            }
        }));
    }

    @Override
    public boolean isRefreshEnable() {
        // Enables pull-to-refresh, which the Javadoc above maps to mode 2 through onLoadData.
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_concept_list;
    }
}
