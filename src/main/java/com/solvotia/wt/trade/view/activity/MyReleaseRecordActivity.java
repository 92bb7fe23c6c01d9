/*
 * Lists release records for an allocation. The "type" extra picks the header layout and the
 * "stkCode" extra is used as the query key. initLayout binds the views, then initView reads both
 * extras, sets the header texts and creates the adapter and list. Only after that does onLoadData
 * request the records and pass them to the adapter on the main thread. A BareEvent triggers the
 * same reload, and pull-to-refresh is enabled.
 */
package com.solvotia.wt.trade.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.position.adapter.AllocationRecordAdapter;
import com.solvotia.wt.event2.BareEvent;
import com.solvotia.wt.network.ApiRepository;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.DividerItemDecoration;
import com.solvotia.wt.main.bean.AllocationRecordBody;
import com.solvotia.wt.main.view.widget.PageStateView;
import com.solvotia.wt.trade.net.TradeRequest;
import com.garrevio.common.ui.stateview.IStateView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 增发配售 解禁记录
 */
public class MyReleaseRecordActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_price_and_nums)
    TextView tv_price_and_nums;
    @BindView(R.id.rvReleaseAllocation)
    RecyclerView rvReleaseAllocation;
    /**
     * type and stkNo are read once in initView and reused on every reload.
     */
    private String type;
    private String stkNo;
    private AllocationRecordAdapter adapter;

    /**
     * MyAllocationDetailActivity calls this with type "1" and an order number in the "stkCode"
     * slot, which then becomes stkNo for getAllocationRecords.
     */
    public static void startActivity(Context context, String type, String stkCode) {
        Intent intent = new Intent(context, MyReleaseRecordActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("stkCode", stkCode);
        context.startActivity(intent);
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this);
        appNavBar.setTitle(getString(R.string.release_record));
        appNavBar.setBackground(R.color.ui_bg_trade_window);
        // initView must run before onLoadData, because loading reads stkNo and writes into
        // adapter, and initView sets both.
        initView();
        mySetStatusBarColor();
        onLoadData();
    }

    public void initView() {
        type = getIntent().getStringExtra("type");
        stkNo = getIntent().getStringExtra("stkCode");
        // Type "1" shows one combined column title and hides the second header; any other value
        // shows two titles. type must be non-null because equals is called on it.
        if (type.equals("1")) {
            tv_name.setText(getString(R.string.release_and_residue_nums));
            tv_price_and_nums.setVisibility(View.GONE);
        } else {
            tv_name.setText(getString(R.string.release_number));
            tv_price_and_nums.setText(getString(R.string.last_number));
            tv_price_and_nums.setVisibility(View.VISIBLE);
        }
        // The adapter receives the same type, so its rows match the header chosen above.
        adapter = new AllocationRecordAdapter(type);
        PageStateView pageStateView = new PageStateView(this);
        pageStateView.setText(getString(R.string.common_blank_tip));
        pageStateView.setIcon(R.drawable.no_message_z);
        pageStateView.setTextColor(R.color.light_text_4);

        rvReleaseAllocation.setLayoutManager(new LinearLayoutManager(this));
        rvReleaseAllocation.setAdapter(adapter);
        // The dividers have no start inset, and none is drawn below the last row.
        DividerItemDecoration.DividerBuilder builder = new DividerItemDecoration.DividerBuilder();
        builder.setInsetStart(0.0f);
        builder.setHideLastDivider(true);
        builder.setDividerColor(R.color.ui_line_0DF6F6F6);
        DividerItemDecoration itemDecoration = builder.build();
        rvReleaseAllocation.addItemDecoration(itemDecoration);
    }

    /**
     * Sticky and on the main thread, so a BareEvent posted before registration also reloads the
     * list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BareEvent event) {
        onLoadData();
    }


    @Override
    public void onLoadData() {
        super.onLoadData();
        // This call, unlike the other screens in this package, chains no subscribeOn step, only
        // observeOn onto the main thread.
        addSubscription(ApiRepository.getInstance().getAllocationRecords(stkNo).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TradeRequest<AllocationRecordBody>(this) {
                    @Override
                    public void onErrorHandled(Throwable e) {
                        setState(IStateView.ViewState.ERROR);
                    }

                    @Override
                    public void onSuccess(AllocationRecordBody body) {
                        setState(IStateView.ViewState.SUCCESS);
                        // setNewData replaces the whole list with this response's records.
                        adapter.setNewData(body.getRecords());
                    }
                }));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_allocation_release;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_trade_window;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

}
