/*
 * Shows one fund's details and a two-line history chart, and starts its subscription flow. The id
 * arrives in the intent and is read in initLayout. onLoadData then asks the presenter for the
 * details and the worth series, and the results come back through onDetailInfo and onFundWorth or
 * their error callbacks. onDetailInfo stores the detail object, the document URL and the parsed
 * risk level. The trade click later needs all three, so it does nothing useful until details have
 * loaded. An event-bus message of type 0 triggers the same details request again.
 */
package com.solvotia.wt.financial.view.activity.privatefund;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.event.FundApplyState;
import com.solvotia.wt.event.FundRiskManager;
import com.solvotia.wt.data.pair.IntPair;
import com.solvotia.wt.fund.presenter.FinancialDetailPresenter;
import com.solvotia.wt.financial.model.bean.FinancialDetailResultNew;
import com.solvotia.wt.financial.model.bean.FundWorthInfo;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.util.DialogHelper;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.ShareUtils;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.solvotia.wt.mvp.view.FinancialDetailView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.ToastUtils;
import com.garrevio.common.utils.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinancialDetailActivity extends BaseActivity<FinancialDetailPresenter> implements FinancialDetailView {

    @BindView(R.id.iv_fund_logo)
    ImageView ivFundLogo;
    @BindView(R.id.tv_fund_name)
    TextView tvFundName;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_yield_label)
    TextView tvYieldLabel;
    @BindView(R.id.tv_term_label)
    TextView tvTermLabel;
    @BindView(R.id.tv_min_buy_label)
    TextView tvMinBuyLabel;
    @BindView(R.id.tv_yield_value)
    TextView tvYieldValue;
    @BindView(R.id.tv_term_value)
    TextView tvTermValue;
    @BindView(R.id.tv_min_buy_value)
    TextView tvMinBuyValue;
    @BindView(R.id.tv_detail_fund_name)
    TextView tvDetailFundName;
    @BindView(R.id.tv_detail_fund_code)
    TextView tvDetailFundCode;
    @BindView(R.id.tv_detail_fund_manager)
    TextView tvDetailFundManager;
    @BindView(R.id.tv_detail_fund_trusteeAgency)
    TextView tvDetailFundTrusteeAgency;
    @BindView(R.id.tv_trade)
    TextView tvTrade;
    @BindView(R.id.tv_historical_net_worth)
    TextView tvHistoricalNetWorth;
    @BindView(R.id.tv_capital_safe)
    TextView tvCapitalSafe;
    @BindView(R.id.tv_account_safe)
    TextView tvAccountSafe;
    @BindView(R.id.tv_investment_safe)
    TextView tvInvestmentSafe;
    @BindView(R.id.tv_fund_detail)
    TextView tvFundDetail;
    @BindView(R.id.mCbFundWorth)
    CombinedChart mCbFundWorth;
    @BindView(R.id.tv_fund_risk_grade)
    TextView mTvFundRiskGrade;

    /**
     * Turns the status and applyStatus pair into applyEnabled, applyText and stepType. Those
     * values are read back after each updateStatus call, so updateStatus must run first.
     */
    private FundApplyState mFundStatusHelper = new FundApplyState();
    private XAxis mXAxisFundWorth;
    private YAxis mAxisLeftFundWorth;
    private YAxis mAxisRightFundWorth;
    private String mFundId;
    private FinancialDetailResultNew mFundDetailInfo;
    private String mDocUrl = "";
    /**
     * Stays -1 until onDetailInfo parses a numeric riskLvl. The trade click treats -1 as "not
     * loaded" and does not open the apply screen.
     */
    private int mProductRisk = -1;


    /**
     * Holds the raw date string for each x index of the last drawn series. It is emptied on every
     * redraw, so it never mixes points from two responses.
     */
    private ArrayList<String> xLabel = new ArrayList<>();

    /**
     * The "fund_id" extra key must match the one read in initLayout, or mFundId ends up null.
     */
    public static void startActivity(Context context, String fundId) {
        Intent intent = new Intent(context, FinancialDetailActivity.class);
        intent.putExtra("fund_id", fundId);
        context.startActivity(intent);
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair pair) {
        // event type 0 reloads the fund details
        if (pair.second == 0) {

            // The event can arrive before the presenter exists. Without this guard the call below
            // would dereference null.
            if (presenter == null) {
                return;
            }

            presenter.fetchDetailInfo(this, mFundId);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_financial_detail;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initLayout(View inflateView) {
        super.initLayout(inflateView);
        // Views must be bound before initLineChart, which configures the bound chart field.
        ButterKnife.bind(this, inflateView);
        mFundId = getIntent().getStringExtra("fund_id");
        initLineChart();
        // The screen stays in LOADING until onDetailInfo switches it to SUCCESS or
        // onDetailInfoError switches it to ERROR.
        setState(IStateView.ViewState.LOADING);
        appNavBar.setTitle(getString(R.string.activity_title_financial_order));
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public void onDetailInfo(FinancialDetailResultNew financialDetailResultNew) {
        mFundDetailInfo = financialDetailResultNew;
        // Everything runs inside one try block, so a throw in any statement leaves the later
        // fields unchanged and only logs the message. For example, a non-numeric riskLvl leaves
        // mProductRisk at its earlier value, which is -1 on first load.
        try {
            setState(IStateView.ViewState.SUCCESS);
            ImageLoader.INSTANCE.displayWithPlaceholder(financialDetailResultNew.fundIconUrl, R.drawable.icon_log, ivFundLogo);
            tvFundName.setText(financialDetailResultNew.fundChName);
            tvCompanyName.setText(financialDetailResultNew.fundEnName);
            tvYieldValue.setText(NumberFormatter.formatPercent(financialDetailResultNew.appointmentRatio));
            tvTermValue.setText(financialDetailResultNew.lockTerm);
            tvMinBuyLabel.setText(String.format
                    (getResources().getString(R.string.min_buy_currency),
                            TradeFormatter.getCurrencyDisplayName(financialDetailResultNew.currency)));
            // The min-buy label carries the currency name through the min_buy_currency format
            // string, and the value beside it holds only the number.
            tvMinBuyValue.setText(NumberFormatter.formatVolumeOrZero(financialDetailResultNew.minSubscribeAmount, false));

            tvDetailFundName.setText(financialDetailResultNew.fundChName);
            tvDetailFundCode.setText(financialDetailResultNew.fundCode);
            tvDetailFundManager.setText(financialDetailResultNew.fundManager);
            tvDetailFundTrusteeAgency.setText(financialDetailResultNew.trusteeAgency);
            mTvFundRiskGrade.setText(financialDetailResultNew.riskLvl);
            mFundStatusHelper.updateStatus(financialDetailResultNew.status, financialDetailResultNew.applyStatus);
            tvTrade.setEnabled(mFundStatusHelper.applyEnabled);
            tvTrade.setText(mFundStatusHelper.applyText);

            // mFundDetailInfo is assigned before the try, so it is set even when this method later
            // throws. mProductRisk is assigned last, so a value other than -1 means every earlier
            // line ran.
            mDocUrl = financialDetailResultNew.docUrl;
            mProductRisk = Integer.parseInt(financialDetailResultNew.riskLvl);
        } catch (Exception error) {
            LogUtils.d("onDetailInfo = " + error.getMessage());
        }
    }

    @Override
    public void onDetailInfoError(Throwable e) {
        setState(IStateView.ViewState.ERROR);
    }

    public void onAdPics(List<String> adPics) {

    }

    @Override
    public void onFundWorth(FundWorthInfo fundWorthInfo) {
        // A throw here, such as a non-numeric change value in the list, is caught below and the
        // chart shows the empty text.
        try {
            String label = fundWorthInfo.label;
            if (!TextUtils.isEmpty(label)) {
                tvHistoricalNetWorth.setText(String.format(getResources().getString(R.string.historical_net_worth_label), label));
            }

            // A null or empty list draws nothing and shows the default empty text on the chart.
            if (fundWorthInfo.list != null && fundWorthInfo.list.size() > 0) {
                setFundWorthLine(fundWorthInfo.list);
            } else {
                mCbFundWorth.setNoDataText(getResources().getString(R.string.empty_default));
                mCbFundWorth.invalidate();
            }
        } catch (Exception error) {
            mCbFundWorth.setNoDataText(getResources().getString(R.string.empty_default));
            mCbFundWorth.invalidate();
            LogUtils.d("onFundWorth" + error);
        }
    }

    @Override
    public void onFundWorthError(Throwable e) {
        try {
            // If a series is already drawn it stays on screen and only a toast reports the
            // failure. With no data yet, the chart's own placeholder text becomes the error
            // message.
            LineData lineData = mCbFundWorth.getLineData();
            if (lineData != null) {
                ToastUtils.showToast(this, getResources().getString(R.string.request_error_title));
            } else {
                mCbFundWorth.setNoDataText(getResources().getString(R.string.request_error_title));
                mCbFundWorth.invalidate();
            }
        } catch (Exception error) {
            LogUtils.d("onFundWorthError" + error);
        }
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // Without a presenter neither request is sent, and the chart keeps its earlier state.
        if (presenter == null) {
            return;
        }
        presenter.fetchDetailInfo(this, mFundId);
        FundRiskManager.INSTANCE.fetchRiskInfo(false);
        // The placeholder text is set before clear() so the emptied chart shows "loading" while
        // the new series is fetched. fitScreen resets any zoom left from the previous series.
        mCbFundWorth.setNoDataText(getResources().getString(R.string.loading_data));
        mCbFundWorth.clear();
        mCbFundWorth.fitScreen();
        presenter.fetchFundWorth(this, mFundId);
    }

    private void goToFinancialApplyActivity() {
        //申购状态更新
        mFundStatusHelper.updateStatus(mFundDetailInfo.status, mFundDetailInfo.applyStatus);
        FinancialApplyActivity.startActivity(this, mFundStatusHelper.stepType, mFundId, "", "");
    }

    @OnClick({R.id.rlConsult, R.id.tv_trade, R.id.tv_capital_safe, R.id.tv_account_safe,
            R.id.tv_investment_safe, R.id.si_fund_file, R.id.bottom_fund_menu, R.id.ll_rate_app})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_trade:
                // Both conditions must hold: the user's risk level must match the product's, and
                // details must have loaded. The risk check is called first in every case.
                if (FundRiskManager.INSTANCE.checkRiskMatch(this, mProductRisk, true) && mProductRisk != -1) {
                    goToFinancialApplyActivity();
                }
                break;
            case R.id.tv_account_safe:
            case R.id.tv_capital_safe:
            case R.id.tv_investment_safe:
                WebNavigator.openFundSafety(FinancialDetailActivity.this);
                break;
            case R.id.bottom_fund_menu:
                WebNavigator.openFundQuestions(FinancialDetailActivity.this);
                break;
            case R.id.si_fund_file:
                AdvancedWebActivity.startActivity(FinancialDetailActivity.this, getResources().getString(R.string.title_fund_file), mDocUrl);
                break;
            case R.id.rlConsult:
                DialogHelper.showConsultDialog(FinancialDetailActivity.this);
                break;
            case R.id.ll_rate_app:
                ShareUtils.share(FinancialDetailActivity.this, getResources().getString(R.string.app_name),
                        "",
                        "https://a.app.qq.com/dom/micro/open.jsp?pkgname=com.solvotia.wt", "");
                break;
            default:
                break;

        }
    }

    /**
     * Runs once from initLayout. The right axis draws three evenly spaced labels and grid lines.
     * The left axis, which both data sets plot against, draws nothing.
     */
    private void initLineChart() {
        mCbFundWorth.setNoDataTextColor(getResources().getColor(R.color.light_text_3));
        mCbFundWorth.setDescription(null);
        mCbFundWorth.setDragEnabled(true);
        mCbFundWorth.setScaleYEnabled(false);
        mCbFundWorth.setScaleXEnabled(true);
        mCbFundWorth.setNoDataText(getResources().getString(R.string.loading_data));
        mCbFundWorth.getLegend().setEnabled(false);

        mXAxisFundWorth = mCbFundWorth.getXAxis();
        mXAxisFundWorth.setDrawLabels(true);
        mXAxisFundWorth.setDrawGridLines(false);
        mXAxisFundWorth.setDrawAxisLine(false);
        mXAxisFundWorth.setTextColor(getResources().getColor(R.color.light_text_3));
        mXAxisFundWorth.setPosition(XAxis.XAxisPosition.BOTTOM);
        mXAxisFundWorth.setGridColor(getResources().getColor(R.color.common_divide_line));
        mXAxisFundWorth.setAxisLineColor(getResources().getColor(R.color.common_divide_line));
        mXAxisFundWorth.setAvoidFirstLastClipping(true);

        mAxisRightFundWorth = mCbFundWorth.getAxisRight();
        mAxisRightFundWorth.setDrawGridLines(true);
        mAxisRightFundWorth.setDrawAxisLine(false);
        mAxisRightFundWorth.setDrawLabels(true);
        mAxisRightFundWorth.setTextColor(getResources().getColor(R.color.light_text_3));
        mAxisRightFundWorth.setGridColor(getResources().getColor(R.color.common_divide_line));
        mAxisRightFundWorth.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        mAxisRightFundWorth.setLabelCount(3, true);

        mAxisLeftFundWorth = mCbFundWorth.getAxisLeft();
        mAxisLeftFundWorth.setDrawLabels(false);
        mAxisLeftFundWorth.setDrawGridLines(false);
        mAxisLeftFundWorth.setDrawAxisLine(false);
        mAxisLeftFundWorth.setGridColor(getResources().getColor(R.color.common_divide_line));
    }

    private float culcMaxscale(float count) {
        return (count / 127f) * 5;
    }

    /**
     * Each record i becomes x = i in two series. The first uses oneChg as its y value and stores
     * the date reformatted from yyyy-MM-dd to MM-dd as entry data. The second uses otherChg.
     * Float.valueOf throws on a malformed string, and onFundWorth catches it.
     */
    private void setFundWorthLine(List<FundWorthInfo.ListBean> response) {
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<Entry> HsiEntries = new ArrayList<>();
        xLabel.clear();

        for (int i = 0; i < response.size(); i++) {
            xLabel.add(response.get(i).date);
            FundWorthInfo.ListBean listBean = response.get(i);
            entries.add(new Entry(i, Float.valueOf(listBean.oneChg), DateUtils.reformatDate(listBean.date, "yyyy-MM-dd", "MM-dd")));
            HsiEntries.add(new Entry(i, Float.valueOf(listBean.otherChg)));
        }

        // Forced x labels are capped at four. For example, 2 records give 2 labels, and 30 records
        // give 4 labels spread evenly.
        int maxLabelCount = Math.min(entries.size(), 4);
        mXAxisFundWorth.setLabelCount(maxLabelCount, true);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(setLineDataSet(entries, false));
        dataSets.add(setLineDataSet(HsiEntries, true));
        CombinedData data = new CombinedData();
        data.setData(new LineData(dataSets));
        mCbFundWorth.setData(data);
        setViewPortHandler(mCbFundWorth, response.size());
        mCbFundWorth.notifyDataSetChanged();
        mCbFundWorth.invalidate();
    }

    /**
     * Caps the horizontal zoom at 1, applies a 20x horizontal scale to the touch matrix, then
     * scrolls so the last record (x = recordCount - 1, e.g. 59 for 60 records) is in view.
     */
    private void setViewPortHandler(CombinedChart mCbFundWorth, int recordCount) {
        ViewPortHandler viewPortHandler = mCbFundWorth.getViewPortHandler();
        viewPortHandler.setMaximumScaleX(1f);
        viewPortHandler.getMatrixTouch().postScale(20, 1);
        mCbFundWorth.moveViewToX(recordCount - 1);
    }

    /**
     * isHSI chooses only the label and colour. The other settings are shared, so both lines are
     * thin and plain, with no point markers, values, fill or highlight.
     */
    private ILineDataSet setLineDataSet(ArrayList<Entry> entries, boolean isHSI) {
        LineDataSet dataSet;
        if (isHSI) {
            dataSet = new LineDataSet(entries, "HsiLine");
            dataSet.setColor(getResources().getColor(R.color.price_line));
        } else {
            dataSet = new LineDataSet(entries, "currentFundLine");
            dataSet.setColor(getResources().getColor(R.color.average_line));
        }
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(false);
        dataSet.setLineWidth(1f);
        dataSet.setDrawCircles(false);
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return dataSet;
    }
}
