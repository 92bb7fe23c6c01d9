/*
 * Renders today's fund figures from a CurrencyFundView callback in a BaseStateFragment, without
 * lazy loading. Nothing in this class starts a load: it only displays the bean passed to
 * onCurrencyFundLoaded and ignores errors.
 */
package com.solvotia.wt.trade.view.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.solvotia.wt.R;
import com.solvotia.wt.ipo.contract.CurrencyFundView;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.trade.model.bean.AssetBean;

/**
 * 今天统计
 */
public class TradeTodayStatisticNotLazyFragment extends BaseStateFragment implements CurrencyFundView {


    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_pan_cash)
    TextView tvPanCash;
    @BindView(R.id.tv_market_value)
    TextView tvMarketValue;
    @BindView(R.id.tv_today_turnover)
    TextView tvTodayTurnover;
    @BindView(R.id.tv_today_turnover_all)
    TextView tvTodayTurnoverAll;
    @BindView(R.id.tv_today_total_pl)
    TextView tvTodayTotalPl;
    @BindView(R.id.tv_today_ratio_pl)
    TextView tvTodayRatioPl;

    /**
     * Fills the day's figures as TradeTodayStatisticFragment does, without the market date.
     */
    @Override
    public void onCurrencyFundLoaded(AssetBean.CurrencyFundInfosBean data) {
        // Cash and turnover amount go through formatVolumeOrZero with the flag true, while market
        // value and trade count are copied as received.
        tvPanCash.setText(NumberFormatter.formatVolumeOrZero(data.getEnableCurrencyBalance(), true));
        tvMarketValue.setText(data.getMarketValue());
        tvTodayTurnover.setText(data.getCurrTradeNum());
        tvTodayTurnoverAll.setText(NumberFormatter.formatVolumeOrZero(data.getCurrTradeBalance(), true));
        tvTodayTotalPl.setText(NumberFormatter.formatAmountString(data.getCurrDayProfit()));
        // The ratio only gets a "%" suffix. Neither profit view is tinted here, so both keep their
        // layout colour.
        tvTodayRatioPl.setText(data.getCurrDayProfitRatio() + "%");
    }

    /**
     * Does nothing, so after a failed load the previous figures remain.
     */
    @Override
    public void onCurrencyError() {
    }
}
