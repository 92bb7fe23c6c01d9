/*
 * Draws one row per bid level of an order book: a level number, a shaded background, the price
 * formatted by market and coloured by sign, the quantity in compact form and an optional count in
 * parentheses. When the adapter is built as clickable, tapping the price or the quantity posts an
 * OrderParams on the default EventBus, tagged 1103 for price and 1104 for quantity, and flashes
 * the tapped view. The setters change the market type, decimals and formatting mode for later
 * binds; only setFormatted redraws the rows at once.
 */
package com.solvotia.wt.quotation.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.asset.event.OrderParams;
import com.solvotia.wt.main.bean.BidBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.AnimationHelper;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.StringUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 买入卖出盘适配器
 */
public class BidAdapter extends CommonQuickAdapter<BidBean> {

    /**
     * Fixed at construction; when false, no tap listeners are attached in convert.
     */
    private boolean clickable;
    private boolean formatted = true;
    private Context context;
    private MarketType marketType;
    private int decimals;

    public BidAdapter(Context context, MarketType market, boolean clickable, boolean formatted) {
        super(R.layout.item_buy, new ArrayList<>());
        this.marketType = market;
        this.context = context;
        this.clickable = clickable;
        this.formatted = formatted;
    }

    @Override
    protected void convert(BaseViewHolder helper, BidBean item) {
        // The adapter position drives the level number and shading, so the first row shows level
        // 1.
        final int layoutPosition = helper.getAdapterPosition();

        String placeHolder = context.getString(R.string.number_place_holder);

        // the first level gets a stronger shade of the up colour
        int bac = androidx.core.graphics.ColorUtils.setAlphaComponent(StockColors.getUpColor(), 16);
        // Alpha 31 of 255 is about 12% opacity for the top level, against 16 of 255, about 6%, for
        // every other row.
        if (layoutPosition == 0) {
            helper.setBackgroundColor(R.id.rlItem, androidx.core.graphics.ColorUtils.setAlphaComponent(StockColors.getUpColor(), 31));
        } else {
            helper.setBackgroundColor(R.id.rlItem, bac);
        }
        helper.setText(R.id.tvLevelNumber, layoutPosition + 1 + "");
        Drawable drawable = context.getDrawable(R.drawable.bg_blue_number);
        // The badge is tinted on every bind, so it follows the current up colour.
        drawable.setTint(StockColors.getUpColor());
        helper.getView(R.id.tvLevelNumber).setBackground(drawable);

        // A bid that converts to zero shows the placeholder; HK bids use five-decimal formatting
        // and every other market uses the US price format.
        if (NumberUtils.toDouble(item.getBid()) == 0) {
            helper.setText(R.id.tvPrice, placeHolder);
        } else {
            if (marketType == MarketType.HK) {
                helper.setText(R.id.tvPrice, NumberFormatter.formatFiveDecimals(item.getBid()));
            } else {
                helper.setText(R.id.tvPrice, NumberFormatter.formatUsPrice(item.getBid()));
            }
        }
        // Colour follows the sign field, not the price: any sign other than "+" or "-", including
        // null, gets the tertiary text colour.
        if ("+".equals(item.getSign())) {
            helper.setTextColor(R.id.tvPrice, StockColors.getUpColor());
        } else if ("-".equals(item.getSign())) {
            helper.setTextColor(R.id.tvPrice, StockColors.getDownColor());
        } else {
            helper.setTextColor(R.id.tvPrice, StockColors.getTertiaryTextColor());
        }

        // setGone with false hides the view entirely, so a zero quantity leaves no gap; the
        // placeholder text set just before stays invisible.
        if (NumberUtils.toInt(item.getBidQty()) == 0) {
            helper.setText(R.id.tvAmount, placeHolder);
            helper.setGone(R.id.tvAmount, false);
        } else {
            helper.setVisible(R.id.tvAmount, true);
            helper.setText(R.id.tvAmount, NumberFormatter.formatCompact(NumberUtils.toDouble(item.getBidQty())));
        }

        int change = NumberUtils.toInt(NumberFormatter.removePlus(item.getChange()));

        // A count of 3 shows as "(3)"; a count of zero hides the view.
        int num = NumberUtils.toInt(item.getNum());

        //隐藏
        if (num == 0) {
            helper.setGone(R.id.tvChange, false);
        } else {
            helper.setVisible(R.id.tvChange, true);
            helper.setText(R.id.tvChange, "(".concat(Integer.toString(num)).concat(")"));
        }

        if (change == 0) {
        } else {
            if (formatted) {
                String mChange = "" + NumberFormatter.divideRatio(change, decimals);
            } else {
                String mChange = NumberFormatter.formatAbbrevRule(NumberUtils.toDouble(change));
            }

        }
        final TextView bidView = helper.getView(R.id.tvPrice);
        final TextView qtyView = helper.getView(R.id.tvAmount);
        if (clickable) {
            // The listener reads the text as displayed, so the price posted is the formatted one;
            // empty text or text containing "-" posts nothing.
            helper.setOnClickListener(R.id.tvPrice, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String price = ((TextView) view).getText().toString();
                    if (!TextUtils.isEmpty(price) && !price.contains("-")) {

                        EventBus.getDefault().post(new OrderParams(1103, price));
                        AnimationHelper.flashBackground(bidView);
                    }
                }
            });
            helper.setOnClickListener(R.id.tvAmount, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The raw quantity string is posted, not the compact text on screen; only the
                    // exact string "0" is blocked.
                    String amount = item.getBidQty();
                    if (StringUtils2.isEqual(amount, "0")) return; // 数量为零时候不允许做任何操作
                    EventBus.getDefault().post(new OrderParams(1104, amount));
                    AnimationHelper.flashBackground(qtyView);
                }
            });
        }
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public void setMarketType(MarketType marketType) {
        this.marketType = marketType;
    }

    /**
     * Unlike setDecimals and setMarketType, this redraws every row, so the new mode shows at once.
     */
    public void setFormatted(boolean formatted) {
        this.formatted = formatted;
        notifyDataSetChanged(); //刷新显示
    }
}
