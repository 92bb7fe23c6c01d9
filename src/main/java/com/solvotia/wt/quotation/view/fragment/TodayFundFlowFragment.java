/*
 * Shows today's capital flow for one asset as a pie chart, plus four coloured rows for main and
 * retail inflow and outflow. newInstance stores the market type, asset id and asset type in the
 * arguments, and initLayout binds the views and reads those arguments back. A refresh, or
 * loadDataIfVisible once the view is ready and visible, calls loadFundFlow. That method fetches
 * the flow, switches to the main thread, passes the result to bindFundFlow and then marks the
 * state as success. The help icon opens a dialog whose text colour follows night mode.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.bean.TodayCapitalFlowBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.NightModeUtils;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.view.widget.DialogBuilder;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.solvotia.wt.quotation.net.QuotationRequest;
import com.solvotia.wt.quotation.view.widget.PieChart;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.NumberUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TodayFundFlowFragment extends BaseStateFragment {

    /**
     * Text colours for the help dialog's HTML font tag: whiteColor in night mode, darkColor
     * otherwise.
     */
    private static String whiteColor = "#FFFFFF";
    private static String darkColor = "#2E333F";
    @BindView(R.id.pieChartFundFlow)
    PieChart pieChartFundFlow;
    @BindView(R.id.tvMainInflowDesc)
    TextView tvMainInflowDesc;
    @BindView(R.id.tvMainInflow)
    TextView tvMainInflow;
    @BindView(R.id.tvRetailInflowDesc)
    TextView tvRetailInflowDesc;
    @BindView(R.id.tvRetailInflow)
    TextView tvRetailInflow;
    @BindView(R.id.tvMainOutflowDesc)
    TextView tvMainOutflowDesc;
    @BindView(R.id.tvMainOutflow)
    TextView tvMainOutflow;
    @BindView(R.id.tvRetailOutflowDesc)
    TextView tvRetailOutflowDesc;
    @BindView(R.id.tvRetailOutflow)
    TextView tvRetailOutflow;
    private MarketType marketType;
    private String assetId;
    private String assetType;

    /**
     * The amount is formatted by NumberFormatter.formatAmountSigned and wrapped in the rmb_suffix
     * string, so the result reads "<percent text> / <formatted amount>".
     */
    private String formatAmountText(String promt, float value) {
        return String.format("%s / %s", promt, getString(R.string.rmb_suffix, NumberFormatter.formatAmountSigned(value, true)));
    }

    /**
     * The keys must match those written in newInstance. getArguments must not be null here, so the
     * fragment has to be created through newInstance.
     */
    private void readArguments() {
        marketType = (MarketType) getArguments().getSerializable("market_type");
        assetId = getArguments().getString("asset_id");
        assetType = getArguments().getString("mAssetType");
    }

    public static TodayFundFlowFragment newInstance(MarketType marketType, String assetId, String assetType) {
        Bundle args = new Bundle();
        args.putSerializable("market_type", marketType);
        args.putString("asset_id", assetId);
        args.putString("mAssetType", assetType);

        TodayFundFlowFragment fragment = new TodayFundFlowFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Amount strings are parsed with NumberUtils.parseFloat. Each row's colour is applied to its
     * description text, its left drawable and its value text. If all four amounts are exactly
     * zero, the chart gets two equal tertiary-colour parts (values 1 and 1), so something is still
     * drawn. Otherwise the parts follow the order main inflow, retail inflow, main outflow, retail
     * outflow, each paired with its colour.
     */
    private void bindFundFlow(PieChart pieChart, TodayCapitalFlowBean flow) {
        final float mainInflow = NumberUtils.parseFloat(flow.getMainInflow());
        final float mainOutflow = NumberUtils.parseFloat(flow.getMainOutflow());
        final float retailInflow = NumberUtils.parseFloat(flow.getRetailInflow());
        final float retailOutflow = NumberUtils.parseFloat(flow.getRetailOutflow());

        // Float.compare treats -0.0 as less than 0, so a negative zero does not count as zero in
        // this check.
        final boolean allZero = Float.compare(mainInflow, 0) == 0 &&
                Float.compare(mainOutflow, 0) == 0 &&
                Float.compare(retailInflow, 0) == 0 &&
                Float.compare(retailOutflow, 0) == 0;

        int colorMainInflow = StockColors.getUpColor();
        tvMainInflowDesc.setTextColor(colorMainInflow);
        ((GradientDrawable) tvMainInflowDesc.getCompoundDrawables()[0]).setColor(colorMainInflow);
        tvMainInflow.setText(formatAmountText(flow.getMainInflowPercent(), mainInflow));
        tvMainInflow.setTextColor(colorMainInflow);

        int colorMainOutflow = StockColors.getDownColor();
        tvMainOutflowDesc.setTextColor(colorMainOutflow);
        ((GradientDrawable) tvMainOutflowDesc.getCompoundDrawables()[0]).setColor(colorMainOutflow);
        tvMainOutflow.setText(formatAmountText(flow.getMainOutflowPercent(), mainOutflow));
        tvMainOutflow.setTextColor(colorMainOutflow);

        // The alpha is (int)(255 * 0.6f) = 153, so the retail rows use the main colours at about
        // 60% opacity.
        int colorRetailInflow = androidx.core.graphics.ColorUtils.setAlphaComponent(colorMainInflow, (int) (255 * 0.6f));
        ((GradientDrawable) tvRetailInflowDesc.getCompoundDrawables()[0]).setColor(colorRetailInflow);
        tvRetailInflowDesc.setTextColor(colorRetailInflow);
        tvRetailInflow.setText(formatAmountText(flow.getRetailInflowPercent(), retailInflow));
        tvRetailInflow.setTextColor(colorRetailInflow);

        int colorRetailOutflow = androidx.core.graphics.ColorUtils.setAlphaComponent(colorMainOutflow, (int) (255 * 0.6f));
        ((GradientDrawable) tvRetailOutflowDesc.getCompoundDrawables()[0]).setColor(colorRetailOutflow);
        tvRetailOutflowDesc.setTextColor(colorRetailOutflow);
        tvRetailOutflow.setText(formatAmountText(flow.getRetailOutflowPercent(), retailOutflow));
        tvRetailOutflow.setTextColor(colorRetailOutflow);

        // The chart's centre text is a single line: the today_fund string in ui_text_2 at size 14.
        final List<String> texts = Collections.singletonList(getString(R.string.today_fund));
        final List<Integer> textColors = Collections.singletonList(R.color.ui_text_2);
        final List<Float> textSizes = Collections.singletonList(14f);

        if (allZero) {
            pieChart.setChartData(Arrays.asList(StockColors.getTertiaryTextColor(), StockColors.getTertiaryTextColor()), Arrays.asList(1.f, 1.f), texts, textColors, textSizes);
        } else {
            final List<Integer> colors = Arrays.asList(
                    colorMainInflow,
                    colorRetailInflow,
                    colorMainOutflow,
                    colorRetailOutflow
            );
            final List<Float> values = Arrays.asList(
                    mainInflow,
                    retailInflow,
                    mainOutflow,
                    retailOutflow
            );
            pieChart.setChartData(colors, values, texts, textColors, textSizes);
        }
    }

    @OnClick(R.id.ivHelp)
    public void onClick() {
        showAlert(getActivity(), getString(R.string.today_fund_flow_alert));
    }

    /**
     * Wraps the message in a font tag whose colour follows night mode, then parses it with
     * Html.fromHtml so the dialog shows coloured text. The positive button is given no listener.
     */
    private void showAlert(Context activity, String message) {
        StringBuffer sbMessage = new StringBuffer();
        sbMessage.append("<font color='");
        if (NightModeUtils.isNightMode()) {
            sbMessage.append(whiteColor);
        } else {
            sbMessage.append(darkColor);
        }
        sbMessage.append("'>").append(message).append("</font>");
        DialogBuilder dialogBuilder = new DialogBuilder(activity);
        dialogBuilder.withMessage(Html.fromHtml(sbMessage.toString()));
        dialogBuilder.withPositiveButton(getString(R.string.i_already_konw), null);
        dialogBuilder.show();
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        releaseResources();
    }

    @Override
    public void onFragmentRefresh() {
        super.onFragmentRefresh();
        loadFundFlow();
    }

    /**
     * Does nothing without an asset id. The request is added through addSubscription. Only
     * onSuccess is overridden, and it returns early when the chart field is null, so a response
     * that arrives with no bound chart changes nothing.
     */
    private void loadFundFlow() {
        if (TextUtils.isEmpty(assetId)) {
            return;
        }

        addSubscription(QuotationClient.getInstance().fetchTodayCapitalFlow(marketType, assetId, assetType)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<TodayCapitalFlowBean>() {
                    @Override
                    public void onSuccess(TodayCapitalFlowBean bean) {
                        if (pieChartFundFlow == null) {
                            return;
                        }
                        bindFundFlow(pieChartFundFlow, bean);
                        setState(IStateView.ViewState.SUCCESS);
                    }

                })
        );
    }

    @Override
    public boolean isLoadingAnimated() {
        return false;
    }


    /**
     * Loads only when the view is initialized and the fragment is visible, so callers may invoke
     * it at any time.
     */
    public void loadDataIfVisible() {
        if (isViewInitialized() && isFragmentVisible(this)) {
            loadFundFlow();
        }
    }

    @Override
    public void initLayout(View root) {
        super.initLayout(root);
        ButterKnife.bind(this, root);
        // Arguments are read only here, so before initLayout assetId is null and loadFundFlow
        // returns at once.
        readArguments();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_today_fund_flow;
    }

    @Override
    public boolean supportChangeSkin() {
        return true;
    }
}
