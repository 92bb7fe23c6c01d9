/*
 * Shows today's fund figures for one market: the date, available cash, market value, trade count
 * and amount, and the day's profit and profit ratio. initLayout maps the MarketType argument to a
 * market code. onLazyLoad sends that code to OrderPositionPresenter, which calls back
 * onCurrencyFundLoaded with the figures. A sticky OrderParams event of kind 1101 or 1106 repeats
 * the same load, and errors are ignored, so the views keep whatever they last showed.
 */
package com.solvotia.wt.trade.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.ipo.contract.CurrencyFundView;
import com.solvotia.wt.asset.event.OrderParams;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.view.fragment.LazyLoadFragment;
import com.solvotia.wt.mine.presenter.OrderPositionPresenter;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.garrevio.common.baseclass.BasePresenter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 今天统计
 */
public class TradeTodayStatisticFragment extends LazyLoadFragment implements CurrencyFundView {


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

    private OrderPositionPresenter presenter;
    private MarketType marketType;

    /**
     * Set in initLayout to "2" for HK and "1" for US unless changed through setMarketCode. It
     * stays null for other market types.
     */
    private String marketCode;


    /**
     * MarketType is stored as a Serializable argument and read back in initLayout, where only HK
     * and US receive a market code.
     */
    public static TradeTodayStatisticFragment newInstance(MarketType marketType) {
        TradeTodayStatisticFragment fragment = new TradeTodayStatisticFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MARKET_TYPE", marketType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCurrencyFundLoaded(AssetBean.CurrencyFundInfosBean currencyFundInfosBean) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        Calendar calendar = Calendar.getInstance();
        // HK dates use the device's default time zone and the keys_125 suffix; US dates are
        // formatted in America/Los_Angeles with keys_126. Any other market type leaves tvDate
        // unchanged. Near midnight the two zones can give different calendar days for the same
        // moment.
        if (marketType == MarketType.HK) {
            tvDate.setText(df.format(calendar.getTime()) + getString(R.string.keys_125));
        } else if (marketType == MarketType.US) {
            //修改美股时区
            df.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
            tvDate.setText(df.format(calendar.getTime()) + getString(R.string.keys_126));
        }
        // Cash and turnover amount go through formatVolumeOrZero with the flag true, while market
        // value and trade count are shown as received.
        tvPanCash.setText(NumberFormatter.formatVolumeOrZero(currencyFundInfosBean.getEnableCurrencyBalance(), true));
        tvMarketValue.setText(currencyFundInfosBean.getMarketValue());
        tvTodayTurnover.setText(currencyFundInfosBean.getCurrTradeNum());
        tvTodayTurnoverAll.setText(NumberFormatter.formatVolumeOrZero(currencyFundInfosBean.getCurrTradeBalance(), true));
        tvTodayTotalPl.setText(NumberFormatter.formatAmountString(currencyFundInfosBean.getCurrDayProfit()));
        // Double.valueOf needs a numeric profit string: null throws NullPointerException and other
        // text throws NumberFormatException. The parsed value is passed to QuoteColor to tint the
        // text.
        QuoteColor.applyTextChange(tvTodayTotalPl, Double.valueOf(currencyFundInfosBean.getCurrDayProfit()), true);
        // The ratio is shown with a percent sign appended, so "1.25" becomes "1.25%". It is tinted
        // the same way as the profit and has the same numeric requirement.
        tvTodayRatioPl.setText(currencyFundInfosBean.getCurrDayProfitRatio() + "%");
        QuoteColor.applyTextChange(tvTodayRatioPl, Double.valueOf(currencyFundInfosBean.getCurrDayProfitRatio()), true);
    }

    /**
     * Does nothing, so a failed load leaves the previous figures on screen.
     */
    @Override
    public void onCurrencyError() {

    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Also called directly by the OrderParams handler, so each matching event repeats the load
     * with the current marketCode.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        presenter.loadCurrencyFund(marketCode);
    }

    @Override
    public boolean canLazyLoad() {
        return true;
    }

    /**
     * A value set before initLayout is overwritten there for HK and US. It survives only for other
     * market types or when set afterwards.
     */
    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    @Override
    public void initLayout(View view) {
        // The market code is derived from the type before binding, and the presenter is built
        // before super.initLayout registers for the sticky order event that uses it.
        marketType = (MarketType) getArguments().getSerializable("MARKET_TYPE");
        // HK maps to "2" and US to "1"; any other type leaves marketCode as it was.
        if (marketType == MarketType.HK) {
            marketCode = "2";
        } else if (marketType == MarketType.US) {
            marketCode = "1";
        }
        ButterKnife.bind(this, view);

        presenter = new OrderPositionPresenter(getActivity(), this);
        super.initLayout(view);
    }

    /**
     * Unlike the position list, this handler ignores the event's mode and fund account, and kinds
     * 1101 and 1106 simply reload. Because the subscription is sticky, the last posted event is
     * also delivered on registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(OrderParams order) {
        final int eventType = order.getKind();
        if (eventType == 1101 || eventType == 1106) {
            onLazyLoad();
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_statistic;
    }
}
