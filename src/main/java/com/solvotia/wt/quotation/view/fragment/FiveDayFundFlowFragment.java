/*
 * Draws a bar chart of capital flow for one asset and writes a date label under each bar. Two
 * pickers choose a capital type (two options) and a flow type (three options). Each chosen index
 * selects a label to display and a code string that loadCapitalFlow sends to
 * QuotationClient.fetchCapitalFlows. Loads run when the fragment becomes visible, after a picker
 * choice, and through refreshIfVisible. Each load first cancels a request that is still pending.
 * Bar and value colors follow the sign of each value, and labels read "0" when every quantity is
 * zero.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.bean.CapitalFlowBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.view.widget.dialog.ListPickerDialog;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.solvotia.wt.quotation.net.QuotationRequest;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 五日主力资金
 */

public class FiveDayFundFlowFragment extends BaseStateFragment {

    private MarketType marketType;
    private String assetId;
    private String assetType;
    /**
     * Holds the latest fetchCapitalFlows request so the next load can cancel it.
     */
    private rx.Subscription subscription;
    /**
     * Indexes both capitalTypeLabels and capitalTypeCodes, so it must stay 0 or 1.
     */
    private int capitalTypeIndex = 0;
    /**
     * Indexes both flowTypeLabels and flowTypeCodes, so it must stay between 0 and 2.
     */
    private int flowTypeIndex = 0;

    /**
     * The label and code arrays are paired by index. The arrays are final, but initLayout
     * overwrites the label elements.
     */
    private final String[] capitalTypeLabels = {ResourceUtil.getString(R.string.main_forces), ResourceUtil.getString(R.string.retail)};
    private final String[] capitalTypeCodes = {"0", "1"};
    private final String[] flowTypeLabels = {ResourceUtil.getString(R.string.net_inflow), ResourceUtil.getString(R.string.inflow), ResourceUtil.getString(R.string.outflow)};
    private final String[] flowTypeCodes = {"0", "1", "2"};

    @BindView(R.id.tvCapitalType)
    TextView tvCapitalType;
    @BindView(R.id.tvFlowType)
    TextView tvFlowType;
    @BindView(R.id.barChartFundFlow)
    BarChart barChartFundFlow;
    @BindView(R.id.ivBarChartAllZero)
    ImageView ivBarChartAllZero;
    @BindView(R.id.llFiveDayFundFlowDate)
    LinearLayout llFiveDayFundFlowDate;

    /**
     * The keys must match newInstance, including the asset-type key "mAssetType".
     */
    private void readArguments() {
        marketType = (MarketType) getArguments().getSerializable("market_type");
        assetId = getArguments().getString("asset_id");
        assetType = getArguments().getString("mAssetType");
    }

    public static FiveDayFundFlowFragment newInstance(MarketType marketType, String assetId, String assetType) {
        Bundle args = new Bundle();
        args.putSerializable("market_type", marketType);
        args.putString("asset_id", assetId);
        args.putString("mAssetType", assetType);
        FiveDayFundFlowFragment fragment = new FiveDayFundFlowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupChart(BarChart barChart) {
        barChart.setExtraTopOffset(10);
        barChart.setExtraBottomOffset(0);
        barChart.setExtraLeftOffset(0);
        barChart.setExtraRightOffset(0);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setDescription(null);
        barChart.setPinchZoom(false); // if disabled, scaling can be done on x- and y-axis separately
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setMinOffset(0);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setEnabled(false); //关闭x轴

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.resetAxisMinimum();
        // Pads the left axis range by 25 percent above and below the bars.
        leftAxis.setSpaceTop(25);
        leftAxis.setSpaceBottom(25);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(true); // draw a zero line
        // The zero line color comes from SkinCompatResources with the fragment's context.
        leftAxis.setZeroLineColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.stock_title_link_clolr));
        leftAxis.setZeroLineWidth(1f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend mLegend = barChart.getLegend();
        // 取消底部图例显示
        mLegend.setEnabled(false);
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        ButterKnife.bind(this, rootView);
        // The labels are re-read with the fragment's getString once the layout exists. The indices
        // do not change, so the code arrays still line up.
        capitalTypeLabels[0] = getString(R.string.main_forces);
        capitalTypeLabels[1] = getString(R.string.retail);
        flowTypeLabels[0] = getString(R.string.net_inflow);
        flowTypeLabels[1] = getString(R.string.inflow);
        flowTypeLabels[2] = getString(R.string.outflow);
        readArguments();
        // No data is requested here. The first load waits for onFragmentVisible.
        setupChartView();
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        releaseResources();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Reloads each time the fragment becomes visible, so the chart reflects the current picker
        // choices.
        loadOnResume();
    }

    private void loadOnResume() {
        loadCapitalFlow();
    }

    private void setupChartView() {
        setupChart(barChartFundFlow);
    }

    private void renderChart(BarChart barChart, List<CapitalFlowBean> capitalFlowBeans, boolean isAllZero) {
        List<BarEntry> entries = new ArrayList<>();
        List<Integer> colorValueTextColor = new ArrayList<>();
        // colors has room for five bars, so a result can hold at most five entries.
        // llFiveDayFundFlowDate also needs a TextView child at each entry's index.
        int[] colors = new int[5];
        for (int i = 0; i < capitalFlowBeans.size(); i++) {

            CapitalFlowBean capitalFlowBean = capitalFlowBeans.get(i);
            TextView tvDate = (TextView) llFiveDayFundFlowDate.getChildAt(i);
            // When the time is not positive, the date label keeps its previous text.
            if (capitalFlowBean.getTime() > 0) {
                tvDate.setText(DateUtils.formatMillisDefault(capitalFlowBean.getTime(), "MM-dd"));
            }
            // The bar value is the quantity after NumberFormatter.formatScaled with 2 and a parse
            // back to float. The bar height, color and label all use this value, not the raw
            // quantity.
            float val = NumberUtils.parseFloat(NumberFormatter.formatScaled(NumberUtils.parseFloat(capitalFlowBean.getCapitalQuantity()), 2));
            entries.add(new BarEntry(i, val));
            // A zero value uses the tertiary text color, a negative value the down color, and a
            // positive value the up color. For example, -1.5 gets the down color for both its bar
            // and its label.
            colors[i] = val == 0 ? StockColors.getTertiaryTextColor() : (val < 0 ? StockColors.getDownColor() : StockColors.getUpColor());
            colorValueTextColor.add(val == 0 ? StockColors.getTertiaryTextColor() : (val < 0 ? StockColors.getDownColor() : StockColors.getUpColor()));
        }

        BarDataSet dataSet = new BarDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(true);
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                            ViewPortHandler viewPortHandler) {
                // isAllZero is computed in onSuccess from the raw quantities. When true, every
                // label reads "0" instead of going through formatVolumeOrZero.
                if (isAllZero) {
                    return "0";
                }
                return NumberFormatter.formatVolumeOrZero(value, true);
            }
        });
        BarData data = new BarData(dataSet);
        data.setValueTextSize(12);
        data.setValueTextColors(colorValueTextColor);
        data.setHighlightEnabled(false);
        data.setDrawValues(true);
        // Each bar takes 0.55 of one x unit, leaving gaps between the bars.
        data.setBarWidth(0.55f);

        barChart.setData(data);
        // postInvalidate schedules a redraw with the new data.
        barChart.postInvalidate();
    }

    private class CapitalTypeListener implements ListPickerDialog.OnItemSelectListener {
        @Override
        public void onItemSelected(Object item, int position) {
            // position indexes the label array directly. The stored index then picks the matching
            // code for the reload.
            tvCapitalType.setText(capitalTypeLabels[position]);
            capitalTypeIndex = position;
            loadCapitalFlow();
        }
    }

    private class FlowTypeListener implements ListPickerDialog.OnItemSelectListener {
        @Override
        public void onItemSelected(Object item, int position) {
            tvFlowType.setText(flowTypeLabels[position]);
            flowTypeIndex = position;
            loadCapitalFlow();
        }
    }

    /**
     * Bound to both picker TextViews and dispatched by view id. Any other id does nothing.
     */
    @Override
    @OnClick({R.id.tvCapitalType, R.id.tvFlowType})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCapitalType:
                showCapitalTypePicker();
                break;
            case R.id.tvFlowType:
                showFlowTypePicker();
                break;
            default:
                break;
        }
    }

    private void showCapitalTypePicker() {
        ListPickerDialog pickerDialog = new ListPickerDialog(capitalTypeLabels, getActivity(), new CapitalTypeListener());
        // Preselects the label of the current choice so the dialog opens on it.
        pickerDialog.selectItem(capitalTypeLabels[capitalTypeIndex]);
        pickerDialog.show();
    }

    private void showFlowTypePicker() {
        ListPickerDialog pickerDialog = new ListPickerDialog(flowTypeLabels, getActivity(), new FlowTypeListener());
        pickerDialog.selectItem(flowTypeLabels[flowTypeIndex]);
        pickerDialog.show();
    }

    private void loadCapitalFlow() {
        // Without an asset id no request is made, and the chart keeps whatever it shows.
        if (TextUtils.isEmpty(assetId)) {
            return;
        }

        // cancel the previous request before starting a new one
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // The two code strings come from the current indices. With capitalTypeIndex 1 and
        // flowTypeIndex 2, the request sends "1" and "2".
        subscription = QuotationClient.getInstance().fetchCapitalFlows(
                marketType, assetId, assetType,
                capitalTypeCodes[capitalTypeIndex], flowTypeCodes[flowTypeIndex]
        ).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new QuotationRequest<List<CapitalFlowBean>>() {
            @Override
            public void onSuccess(List<CapitalFlowBean> result) {
                // An empty result also leaves isAllZero true, and renderChart then receives no
                // entries.
                boolean isAllZero = true;
                for (CapitalFlowBean capitalFlowBean : result) {
                    float capitalQuantity = NumberUtils.parseFloat(capitalFlowBean.getCapitalQuantity());
                    if (capitalQuantity != 0) {
                        isAllZero = false;
                    }
                }
                // The chart field becomes null when the view bindings are cleared, and then the
                // response is dropped.
                if (barChartFundFlow == null) {
                    return;
                }
                renderChart(barChartFundFlow, result, isAllZero);
            }
        });
        // The same request is also registered with the base fragment through addSubscription.
        addSubscription(subscription);
    }

    @Override
    public com.garrevio.common.baseclass.BasePresenter getPresenter() {
        // This fragment has no presenter.
        return null;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_five_day_fund_flow;
    }

    /**
     * Reloads only when the view exists and the fragment is visible. Otherwise the next
     * onFragmentVisible loads the data.
     */
    public void refreshIfVisible() {
        if (isViewInitialized() && isFragmentVisible(this)) {
            loadCapitalFlow();
        }
    }
}
