/*
 * Shows a list of frozen holdings for the stock code passed in the "stkCode" extra, and opens a
 * detail screen when a row is tapped. initLayout binds the views and builds the RecyclerView and
 * adapter, then calls onLoadData. onLoadData requests the frozen assets on an IO thread, and the
 * result comes back on the main thread and replaces the adapter's data. The loader and the click
 * listener both use the adapter field, so initRecyclerView has to run before the first load
 * delivers.
 */
package com.solvotia.wt.trade.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.position.adapter.FrozenAdapter;
import com.solvotia.wt.network.ApiRepository;
import com.solvotia.wt.network.BaseApiCallback;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.bean.FrozenBeanBody;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrevio.common.ui.stateview.IStateView;

import rx.android.schedulers.AndroidSchedulers;

public class FreezeListActivity extends BaseActivity {

    @BindView(R.id.listFreeze)
    RecyclerView listFreeze;


    /**
     * Set in initRecyclerView; it must exist before getFrozenAssets delivers records into it.
     */
    private FrozenAdapter mFreezeListAdapter = null;

    /**
     * getFrozenAssets reads back the code stored under "stkCode" from the launching intent on
     * every load, including refreshes.
     */
    public static void startActivity(Context context, String stkCode) {
        Intent intent = new Intent(context, FreezeListActivity.class);
        intent.putExtra("stkCode", stkCode);
        context.startActivity(intent);
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this);
        appNavBar.setTitle(getString(R.string.keys_111));
        appNavBar.setBackground(R.color.ui_bg_trade_window);
        mySetStatusBarColor();
        // The adapter has to be created before onLoadData starts the first request that fills it.
        initRecyclerView();
        onLoadData();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        resetRefreshStatus();
        getFrozenAssets();
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }


    private void getFrozenAssets() {

        // The request runs on an RxJava IO thread and results are observed on the main thread, so
        // the callbacks below can update views directly.
        addSubscription(
                ApiRepository.getInstance().getFrozenAssets(getIntent().getStringExtra("stkCode"))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseApiCallback<FrozenBeanBody>(this) {
                            @Override
                            public void onErrorHandled(Throwable e) {
                                setState(IStateView.ViewState.ERROR);
                            }

                            @Override
                            public void onSuccess(FrozenBeanBody frozenBeanBody) {
                                // An empty list switches the page to the EMPTY state. The adapter
                                // still receives the empty list, so rows from an earlier load are
                                // replaced.
                                if (frozenBeanBody.getRecords().size() == 0){
                                    setState(IStateView.ViewState.EMPTY);
                                }
                                mFreezeListAdapter.setNewData(frozenBeanBody.getRecords());
                            }
                        }));

    }

    private void initRecyclerView() {

        mFreezeListAdapter = new FrozenAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        listFreeze.setLayoutManager(manager);
        listFreeze.setAdapter(mFreezeListAdapter);
        mFreezeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                // Position i indexes the adapter's current data, so the stock code passed on is
                // the one from the tapped row.
                FreezeListDetailsActivity.newInstance(FreezeListActivity.this,mFreezeListAdapter.getData().get(i).getStockCode());
            }
        });
    }


    @Override
    public int getLayoutResource() {
        return R.layout.activity_freeze_list;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }
}
