/*
 * Shows a paged list of past trade orders for one fund account, loaded either from TradeApi or,
 * when the dark flag in the launching intent is set, from DarkTradeApi. initLayout binds the
 * views, reads the extras through initData, builds the list and filter widgets in initComp and
 * then requests the first page. A filter panel, opened and closed from the condition bar, holds a
 * date range, market check boxes and order-type check boxes; confirming it checks the range and
 * reloads from page one, while the bar text summarises the current filters. pageNo and
 * lastDataSize are shared paging state: each successful response advances and records them, and
 * the load-more callback reads them to decide whether another request is worthwhile. Dark-market
 * rows are converted into HisEntrust objects so one adapter renders both kinds of history.
 */
package com.solvotia.wt.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.BaseApplication;
import com.solvotia.wt.main.bean.DarkHistoryEntrust;
import com.solvotia.wt.main.bean.HisEntrust;
import com.solvotia.wt.main.bean.HisEntrustParam;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.DividerItemDecoration.DividerBuilder;
import com.solvotia.wt.main.util.DatePickerHelper;
import com.solvotia.wt.main.util.StockCodeHelper;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.view.widget.PageStateView;
import com.solvotia.wt.main.view.widget.RefreshHeaderView;
import com.solvotia.wt.position.adapter.TradeCompletedAdapter;
import com.solvotia.wt.quotation.view.activity.StockSearchActivity;
import com.solvotia.wt.trade.net.DarkTradeApi;
import com.solvotia.wt.trade.net.TradeApi;
import com.solvotia.wt.trade.net.TradeRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrevio.common.baseclass.BasePresenter;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.StringUtils;
import com.garrevio.common.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @Description: 历史委托
 */
public class TradeHistoryActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request code used to start StockSearchActivity and to recognise its result in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_GET_STOCK = 105;
    /**
     * Intent extra key for the dark-history flag, written by the startActivity overloads and read
     * in initData.
     */
    private static final String TRADE_DARK = "TRADE_DARK";

    @BindView(R.id.rvHistory)
    RecyclerView rvHistory;
    @BindView(R.id.tvCondt)
    TextView tvCondt;
    @BindView(R.id.refreshLayout)
    RecyclerRefreshLayout refreshLayout;
    @BindView(R.id.llCondition)
    ConstraintLayout llCondition;
    @BindView(R.id.tvStart)
    TextView tvStart;
    @BindView(R.id.tvEnd)
    TextView tvEnd;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @BindView(R.id.tvReset)
    TextView tvReset;
    @BindView(R.id.cbHkStock)
    CheckBox cbHkStock;
    @BindView(R.id.cbUsStock)
    CheckBox cbUsStock;
    @BindView(R.id.cbDeal)
    CheckBox cbDeal;
    @BindView(R.id.cbRevoke)
    CheckBox cbRevoke;
    @BindView(R.id.cbOther)
    CheckBox cbOther;
    @BindView(R.id.vDivider)
    View vDivider;

    /**
     * True while the filter panel is shown instead of the list; changeScreenFromStatus flips it
     * after swapping the views.
     */
    private boolean isOpen = false;
    private String fundAccount, assetProp;
    @BindView(R.id.tvAssetId)
    TextView tvAssetId;
    @BindView(R.id.tvStockName)
    TextView tvStockName;
    @BindView(R.id.rlDarkMarketTip)
    RelativeLayout rlDarkMarketTip;
    /**
     * Shared by both history sources; dark rows are mapped to HisEntrust before they reach it.
     */
    TradeCompletedAdapter historyEntrustAdapter;
    private String mAssetId;
    private String mStockName;
    private boolean mIsDark = false;  //暗盘交易记录

    /**
     * Next page to request, starting at 1. Every successful response increments it, and a pull to
     * refresh or a confirmed filter resets it to 1.
     */
    private int pageNo = 1;//分页索引
    /**
     * Row count of the last page received. It starts at 20 so the first load-more request is not
     * blocked before any page has arrived.
     */
    protected int lastDataSize = 20;

    private String mMoneyType= "";   // 空为港美股，1为美股，2为港股


    @Override
    public int getLayoutResource() {
        return R.layout.activity_trade_history;
    }

    @Override
    public void initComp() {
        // The divider only shows while the filter panel is open.
        vDivider.setVisibility(View.GONE);
        if (mIsDark) {
            tvCondt.setVisibility(View.GONE);
            rlDarkMarketTip.setVisibility(View.VISIBLE);
            appNavBar.setTitle(getString(R.string.drak_trade_history));
        }
        appNavBar.setTitle(getString(R.string.drak_trade_history));


         //增加 emptyview

        PageStateView pageStateView = new PageStateView(this);
        // Empty view shown by the adapter when a query returns no rows.
        pageStateView.setText(getString(R.string.trade_histroy_empty));
        pageStateView.setIcon(R.drawable.no_message_z);
        pageStateView.setTextColor(R.color.ui_text_4);

        // setMode is given fundAccount here, because initData ran before the adapter existed.
        historyEntrustAdapter = new TradeCompletedAdapter(this);
        historyEntrustAdapter.setEmptyView(pageStateView);
        // fundAccount has already been read from the extras by initData.
        historyEntrustAdapter.setMode(fundAccount);

        // Each row gets a divider line inset from the start.
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.addItemDecoration(new DividerBuilder()
                .setDividerColor(R.color.ui_divider_assist)
                .setInsetStart(10.0F)
                .build());

        // Load-more is wired before setAdapter, and the listener is registered against rvHistory.
        initLoadMore();
        rvHistory.setAdapter(historyEntrustAdapter);
        initPullRefresh();
        // These calls put the filter widgets into their default state: a three-month range ending
        // today, markets chosen from mMoneyType, every order type ticked and no stock selected.
        initStartDate();
        initEndDate();
        initMarketAndType();
        // initStock clears mAssetId. The value from the intent is saved first and restored
        // afterwards, so a stock passed by the caller stays as a filter, while its name label
        // remains empty.
        String assetId = mAssetId;
        initStock();
        mAssetId = assetId;
        tvAssetId.setText(mAssetId);
        // The condition bar is filled only after every filter widget has its starting value.
        updateConditionShow();
    }

    /**
     * Reads the launch extras into fields. The dark flag defaults to false when the extra is
     * missing. On the first call from initLayout the adapter is still null, so the setMode call
     * only runs if the adapter has already been built.
     */
    public void initData() {
        fundAccount = NumberUtils.orEmpty(getIntent().getStringExtra("fundAccount"));
        assetProp = NumberUtils.orEmpty(getIntent().getStringExtra("assetProp"));
        mIsDark = getIntent().getBooleanExtra(TRADE_DARK,false);
        mAssetId = NumberUtils.orEmpty(getIntent().getStringExtra("asset_id"));
        mMoneyType = NumberUtils.orEmpty(getIntent().getStringExtra("moneyType"));
        if (historyEntrustAdapter != null) {
            historyEntrustAdapter.setMode(fundAccount);
        }
    }

    @Override
    public void initLayout(View v) {
        super.initLayout(v);
        // Views must be bound before initData and initComp touch them, and initData must run
        // before initComp, which reads mIsDark, fundAccount, mMoneyType and mAssetId.
        ButterKnife.bind(this, v);
        initData();
        initComp();
        // The first page is requested as a non-refresh load, so the result is appended to the
        // empty adapter; in the regular path a progress dialog is also shown.
        if (mIsDark) {
            getDarkHistoryTurnover(false);
        } else {
            getHistoryTurnover(false);
        }
    }

    /**
     * Takes the stock picked in StockSearchActivity and shows its id and name in the filter panel
     * and the condition bar. No query is sent here; the new stock filter only applies once the
     * panel is confirmed or the list is refreshed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_GET_STOCK && resultCode == RESULT_OK) {
            mAssetId = data.getStringExtra("asset_id");
            mStockName = data.getStringExtra("stock_name");
            tvAssetId.setText(mAssetId);
            tvStockName.setText(mStockName);
            updateConditionShow();
        }
    }

    @Override
    @OnClick({R.id.tvConfirm, R.id.tvEnd, R.id.tvReset, R.id.llStock, R.id.tvCondt, R.id.tvStart, R.id.ivClose})
    public void onClick(View v) {
        // One handler serves every clickable view bound by the OnClick annotation above,
        // dispatching on the view id.
        switch (v.getId()) {
            case R.id.tvCondt:
                changeScreenFromStatus();
                break;
            case R.id.tvConfirm:
                // An invalid range leaves the panel open and sends no request.
                if (validDate()) {
                    // A new range is a new first page, as a pull to refresh loads it.
                    pageNo = 1;
                    getHistoryTurnover(true);
                    changeScreenFromStatus();
                }
                break;
            case R.id.tvStart:
                // The picker opens at the date currently shown. Picking today formats the current
                // clock time, and any other day formats the picked date, both as yyyy/MM/dd.
                DatePickerHelper.createDatePicker(this, tvStart.getText().toString(), (date, view) -> {
                    if (DateUtils.isToday(date)) {
                        tvStart.setText(DateUtils.formatDefault(new Date(), "yyyy/MM/dd"));
                    } else {
                        tvStart.setText(DateUtils.formatDefault(date, "yyyy/MM/dd"));
                    }
                });
                break;
            case R.id.tvEnd:
                DatePickerHelper.createDatePicker(this, tvEnd.getText().toString(), (date, view) -> {
                    if (DateUtils.isToday(date)) {
                        tvEnd.setText(DateUtils.formatDefault(new Date(), "yyyy/MM/dd"));
                    } else {
                        tvEnd.setText(DateUtils.formatDefault(date, "yyyy/MM/dd"));
                    }
                });
                break;
            // Restores every filter to its default and refreshes the bar text, but sends no query
            // until Confirm is tapped.
            case R.id.tvReset:
                initStartDate();
                initEndDate();
                initMarketAndType();
                initStock();
                updateConditionShow();
                break;
            // The result comes back through onActivityResult with REQUEST_CODE_GET_STOCK.
            case R.id.llStock:
                Intent intent = new Intent(this, StockSearchActivity.class);
                intent.putExtra("FROM", "trade_history");
                startActivityForResult(intent, REQUEST_CODE_GET_STOCK);
                break;
            // Hides the dark-market tip banner for this screen.
            case R.id.ivClose:
                BaseApplication.setAppActive(false);
                rlDarkMarketTip.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returns false and shows a toast only when the end date is strictly before the start date, so
     * a one-day range with equal dates passes. If either text fails to parse, the exception is
     * logged and the method still returns true.
     */
    public boolean validDate() {
        String startDate = tvStart.getText().toString();
        String endDate = tvEnd.getText().toString();
        // The pattern matches the yyyy/MM/dd text that the date pickers and defaults write into
        // tvStart and tvEnd.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        try {
            Date start = sdf.parse(startDate);
            Date end = sdf.parse(endDate);
            if (end.before(start)) {
                ToastUtils.showToast(this, getResources().getString(R.string.end_time_early_start_time_warn));
                return false;
            }
        } catch (Exception e) {
            LogUtils.error(e, e.getMessage());
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Clears the stock filter, both the fields and the two labels. getHistoryTurnover then sends
     * no stock code.
     */
    private void initStock() {
        mAssetId = "";
        mStockName = "";
        tvAssetId.setText("");
        tvStockName.setText("");
    }

    // 更新condition 过滤条件文本
    private void updateConditionShow() {
        // The bar text is the market label, two spaces, the asset id plus two spaces if one is
        // set, and then the type label.
        StringBuilder builder = new StringBuilder();
        builder.append(getMarketCondition());
        builder.append("  ");
        if (!StringUtils.isBlank(mAssetId)) {
            builder.append(mAssetId);
            builder.append("  ");
        }
        builder.append(getTypeCondition());
        tvCondt.setText(builder.toString());
    }

    //获取市场
    private String getMarketCondition() {
        // Both markets map to the all-market label. A single ticked box maps to its own market.
        // The final else, with neither box ticked, falls back to the US label.
        if (cbHkStock.isChecked() && cbUsStock.isChecked()) {
            return getResources().getString(R.string.the_all_market);
        } else if (cbUsStock.isChecked()) {
            return getResources().getString(R.string.follow_group_us);
        } else if (cbHkStock.isChecked()) {
            return getResources().getString(R.string.follow_group_hk);
        } else {
            return getResources().getString(R.string.follow_group_us);
        }
    }

    /**
     * Collects the labels of the ticked order types; all three ticked collapse into the single
     * all-types label.
     */
    private String getTypeCondition() {
        List<String> conditions = new ArrayList<>();
        if (cbDeal.isChecked()) {
            conditions.add(getResources().getString(R.string.time_sharing_deal));
        }
        if (cbRevoke.isChecked()) {
            conditions.add(getResources().getString(R.string.cancel_order));
        }
        if (cbOther.isChecked()) {
            conditions.add(getResources().getString(R.string.sub_tab_financial_other));
        }
        if (cbDeal.isChecked() && cbRevoke.isChecked() && cbOther.isChecked()) {
            return getResources().getString(R.string.the_all_type);
        } else {
            // List.toString gives a bracketed, comma-separated form, and the commas are removed,
            // so labels A and B give "[A B]".
            return conditions.toString().replace(",", "");
        }
    }

    /**
     * Builds the entrust status code sent to the server by joining one digit per ticked type in a
     * fixed order: deal 1, revoke 2, other 3. All ticked gives "123", and deal plus other gives
     * "13".
     */
    private String getEntrustStatus() {
        StringBuilder sb = new StringBuilder("");
        if (cbDeal.isChecked()) {
            sb.append("1");
        }
        if (cbRevoke.isChecked()) {
            sb.append("2");
        }
        if (cbOther.isChecked()) {
            sb.append("3");
        }
        return sb.toString();
    }

    /**
     * The default start date is three months before now, formatted as yyyy/MM/dd.
     */
    private void initStartDate() {
        Date date = DateUtils.getDateMonthsAgo(3);
        String dateStr = DateUtils.formatDefault(date, "yyyy/MM/dd");
        tvStart.setText(dateStr);
    }

    /**
     * The default end date is today in the exchange's time zone rather than the device's, using
     * the same yyyy/MM/dd format as the start date.
     */
    private void initEndDate() {
        tvEnd.setText(DateUtils.formatNow(TradeFormatter.getExchangeTimeZone(), "yyyy/MM/dd"));
    }

    /**
     * An empty money type ticks both markets, "2" ticks only Hong Kong, and any other value ticks
     * only US. All three order types are then ticked.
     */
    private void initMarketAndType() {
        if(mMoneyType.equals("")){
            cbUsStock.setChecked(true);
            cbHkStock.setChecked(true);
        }else if(mMoneyType.equals("2")){
            cbUsStock.setChecked(false);
            cbHkStock.setChecked(true);
        }else {
            cbUsStock.setChecked(true);
            cbHkStock.setChecked(false);
        }


        cbDeal.setChecked(true);
        cbRevoke.setChecked(true);
        cbOther.setChecked(true);
    }

    /**
     * The listener is attached to rvHistory, so onLoadMoreRequested fires as the list scrolls to
     * its end.
     */
    private void initLoadMore() {
        historyEntrustAdapter.setEnableLoadMore(true);//开启加载更多
        historyEntrustAdapter.setOnLoadMoreListener(this, rvHistory);
    }

    @Override
    public void onLoadMoreRequested() {
        // A last page with fewer than 20 rows means the server has nothing more. For example, 12
        // rows gives 20 > 12, so the footer is ended with no request; a full page of 20 lets the
        // next page load.
        if (20 > lastDataSize) {
            historyEntrustAdapter.loadMoreEnd();
        } else if (mIsDark) {
            getDarkHistoryTurnover(false);
        } else {
            getHistoryTurnover(false);
        }
    }

    private void getDarkHistoryTurnover(boolean isRefresh) {
        // Only the page number and a fixed size of 20 are sent; the date, market, stock and type
        // filters are not part of this request.
        addSubscription(DarkTradeApi.getInstance().getDarkHistoryEntrusts(pageNo, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TradeRequest<DarkHistoryEntrust>(this) {
                    @Override
                    public void onErrorHandled(Throwable t) {
                        hideProgress();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(DarkHistoryEntrust response) {
                        hideProgress();
                        refreshLayout.setRefreshing(false);
                        // The converted rows collect here. A null response or empty data leaves
                        // the list empty, which then ends paging below.
                        List<HisEntrust> list = new ArrayList<>();
                        if (response != null) {
                            List<DarkHistoryEntrust.DataBean> data = response.getData();
                            if (data != null && data.size() > 0) {
                                for (int i = 0; i < data.size(); i++) {
                                    DarkHistoryEntrust.DataBean dataBean = data.get(i);
                                    HisEntrust entrust = new HisEntrust();
                                    entrust.setEntrust_no(dataBean.getEntrustNo());
                                    String stockCode = dataBean.getStockCode();
                                    // The ".HK" suffix is removed so the code looks like a regular
                                    // history row, e.g. "12345.HK" becomes "12345".
                                    if (!TextUtils.isEmpty(stockCode) && stockCode.contains(".HK")) {
                                        stockCode = stockCode.replace(".HK", "");
                                    }
                                    entrust.setStock_code(stockCode);
                                    entrust.setStock_name(dataBean.getStockName());
                                    entrust.setEntrust_bs(dataBean.getSide());
                                    entrust.setStatus_name(dataBean.getStatusName());
                                    entrust.setEntrust_status(dataBean.getStatus());
                                    entrust.setEntrust_amount(dataBean.getQty());
                                    entrust.setEntrust_price(dataBean.getPrice());
                                    entrust.setBusiness_price(dataBean.getAvgPrice());
                                    entrust.setBusiness_amount(dataBean.getCumQty());
                                    // The single entrust timestamp, in yyyy-MM-dd HH:mm:ss form,
                                    // is split into an HH:mm:ss time and an MM.dd date. The same
                                    // MM.dd value also fills the init date.
                                    entrust.setEntrust_time(DateUtils.reformatDate(dataBean.getEntrustTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
                                    entrust.setEntrust_date(DateUtils.reformatDate(dataBean.getEntrustTime(), "yyyy-MM-dd HH:mm:ss", "MM.dd"));
                                    entrust.setInit_date(DateUtils.reformatDate(dataBean.getEntrustTime(), "yyyy-MM-dd HH:mm:ss", "MM.dd"));
                                    // Every dark row is given exchange type "K", the value the
                                    // regular query uses for Hong Kong.
                                    entrust.setExchange_type("K");
                                    list.add(entrust);
                                }
                            }
                        }
                        // On refresh the list is replaced outright rather than appended to. Here
                        // paging ends when fewer than 20 rows came back.
                        if (isRefresh) {
                            pageNo++;
                            lastDataSize = list.size();
                            historyEntrustAdapter.setNewData(list);
                            if (list.size() < 20) {
                                historyEntrustAdapter.loadMoreEnd();
                            }
                        } else {
                            // pageNo advances after every page. A pull-to-refresh sets it
                            // back to 1 before the request goes out.
                            pageNo++;
                            lastDataSize = list.size();
                            if (historyEntrustAdapter != null) {
                                if (list.isEmpty()) {
                                    historyEntrustAdapter.loadMoreEnd();
                                } else {
                                    historyEntrustAdapter.addData(list);
                                    if (list.size() < 20) {
                                        historyEntrustAdapter.loadMoreEnd();
                                    } else {
                                        historyEntrustAdapter.loadMoreComplete();
                                    }
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Builds a HisEntrustParam from the current filters and the page state, then requests one page
     * of 20 from TradeApi. A refresh replaces the adapter data, and a load-more appends to it.
     */
    private void getHistoryTurnover(boolean isRefresh) {
        HisEntrustParam param = new HisEntrustParam();
        // The page number and page size are sent as strings.
        param.setPageNo(pageNo + "");
        param.setPageSize("20");
        // A single checked market picks its exchange type, "P" for US and "K" for Hong Kong.
        // Otherwise a money type of "1" queries "P" and every other value queries "K".
        if(cbUsStock.isChecked() != cbHkStock.isChecked()){
            param.setExchangeType(cbUsStock.isChecked() ? "P" : "K");
        }else if(mMoneyType.equals("1")){
            param.setExchangeType("P");
        }else{
            param.setExchangeType("K");
        }
        param.setFundAccount(fundAccount);
        param.setAssetProp(assetProp);
        // The stock code is only set when a stock is chosen. Its market is taken from whether the
        // asset id looks like a Hong Kong stock, and TradeFormatter extracts the code for that
        // market.
        if (mAssetId != null && !mAssetId.equals("")) {
            param.setStockCode(TradeFormatter.extractStockCode(StockCodeHelper.isHkStock(mAssetId)?MarketType.HK:MarketType.US,mAssetId));
        }
        // The yyyy/MM/dd texts are sent with the slashes removed, giving yyyyMMdd.
        param.setStartDate(tvStart.getText().toString().replace("/", ""));
        param.setEndDate(tvEnd.getText().toString().replace("/", ""));
        param.setEntrustStatus(getEntrustStatus());
        // A refresh already shows the pull indicator, so the progress dialog is only used for
        // initial and load-more requests.
        if (!isRefresh) {
            showProgress();
        }
        addSubscription(TradeApi.getInstance().getHisEntrustList(param).observeOn(AndroidSchedulers.mainThread()).subscribe(new TradeRequest<List<HisEntrust>>(TradeHistoryActivity.this) {
            @Override
            public void onErrorHandled(Throwable t) {
                // A failed refresh only stops the pull indicator. A failed load-more marks the
                // adapter's footer as failed, and pageNo is left unchanged so the same page is
                // requested again.
                hideProgress();
                if (isRefresh) {
                    refreshLayout.setRefreshing(false);
                } else {
                    historyEntrustAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(List<HisEntrust> response) {
                hideProgress();
                refreshLayout.setRefreshing(false);
                // A refresh replaces the rows with this page. Any further paging is left to the
                // next load-more check on lastDataSize.
                if (isRefresh) {
                    pageNo++;
                    lastDataSize = response.size();
                    historyEntrustAdapter.setNewData(response);
                } else {
                    pageNo++;
                    lastDataSize = response.size();
                    if (historyEntrustAdapter != null) {
                        if (response.isEmpty()) {
                            historyEntrustAdapter.loadMoreEnd();
                        } else {
                            historyEntrustAdapter.addData(response);
                            if (response.size() < 20) {
                                historyEntrustAdapter.loadMoreEnd();
                            } else {
                                historyEntrustAdapter.loadMoreComplete();
                            }
                        }
                    }
                }
            }
        }));
    }

    /**
     * The header view is a RefreshHeaderView 150 pixels tall, spanning the full width.
     */
    private void initPullRefresh() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150);//设置头布局
        refreshLayout.setRefreshView(new RefreshHeaderView(this), params);
        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is reset before the request, so the response replaces the list with
                // page one and pageNo moves to 2.
                pageNo = 1;
                if (mIsDark) {
                    getDarkHistoryTurnover(true);
                } else {
                    getHistoryTurnover(true);
                }
            }
        });
    }

    /**
     * Enforces at least one ticked market. By the time this runs the box is already unticked, so
     * if neither box remains ticked, this one is ticked again, and the bar is refreshed either
     * way.
     */
    @OnCheckedChanged({R.id.cbHkStock, R.id.cbUsStock})
    public void onMarketCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            if (!canMarketBeCanceled()) {
                buttonView.setChecked(true);
            }
        }
        updateConditionShow();
    }

    // 至少要选择市场
    private boolean canMarketBeCanceled() {
        return (cbHkStock.isChecked() || cbUsStock.isChecked());
    }

    /**
     * Same rule for the order types: unticking the last ticked type ticks it again, so
     * getEntrustStatus always has at least one digit to send.
     */
    @OnCheckedChanged({R.id.cbDeal, R.id.cbRevoke, R.id.cbOther})
    public void onTypeCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            if (!canTypeBeCancled()) {
                buttonView.setChecked(true);
            }
        }
        updateConditionShow();
    }

    // 至少要选择一种类型
    private boolean canTypeBeCancled() {
        return (cbDeal.isChecked() || cbRevoke.isChecked() || cbOther.isChecked());
    }

    /**
     * Swaps the filter panel and the list. The arrow icon on the condition bar and the divider
     * follow the current state.
     */
    private void changeScreenFromStatus() {
        if (isOpen) {
            llCondition.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            tvCondt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_blue_drop, 0);
            vDivider.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            llCondition.setVisibility(View.VISIBLE);
            tvCondt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_blue_up, 0);
            vDivider.setVisibility(View.VISIBLE);
        }
        isOpen = !isOpen;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    private void showProgress() {
        showWaiting(getString(R.string.quotation_loading),true);
    }

    private void hideProgress() {
       dismissWaiting();
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    /**
     * Opens regular history with no market or stock preset; the dark flag is left out and
     * therefore reads as false.
     */
    public static void startActivity(Context context, String fundAccount, String assetProp) {
        if (context != null) {
            Intent intent = new Intent(context, TradeHistoryActivity.class);
            intent.putExtra("fundAccount", fundAccount);
            intent.putExtra("assetProp", assetProp);
            context.startActivity(intent);
        }
    }
    /**
     * Adds the dark flag, which chooses between DarkTradeApi and TradeApi for the whole screen.
     */
    public static void startActivity(Context context, String fundAccount, String assetProp, boolean isDarkHistory) {
        if (context != null) {
            Intent intent = new Intent(context, TradeHistoryActivity.class);
            intent.putExtra("fundAccount", fundAccount);
            intent.putExtra("assetProp", assetProp);
            intent.putExtra(TRADE_DARK, isDarkHistory);
            context.startActivity(intent);
        }
    }
    /**
     * Adds the money type that initMarketAndType uses to preset the market boxes.
     */
    public static void startActivity(Context context, String fundAccount, String assetProp, boolean isDarkHistory, String moneyType) {
        if (context != null) {
            Intent intent = new Intent(context, TradeHistoryActivity.class);
            intent.putExtra("fundAccount", fundAccount);
            intent.putExtra("assetProp", assetProp);
            intent.putExtra(TRADE_DARK, isDarkHistory);
            intent.putExtra("moneyType", moneyType);
            context.startActivity(intent);
        }
    }
    /**
     * Also presets a stock filter. The asset id comes before assetProp in this overload's
     * parameter list, unlike in the others.
     */
    public static void startActivity(Context context, String fundAccount,String asset_id, String assetProp, boolean isDarkHistory, String moneyType) {
        if (context != null) {
            Intent intent = new Intent(context, TradeHistoryActivity.class);
            intent.putExtra("fundAccount", fundAccount);
            intent.putExtra("assetProp", assetProp);
            intent.putExtra(TRADE_DARK, isDarkHistory);
            intent.putExtra("asset_id",asset_id);
            intent.putExtra("moneyType", moneyType);
            context.startActivity(intent);
        }
    }
}
