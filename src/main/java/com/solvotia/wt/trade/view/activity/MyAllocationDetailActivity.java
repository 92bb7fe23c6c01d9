/*
 * Shows the detail of one allocation order for the code in the "stkCode" extra. initLayout binds
 * the views, loads the data and wires a title tap that hides or shows the order group. onLoadData
 * fetches the detail on an IO thread and fills the text views on the main thread, and it runs
 * again whenever a BareEvent arrives. Tapping the order number opens MyReleaseRecordActivity with
 * type "1", and only when the loaded status is 2.
 */
package com.solvotia.wt.trade.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.event2.BareEvent;
import com.solvotia.wt.network.ApiRepository;
import com.solvotia.wt.network.BaseApiCallback;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.bean.AllocationOrderDetialBean;
import com.solvotia.wt.main.util.NumberFormatter;
import com.qiniu.quotation.utils.PercentUtils;
import com.garrevio.common.ui.stateview.IStateView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 增发配售详情
 */
public class MyAllocationDetailActivity extends BaseActivity {
    @BindView(R.id.tvNo)
    TextView tvNo;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvStockCode)
    TextView tvStockCode;
    @BindView(R.id.tvAllocation)
    TextView tvAllocation;
    @BindView(R.id.tvAllocationTime)
    TextView tvAllocationTime;
    @BindView(R.id.tvAllocationTimeSec)
    TextView tvAllocationTimeSec;
    @BindView(R.id.tvFirstReleaseTime)
    TextView tvFirstReleaseTime;
    @BindView(R.id.groupOrder)
    Group groupOrder;
    @BindView(R.id.tvOrderTitle)
    TextView tvOrderTitle;
    /**
     * Starts false with the group visible; true means a tap has hidden the group. The boxed
     * Boolean is unboxed in the click check.
     */
    private Boolean isShow = false;


    public static void startActivity(Context context, String stkCode) {
        Intent intent = new Intent(context, MyAllocationDetailActivity.class);
        intent.putExtra("stkCode", stkCode);
        context.startActivity(intent);
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this);
        appNavBar.setTitle(getString(R.string.allocation_detail));
        appNavBar.setBackground(R.color.ui_bg_trade_window);
        mySetStatusBarColor();
        onLoadData();
        // The first tap sets isShow to true, hides groupOrder and shows the down icon. The next
        // tap reverses all three, so the flag, the icon and the visibility change together.
        tvOrderTitle.setOnClickListener(v -> {
            if (isShow) {
                isShow = false;
                tvOrderTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_assent_up, 0);
                groupOrder.setVisibility(View.VISIBLE);
            } else {
                isShow = true;
                tvOrderTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_assent_down, 0);
                groupOrder.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sticky, so a BareEvent posted before this subscriber registered is still delivered after it
     * registers. Either way the event reloads the detail on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BareEvent event) {
        onLoadData();
    }


    @Override
    public void onLoadData() {
        super.onLoadData();
        addSubscription(
                ApiRepository.getInstance().getAllocationOrderDetail(getIntent().getStringExtra("stkCode"))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseApiCallback<AllocationOrderDetialBean>(this) {
                            @Override
                            public void onErrorHandled(Throwable e) {
                                setState(IStateView.ViewState.ERROR);
                            }

                            @Override
                            public void onSuccess(AllocationOrderDetialBean detial) {
                                // SUCCESS is set before the null check, so a null body leaves the
                                // page in the success state with the views unchanged.
                                setState(IStateView.ViewState.SUCCESS);
                                if (detial == null) {
                                    return;
                                }
                                tvNo.setText(detial.getStockOrderNo());
                                // Each load replaces this listener, which reads the status from
                                // the detail it captured. Status 2 opens the release records with
                                // type "1" and the order number; any other status ignores the tap.
                                tvNo.setOnClickListener(v -> {
                                    if (detial.getStatus() == 2) {
                                        MyReleaseRecordActivity.startActivity(MyAllocationDetailActivity.this, "1", detial.getStockOrderNo());
                                    }
                                });
                                tvName.setText(detial.getStockName());
                                tvStockCode.setText(NumberFormatter.stripMarketSuffix(detial.getStockCode()));
                                // Shows the allocated market value with 2 decimal places. The
                                // false flag is passed to PercentUtils unchanged.
                                tvAllocation.setText(PercentUtils.formatStringDecimal(detial.getAllocateMarketValue(),
                                        2, false));
                                // A null time clears both fields. Otherwise the string is split on
                                // spaces: "A B" puts "A" in tvAllocationTime and "B" in
                                // tvAllocationTimeSec. A non-null value is expected to contain a
                                // space.
                                if (detial.getAllocateTime() == null) {
                                    tvAllocationTime.setText("");
                                    tvAllocationTimeSec.setText("");
                                } else {
                                    tvAllocationTime.setText(detial.getAllocateTime().split(" ")[0]);
                                    tvAllocationTimeSec.setText(detial.getAllocateTime().split(" ")[1]);
                                }
                                tvFirstReleaseTime.setText(detial.getReleaseStartTime());
                            }
                        }));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_allocation_detail;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_trade_window;
    }

    /**
     * Pull-to-refresh is off here; reloads come from initLayout and from BareEvent instead.
     */
    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    public void initView() {
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

}
