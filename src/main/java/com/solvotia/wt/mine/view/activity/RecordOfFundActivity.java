/*
 * Shows the fund flow records of the user's trading cash account for a chosen date range. Opening
 * goes through startActivity, which waits for a trade login check and a token check. initLayout
 * binds the views and runs initComp to build the list, pull-to-refresh and default dates.
 * onLoadData then fetches the fund account, and its success triggers the first record query.
 * Tapping the condition header toggles between the date filter panel and the list, and Confirm
 * validates the range, queries again and closes the panel. The range exists only as yyyy/MM/dd
 * text in tvStart and tvEnd, which is read back for the header and for each query.
 */
package com.solvotia.wt.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.DividerItemDecoration;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.bean.FundRecord;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.util.DatePickerHelper;
import com.solvotia.wt.main.util.NightModeUtils;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.view.widget.PageStateView;
import com.solvotia.wt.main.view.widget.RefreshHeaderView;
import com.solvotia.wt.order.query.FundAccountRepository;
import com.solvotia.wt.position.adapter.FundRecordAdapter;
import com.solvotia.wt.trade.net.TradeApi;
import com.solvotia.wt.trade.net.TradeRequest;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

public class RecordOfFundActivity extends BaseActivity {

    @BindView(R.id.refresh_layout)
    RecyclerRefreshLayout refreshLayout;
    @BindView(R.id.tvCondition)
    TextView tvCondition;
    @BindView(R.id.llCondition)
    LinearLayout llCondition;
    @BindView(R.id.tvStart)
    TextView tvStart;
    @BindView(R.id.tvEnd)
    TextView tvEnd;
    @BindView(R.id.llButton)
    LinearLayout llButton;
    @BindView(R.id.rvFundRecord)
    RecyclerView rvFundRecord;

    /**
     * True while the date filter panel is open; it starts false and changeScreenFromStatus flips
     * it on every call.
     */
    private boolean isOpen = false;

    FundRecordAdapter recordOfFundAdapter;
    /**
     * Stays null until getFundAccountList succeeds with a non-null account.
     */
    FundAccountBean mCurrentFundAccount;

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_record_of_fund;
    }

    /**
     * Called once, from initLayout, after initComp.
     */
    @Override
    public void onLoadData() {
        getFundAccountList();
    }

    @Override
    public void initComp() {
        recordOfFundAdapter = new FundRecordAdapter();

        // Shown by the adapter in place of the list when there are no records.
        PageStateView pageStateView = new PageStateView(this);
        pageStateView.setText(getString(R.string.common_blank_tip));
        pageStateView.setIcon(R.drawable.no_message_z);
        pageStateView.setTextColor(R.color.light_text_4);

        recordOfFundAdapter.setEmptyView(pageStateView);

        rvFundRecord.setLayoutManager(new LinearLayoutManager(this));
        rvFundRecord.setAdapter(recordOfFundAdapter);

        DividerItemDecoration.DividerBuilder dividerBuilder = new DividerItemDecoration.DividerBuilder();
        // Draws a divider under the last row too, with no start inset.
        dividerBuilder.setHideLastDivider(false);
        dividerBuilder.setInsetStart(0F);
        dividerBuilder.setDividerColor(R.color.ui_divider_assist);
        rvFundRecord.addItemDecoration(dividerBuilder.build());


        // initTime must run before updateCondition, which builds the header from the dates
        // initTime writes into tvStart and tvEnd.
        initPullRefresh();
        initTime();
        updateCondition();
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        ButterKnife.bind(this, rootView);

        // initComp runs before onLoadData so the adapter exists and the default dates are set
        // before the record query reads them.
        initComp();
        onLoadData();

        if(NightModeUtils.isNightMode()){
            // 修改status bar颜色
            RecordOfFundActivity.this.getWindow().setStatusBarColor(getResources().getColor(R.color.ui_bg_exchange));
        }else{
            RecordOfFundActivity.this.getWindow().setStatusBarColor(getResources().getColor(R.color.ui_text_white));
        }

        appNavBar.setBackground(R.color.ui_bg_exchange);
        appNavBar.setTitle(getString(R.string.service_fund));
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Opens the screen only after checkLogin and then verifyTradeToken both call onReady; if
     * either never does, nothing is launched.
     */
    public static void startActivity(Context context) {
        final TradeLoginManager loginManager = TradeLoginManager.create(context);
        loginManager.checkLogin(new ReadyListener() {
            @Override
            public void onReady() {
                loginManager.verifyTradeToken(new ReadyListener() {
                    @Override
                    public void onReady() {
                        Intent intent = new Intent(context, RecordOfFundActivity.class);
                        context.startActivity(intent);
                    }
                }, false);
            }
        });
    }

    /**
     * Builds the header as the all_record label and two spaces, then the start and end with
     * slashes removed, joined by "-". So yyyy/MM/dd dates appear as yyyyMMdd-yyyyMMdd.
     */
    private void updateCondition() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(R.string.all_record)).append("  ");
        String start = tvStart.getText().toString().replace("/", "");
        String end = tvEnd.getText().toString().replace("/", "");
        stringBuilder.append(start).append("-").append(end);

        tvCondition.setText(stringBuilder);
    }

    /**
     * While open, this hides the filter panel and button row, shows the list and sets the drop
     * arrow; while closed, it does the reverse with the up arrow. The flag flips last, so
     * afterwards it describes the state just entered.
     */
    private void changeScreenFromStatus() {
        if (isOpen) {
            llCondition.setVisibility(View.GONE);
            llButton.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            tvCondition.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_blue_drop, 0);
        } else {
            refreshLayout.setVisibility(View.GONE);
            llCondition.setVisibility(View.VISIBLE);
            llButton.setVisibility(View.VISIBLE);
            tvCondition.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_blue_up, 0);
        }
        //改变标志
        isOpen = !isOpen;
    }

    @OnClick({R.id.tvConfirm, R.id.llStart, R.id.llEnd, R.id.tvReset, R.id.tvCondition})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCondition:
                changeScreenFromStatus();
                break;
            case R.id.tvConfirm:
                // An invalid range leaves the panel open and queries nothing. A valid one queries
                // with a progress dialog and then closes the panel.
                if (validDate()) {
                    getFundRecordList(false);
                    changeScreenFromStatus();
                }
                break;
            case R.id.tvReset:
                // Reset restores the default dates but does not query; Confirm has to be pressed
                // to reload.
                initTime();
                updateCondition();
                break;
            case R.id.llStart:
                // The picker opens on the date currently shown. Choosing today stores the current
                // date, while any other choice stores the chosen date, and the header is rebuilt
                // either way.
                DatePickerHelper.createDatePicker(this, tvStart.getText().toString(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        if (DateUtils.isToday(date)) {
                            tvStart.setText(DateUtils.formatDefault(new Date(), "yyyy/MM/dd"));
                        } else {
                            tvStart.setText(DateUtils.formatDefault(date, "yyyy/MM/dd"));
                        }
                        updateCondition();
                    }
                });

                break;
            case R.id.llEnd:
                DatePickerHelper.createDatePicker(this, tvEnd.getText().toString(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        if (DateUtils.isToday(date)) {
                            tvEnd.setText(DateUtils.formatDefault(new Date(), "yyyy/MM/dd"));
                        } else {
                            tvEnd.setText(DateUtils.formatDefault(date, "yyyy/MM/dd"));
                        }
                        updateCondition();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Parses both dates as yyyy/MM/dd. Equal dates pass, while an end before the start shows a
     * toast and fails. A parse error is logged and the range still counts as valid.
     */
    public boolean validDate() {
        boolean isValid = true;
        String start = tvStart.getText().toString();
        String end = tvEnd.getText().toString();

        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        try {
            Date startDate = format.parse(start);
            Date endDate = format.parse(end);

            if (endDate.before(startDate)) {
                ToastUtils.showToast(this, "终止时间不能早于起始时间");
                isValid = false;
            }
        } catch (Exception e) {
            LogUtils.logError(e, e.getMessage());
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * 初始化默认时间
     */
    private void initTime() {
        // The default range runs from DateUtils.getDateBefore(1) to today, both written as
        // yyyy/MM/dd.
        Date start = DateUtils.getDateBefore(1);
        tvStart.setText(DateUtils.formatDefault(start, "yyyy/MM/dd"));
        tvEnd.setText(DateUtils.formatDefault(new Date(), "yyyy/MM/dd"));
    }

    private void initPullRefresh() {
        //设置头部刷新view的高度
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150);
        refreshLayout.setRefreshView(new RefreshHeaderView(this, null, true), layoutParams);
        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing true skips the progress dialog, since the pull-to-refresh spinner is
                // already showing.
                getFundRecordList(true);
            }
        });
    }

    /**
     * 获取资金账号
     */
    private void getFundAccountList() {
        // Shows the loading dialog before the account request; getFundRecordList shows it again,
        // and its callbacks dismiss it.
        showProgress();
        FundAccountRepository.getFundAccount()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new WaitingSubscriber<FundAccountBean>(this) {
            @Override
            public void onSuccess(FundAccountBean fundAccountBean) {
                // A null account means no records are requested, and mCurrentFundAccount stays
                // null. A pull-to-refresh before an account has loaded then requests nothing in
                // getFundRecordList.
                if (fundAccountBean != null) {
                    mCurrentFundAccount = fundAccountBean;
                    getFundRecordList(false);
                }
            }
        });
    }

    /**
     * 获取资金流水
     */
    private void getFundRecordList(boolean isRefresh) {
        // Besides returning early, this stops any refresh spinner, so a pull made before the
        // account loads does not keep spinning.
        if (mCurrentFundAccount == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        if (!isRefresh) {
            showProgress();
        }

        // Query dates go to the server as yyyyMMdd, the displayed text with its slashes removed.
        String start = tvStart.getText().toString().replace("/", "");
        String end = tvEnd.getText().toString().replace("/", "");

        addSubscription(
                TradeApi.getInstance().getFundRecords(mCurrentFundAccount.getCash_account(),
                        mCurrentFundAccount.getCash_account_type(), start, end)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new TradeRequest<List<FundRecord>>(this) {

                            // Both the error and the success path stop the progress dialog and the
                            // refresh spinner, so neither stays on screen whichever path runs.
                            @Override
                            public void onErrorHandled(Throwable e) {
                                dismissProgress();
                                refreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onSuccess(List<FundRecord> fundRecords) {
                                dismissProgress();
                                refreshLayout.setRefreshing(false);
                                recordOfFundAdapter.setNewData(fundRecords);
                            }
                        })
        );
    }

    private void showProgress() {
        // Every loading state on this screen uses the quotation_loading text.
        showWaiting(getString(R.string.quotation_loading), true);
    }

    private void dismissProgress() {
        dismissWaiting();
    }
}
