/*
 * Shows a list of stock records for the user's fund account, filtered by an optional stock and a
 * start and end date entered on a collapsible condition panel. Loading is sequential: the fund
 * account is fetched first, and only when it arrives is the record request made with its cash
 * account, the dates without slashes and the stock code taken from the chosen asset id. The first
 * load, pull-to-refresh and Confirm all go through getStockRecordList, which replaces the
 * adapter's data. onClick, updateCondition and the request share the date text views and
 * mAsseetId, so the summary in tvCondition mirrors the current filter. The static startActivity
 * opens the screen only after the login and trade-token checks report ready.
 */
package com.solvotia.wt.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.solvotia.wt.main.bean.StockRecord;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.util.DatePickerHelper;
import com.solvotia.wt.main.util.NightModeUtils;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.view.widget.PageStateView;
import com.solvotia.wt.main.view.widget.RefreshHeaderView;
import com.solvotia.wt.position.adapter.StockRecordAdapter;
import com.solvotia.wt.order.query.FundAccountRepository;
import com.solvotia.wt.quotation.view.activity.StockSearchActivity;
import com.solvotia.wt.trade.net.TradeApi;
import com.solvotia.wt.trade.net.TradeRequest;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.StringUtils;
import com.garrevio.common.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

public class RecordOfStockActivity extends BaseActivity {

    @BindView(R.id.tvCondition)
    TextView tvCondition;
    @BindView(R.id.tvStockName)
    TextView tvStockName;
    @BindView(R.id.tvAssetId)
    TextView tvAssetId;
    @BindView(R.id.tvStart)
    TextView tvStart;
    @BindView(R.id.tvEnd)
    TextView tvEnd;
    @BindView(R.id.llCondition)
    LinearLayout llCondition;
    @BindView(R.id.llButton)
    LinearLayout llButton;
    @BindView(R.id.refresh_layout)
    RecyclerRefreshLayout refreshLayout;
    @BindView(R.id.rvStockRecord)
    RecyclerView rvStockRecord;
    /**
     * Created in initComp with a PageStateView as its empty view; each successful load replaces
     * its data wholesale through setNewData.
     */
    StockRecordAdapter recordOfStockAdapter;
    /**
     * Null until the fund-account request succeeds; until then getStockRecordList requests
     * nothing.
     */
    FundAccountBean mCurrentFundAccount;
    /**
     * Asset id returned by StockSearchActivity; empty means no stock filter, in which case the
     * summary shows the all-records text.
     */
    private String mAsseetId;
    private String mStockName;
    /**
     * True while the condition panel is shown and the record list hidden; only
     * changeScreenFromStatus flips it.
     */
    private boolean isOpen=false;
    /**
     * Matched in onActivityResult to recognise the stock search result.
     */
    public static final int REQUEST_CODE_GET_STOCK = 105;


    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_record_of_stock;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initLayout(View contentView) {
        super.initLayout(contentView);
        // Binding must come before initComp, which uses the bound views.
        ButterKnife.bind(this, contentView);
        initComp();
        // initComp has already emptied both dates, so the first record request goes out with empty
        // start and end strings.
        onLoadData();
        if (NightModeUtils.isNightMode()) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.ui_bg_exchange));
        } else {
            getWindow().setStatusBarColor(getResources().getColor(R.color.ui_text_white));
        }
        appNavBar.setBackground(R.color.ui_bg_exchange);
        appNavBar.setTitle(getString(R.string.service_stock));
    }

    @Override
    public void initComp() {
        recordOfStockAdapter=new StockRecordAdapter();
        PageStateView pageStateView = new PageStateView(this);
        pageStateView.setText(getString(R.string.common_blank_tip));
        pageStateView.setIcon(R.drawable.no_message_z);
        pageStateView.setTextColor(R.color.light_text_4);
        recordOfStockAdapter.setEmptyView(pageStateView);
        rvStockRecord.setLayoutManager(new LinearLayoutManager(this));
        rvStockRecord.setAdapter(recordOfStockAdapter);
        DividerItemDecoration.DividerBuilder dividerBuilder = new DividerItemDecoration.DividerBuilder();
        dividerBuilder.setInsetStart(0.0F);
        dividerBuilder.setHideLastDivider(true);
        dividerBuilder.setDividerColor(R.color.ui_line_0DF6F6F6);
        rvStockRecord.addItemDecoration(dividerBuilder.build());
        // initTimeAndStock runs before updateCondition so the summary is built from the cleared
        // filter.
        initPullRefresh();
        initTimeAndStock();
        updateCondition();
    }


    @Override
    public void onLoadData() {
        getFundAccountList();
    }


    private void getFundAccountList() {
        showProgress();
        FundAccountRepository.getFundAccount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WaitingSubscriber<FundAccountBean>(this) {
                    @Override
                    public void onSuccess(FundAccountBean fundAccount) {
                        // A null account leaves mCurrentFundAccount unset, so later refreshes and
                        // Confirm only stop the pull spinner and request nothing.
                        if (fundAccount != null) {
                            mCurrentFundAccount = fundAccount;

                            getStockRecordList(false);
                        }
                    }
                });
    }

    /**
     * isCloseProgress is true for pull-to-refresh, whose own spinner serves as the indicator, so
     * no waiting dialog is shown then.
     */
    private void getStockRecordList(boolean isCloseProgress) {
        if (mCurrentFundAccount == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        if(!isCloseProgress){
            showProgress();
        }
        // Dates are shown as yyyy/MM/dd and sent without slashes, giving an eight-digit yyyyMMdd
        // string; an empty field is sent as an empty string.
        String start = tvStart.getText().toString().replace("/", "");
        String end = tvEnd.getText().toString().replace("/", "");
        String assetId = "";
        if (!StringUtils.isEmptySequence(mAsseetId)) {

            // The market derived from the asset id's suffix is passed with the id so
            // extractStockCode can produce the code sent in the request.
            MarketType market = MarketType.fromSymbolSuffix(mAsseetId);
            assetId = TradeFormatter.extractStockCode(market, mAsseetId);
        }
        addSubscription(TradeApi.getInstance()
                .getStockRecords(mCurrentFundAccount.getCash_account(), mCurrentFundAccount.getCash_account_type(), start, end,assetId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TradeRequest<List<StockRecord>>(this) {
                    @Override
                    public void onFailure(Throwable t) {
                        // Both the failure and success paths stop the dialog and the pull spinner,
                        // whichever of them was started.
                        dismissProgress();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(List<StockRecord> beans) {
                        dismissProgress();
                        refreshLayout.setRefreshing(false);

                        recordOfStockAdapter.setNewData(beans);

                    }
                }));
    }

    private void initPullRefresh() {


        // Full width and 150 pixels high, since ViewGroup.LayoutParams sizes are in pixels.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 150);

        refreshLayout.setRefreshView(new RefreshHeaderView(this, null,true), layoutParams);

        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStockRecordList(true);
            }
        });
    }

    @OnClick({R.id.llStart, R.id.llEnd, R.id.tvCondition, R.id.tvReset, R.id.tvConfirm, R.id.llStock})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llStart:
                // The picker opens at the date currently shown; a picked date after today is
                // replaced by today before being written back, and the summary is rebuilt.
                DatePickerHelper.createDatePicker(this,tvStart.getText().toString(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        if (DateUtils.isAfterToday(date)) {
                            tvStart.setText(DateUtils.format(new Date(), "yyyy/MM/dd"));
                        } else {
                            tvStart.setText(DateUtils.format(date, "yyyy/MM/dd"));
                        }
                        updateCondition();

                    }
                });
                break;
            case R.id.llEnd:
                DatePickerHelper.createDatePicker(this,tvEnd.getText().toString(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        if (DateUtils.isAfterToday(date)) {
                            tvEnd.setText(DateUtils.format(new Date(), "yyyy/MM/dd"));
                        } else {
                            tvEnd.setText(DateUtils.format(date, "yyyy/MM/dd"));
                        }
                        updateCondition();
                    }
                });
                break;
            case R.id.llStock:
                // The search screen is told where it was opened from; its result comes back in
                // onActivityResult under REQUEST_CODE_GET_STOCK.
                Intent intent = new Intent(this, StockSearchActivity.class);
                intent.putExtra("FROM", "trade_history");
                this.startActivityForResult(intent, REQUEST_CODE_GET_STOCK);
                break;
            case R.id.tvCondition:
                changeScreenFromStatus();
                break;
            case R.id.tvReset:
                // Reset clears the dates and the stock and refreshes the summary, but neither
                // reloads the list nor closes the panel; the list changes only on Confirm.
                initTimeAndStock();
                updateCondition();
                break;
            case R.id.tvConfirm:
                // The request and the panel toggle happen only when validDate passes; with the
                // panel open, the toggle closes it and reveals the list.
                if(validDate()){
                    getStockRecordList(false);
                    changeScreenFromStatus();
                }
                break;
        }
    }


    private void initTimeAndStock() {
        DateUtils.getPastDate(1);
        tvStart.setText("");
        tvEnd.setText("");
        mAsseetId = "";
        mStockName = "";
        tvAssetId.setText("");
        tvStockName.setText("");
    }

    /**
     * Alternates between showing the filter panel with its buttons and showing the list, swaps the
     * arrow icon on tvCondition to match, then flips isOpen.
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
        isOpen = !isOpen;
    }

    /**
     * Builds symbol, two spaces, then start, a dash and end without slashes; with no stock and no
     * dates this gives the all-records text, two spaces and a single dash.
     */
    private void updateCondition() {
        String symbolStr = TextUtils.isEmpty(mAsseetId) ? getString(R.string.all_record) : mAsseetId;

        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(symbolStr + "  ");
        sb.append(tvStart.getText().toString().replace("/", ""));
        sb.append("-");
        sb.append(tvEnd.getText().toString().replace("/", ""));
        tvCondition.setText(sb.toString());
    }

    private void showProgress() {
        showWaiting(getString(R.string.quotation_loading), true);
    }

    private void dismissProgress() {
        dismissWaiting();
    }



    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is read only for an OK result, so a cancelled search leaves the filter unchanged.
        // The new stock appears in the summary but is fetched only on Confirm.
        if (requestCode == REQUEST_CODE_GET_STOCK && resultCode == RESULT_OK) {
            mAsseetId = data.getStringExtra("asset_id");
            mStockName = data.getStringExtra("stock_name");
            tvAssetId.setText(mAsseetId);
            tvStockName.setText(mStockName);
            updateCondition();
        }
    }

    /**
     * Runs the login check, then the trade-token check, and starts the screen from the given
     * context only when both report ready.
     */
    public static void startActivity(final Context context) {
        final TradeLoginManager loginManager = TradeLoginManager.create(context);
        loginManager.checkLogin(new ReadyListener() {
            @Override
            public void onReady() {
                loginManager.verifyTradeToken(new ReadyListener() {
                    @Override
                    public void onReady() {
                        Intent intent=new Intent(context,RecordOfStockActivity.class);
                        context.startActivity(intent);
                    }
                },false);
            }
        });
    }

    /**
     * Returns false only when both fields parse as yyyy/MM/dd and the end date falls before the
     * start, after showing a warning toast; equal dates pass. If either field fails to parse, as
     * an empty field after reset does, the exception is logged and true is returned, so the query
     * goes ahead with that field empty.
     */
    public boolean validDate() {
        String startStr = tvStart.getText().toString();
        String today = tvEnd.getText().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        Date date = null;
        boolean result = true;
        try {
            date = sdf.parse(startStr);
            Date todayDate = sdf.parse(today);
            if (todayDate.before(date)) {
                ToastUtils.showToast(RecordOfStockActivity.this, getString(R.string.end_time_early_start_time_warn));
                result = false;
            }
        } catch (Exception e) {
            LogUtils.logException(e, e.getMessage());
            e.printStackTrace();
        }
        return result;
    }
}
