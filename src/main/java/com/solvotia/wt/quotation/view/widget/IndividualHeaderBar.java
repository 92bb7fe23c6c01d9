/*
 * Drives the header of an instrument detail screen: name, price, change, change percent, status
 * and quote time. The host calls bindStock to fix the code the header belongs to, then
 * registerEventBus. EventBus then delivers StockInfoEvent quotes, which are filtered by that code
 * and routed by category into updateQuote. It also delivers QuotationTimeEvent timestamps, which
 * set the time label. updateFromBasic and updateFromDetail wrap plain values in an event and use
 * the same updateQuote path. collapseToName and expandInfo swap the full info block and a compact
 * name bar, and a flag lets only one swap run at a time.
 */
package com.solvotia.wt.quotation.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.StockFormatUtils;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.event.PositionHolder;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.AnimationHelper;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.StockCodeHelper;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.view.activity.MainActivity;
import com.solvotia.wt.mine.view.activity.MsgTypeListActivity;
import com.solvotia.wt.quotation.event.IndexEvent;
import com.solvotia.wt.quotation.event.QuotationTimeEvent;
import com.solvotia.wt.quotation.event.StockInfoEvent;
import com.solvotia.wt.quotation.view.activity.NewIndividualDetailActivity;
import com.solvotia.wt.quotation.view.activity.StockSearchActivity;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IndividualHeaderBar extends RelativeLayout {
    @BindView(R.id.clStockInfo)
    ConstraintLayout clStockInfo;
    @BindView(R.id.clStockName02)
    ConstraintLayout clStockName02;
    @BindView(R.id.ivMessage)
    ImageView ivMessage;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvChange)
    TextView mTvChange;
    @BindView(R.id.tvChangePct)
    TextView tvChangePct;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.ivPRiceIcon)
    ImageView ivPRiceIcon;
    @BindView(R.id.tvStockName)
    TextView tvStockName;
    @BindView(R.id.tvStockName02)
    TextView tvStockName02;
    @BindView(R.id.llPanelInfo)
    LinearLayout llPanelInfo;
    @BindView(R.id.tvStatus)
    TextView tvStatus;

    /**
     * Used to start activities and, on back, cast to Activity to finish the host.
     */
    private Context context;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private MarketType marketType;
    private StockInfoEvent stockInfo;
    /**
     * Set by bindStock and compared with each incoming event's code, so quotes and times of other
     * instruments are skipped.
     */
    private String stockCode;
    /**
     * Timestamp of the time label now shown; any QuotationTimeEvent older than it is dropped.
     */
    private long lastUpdateTime;
    /**
     * True from the start of a collapse or expand until its delayed finish. Any call in that
     * window returns at once.
     */
    private boolean isAnimating;

    public IndividualHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot set to true places the layout under this RelativeLayout, and
        // binding against it fills the @BindView fields.
        ButterKnife.bind(this, inflater.inflate(R.layout.individual_header_bar, this, true));
    }

    /**
     * 收缩：隐藏股票信息，仅显示股票名称栏
     */
    public void collapseToName() {
        if (isAnimating) return;
        isAnimating = true;

        AnimationHelper.getInstance().animateChildren(
                clStockInfo,
                false,
                false,
                150
        );

        // The 150 ms delay equals the animation length, so the block is hidden only after its
        // children have animated out.
        clStockInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                isAnimating = false;
                clStockInfo.setVisibility(GONE);
                tvStockName.setVisibility(View.GONE);
                clStockName02.setVisibility(View.VISIBLE);
            }
        }, 150);
    }

    /**
     * 展开：隐藏股票名称栏，显示股票信息
     */
    public void expandInfo() {
        if (isAnimating) return;
        isAnimating = true;

        AnimationHelper.getInstance().animateChildren(
                clStockName02,
                true,
                true,
                150
        );

        // Swaps the views after the same 150 ms, and isAnimating is cleared only once the views
        // are switched.
        clStockName02.postDelayed(new Runnable() {
            @Override
            public void run() {
                clStockName02.setVisibility(View.GONE);
                clStockInfo.setVisibility(VISIBLE);
                tvStockName.setVisibility(VISIBLE);
                isAnimating = false;
            }
        }, 150);
    }


    /**
     * Re-posts the latest quote once there is one: stockInfo stays null until updateQuote has
     * run, and EventBus throws on a null event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void copyStockInfoEvent(IndexEvent event) {
        if (stockInfo != null) {
            EventBus.getDefault().post(stockInfo);
        }
    }

    public void bindStock(String stockName, String stockCode, int subType, int stockType, MarketType marketType, int status) {
        this.marketType = marketType;
        this.stockCode = stockCode;
        // Status values 7 and 8 hide the status label; any other value shows it.
        if (status == 8 || status == 7) {
            tvStatus.setVisibility(View.GONE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(stockCode)) {
            if (!stockCode.contains(".")) {
                stockCode = stockCode + ".BK";
            }
        }
        // Both name views get the name, so the compact bar and the full block agree whichever is
        // shown. The change percent and the time stay blank until a quote and a time event arrive.
        tvStockName.setText(stockName);
        tvStockName02.setText(stockName);
        tvChangePct.setVisibility(View.GONE);
        tvTime.setText("");
    }

    /**
     * Checking isRegistered first makes repeated calls harmless, since EventBus throws when the
     * same object is registered twice.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(IndividualHeaderBar.this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(IndividualHeaderBar.this);
        }
    }

    public void updateQuote(final StockInfoEvent data) {
        // Stored before any view changes so copyStockInfoEvent can re-post this quote.
        this.stockInfo = data;

        // With no currency value, the price row is hidden. Otherwise the price is formatted by
        // market from count and currency, and its colour and arrow follow the sign of the volume
        // value against 0.0.
        if (TextUtils.isEmpty(data.getCurrency())) {
            tvPrice.setVisibility(View.GONE);
        } else {
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText(StockCodeHelper.formatByMarket(marketType, data.getCount(), data.getCurrency()));
            tvPrice.setTextColor(StockColors.getTrendColorFor(NumberUtils.toDouble(data.getVolume()), 0.0));
            StockColors.setTrendIcon(NumberUtils.toDouble(data.getVolume()), 0.0, ivPRiceIcon);
        }

        if (TextUtils.isEmpty(data.getVolume())) {
            tvChangePct.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(data.getPrice())) {
                mTvChange.setVisibility(View.GONE);
            } else {
                // A plus sign is added only when the result has no minus: "1.25" becomes "+1.25",
                // "-0.40" stays as it is, and "0.00" becomes "+0.00".
                String changeAmount = StockFormatUtils.INSTANCE.formatPrice(data.getPrice(), data.getCount(), data.getStockCode());
                if (changeAmount.contains("-")) {
                    mTvChange.setText(changeAmount);
                } else {
                    mTvChange.setText("+" + changeAmount);
                }
            }
            tvChangePct.setVisibility(View.VISIBLE);
            mTvChange.setVisibility(TextUtils.isEmpty(data.getPrice()) ? View.GONE : View.VISIBLE);
            String changePercent = NumberFormatter.formatPercent(data.getVolume());
            if (!changePercent.contains("-")) {
                tvChangePct.setText("+" + changePercent);
            } else {
                tvChangePct.setText(changePercent);
            }

            // The percent colour follows the sign of the volume value, and the change colour
            // follows the sign of the price value, each compared with zero.
            tvChangePct.setTextColor(StockColors.getTrendColorFor(
                    NumberUtils.toDouble(data.getVolume()), 0.0));
            mTvChange.setTextColor(StockColors.getTrendColorFor(
                    NumberUtils.toDouble(data.getPrice()), 0.0));
        }
    }


    /**
     * Sets only the code, count and volume on a new event and feeds it through updateQuote.
     */
    public void updateFromBasic(String stockCode, int count, String turnover) {
        StockInfoEvent event = new StockInfoEvent(stockCode);
        event.setCount(count);
        event.setVolume(turnover);
        updateQuote(event);
    }

    /**
     * Like updateFromBasic, but also sets the currency value that updateQuote needs before it
     * shows the price row.
     */
    public void updateFromDetail(String exchangeCode, int pointsMoved, String tradingSymbol, String tickerPrice) {
        StockInfoEvent event = new StockInfoEvent(exchangeCode);
        event.setCount(pointsMoved);
        event.setCurrency(tradingSymbol);
        event.setVolume(tickerPrice);
        updateQuote(event);
    }

    @OnClick({R.id.iv_back, R.id.ivSearch, R.id.ivShare})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back from the detail activity posts PositionHolder(304) and opens MainActivity
                // before finishing; from any other host it only finishes.
                if (context != null) {
                    if (context instanceof NewIndividualDetailActivity) {
                        EventBus.getDefault().post(new PositionHolder(304));
                        Intent intent = new Intent(context, MainActivity.class);
                        context.startActivity(intent);
                    }
                }
                ((Activity) context).finish();
                break;
            case R.id.ivMessage:
                MsgTypeListActivity.startActivity(context);
                break;
            case R.id.ivSearch:
                StockSearchActivity.startActivity(context);
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final QuotationTimeEvent event) {
        // Only times for the bound code count, and a zero timestamp is taken as no time.
        if (!TextUtils.equals(event.getAssetId(), stockCode))
            return;

        if (event.getTimestamp() == 0L)
            return;

        // Equal timestamps pass, so a repeated time rewrites the same text.
        boolean isNewTime = event.getTimestamp() >= lastUpdateTime;
        // If isHkMarketLevelOpen is false, the event must be at least 600000 ms (10 minutes) old.
        // If it is true, the offset is 0, so any time up to now passes.
        boolean isValidTime = event.getTimestamp() <= System.currentTimeMillis()
                - (AccountHelper.isHkMarketLevelOpen() ? 0 : 10 * 60 * 1000);

        if (!isNewTime || !isValidTime)
            return;

        // Hong Kong times are shown in the Shanghai zone and all other markets in the New York
        // zone, formatted as month-day hour:minute.
        String updateDate = DateUtils.formatMillis(
                marketType == MarketType.HK ? DateUtils.getShanghaiZone() : DateUtils.getNewYorkZone(),
                event.getTimestamp(),
                "MM-dd HH:mm");
        tvTime.setText(updateDate);
        lastUpdateTime = event.getTimestamp();
    }


    /**
     * Sticky, so on registering the header at once receives the last quote posted before it was
     * attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(StockInfoEvent event) {
        // Quotes of other instruments (the index strip's) are not this header's.
        if (event.getStockCode() != null && stockCode != null && !stockCode.equals(event.getStockCode())) {
            return;
        }
        // Categories 801–804 and 810 update the quote, put the turnover text in the status label
        // when present, and show the time. 805 and 806 only update the quote. 807 sets the
        // coming-soon status, and 809 replaces the name with the exchange text. Any other category
        // is ignored.
        switch (event.getCategory()) {
            case 801:
            case 802:
            case 803:
            case 804:
            case 810:
                updateQuote(event);
                if (!TextUtils.isEmpty(event.getTurnover())) {
                    tvStatus.setText(event.getTurnover());
                }
                tvTime.setVisibility(View.VISIBLE);
                break;
            case 805:
            case 806:
                updateQuote(event);
                break;
            case 807:
                tvStatus.setText(getContext().getString(R.string.coming_soon));
                break;
            case 809:
                tvStockName.setText(event.getExchange());
                break;
        }
    }
}
