/*
 * Binds ask-side order book rows. Each row shows its 1-based level, a price formatted for the
 * market, the ask quantity and an order count in parentheses, all over a tint of the down color.
 * When clicks are enabled, tapping the price or the quantity posts an OrderParams event on the
 * default EventBus and flashes the tapped view. The market, the compact flag and the decimal
 * places live in fields set by the constructor or the setters. Only setCompactFormat rebinds rows
 * itself, so callers that change the other fields must refresh the list for rows to show it.
 */
package com.solvotia.wt.quotation.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.asset.event.OrderParams;
import com.solvotia.wt.main.bean.AskBean;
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

public class AskAdapter extends CommonQuickAdapter<AskBean> {

    /**
     * Only HK selects HK price formatting; any other value, including null, uses US formatting.
     */
    private MarketType market;
    private Context context;
    /**
     * When false, convert attaches no click listeners, so taps on price or quantity do nothing.
     */
    private boolean clickEnabled;
    private boolean useCompactFormat = true;
    /**
     * Stays 0 until setDecimalPlaces is called; it is read only in the change branch of convert.
     */
    private int decimalPlaces;

    public AskAdapter(Context context, MarketType market, boolean enableClick, boolean compact) {
        super(R.layout.item_sell, new ArrayList<>());
        this.market = market;
        this.context = context;
        this.clickEnabled = enableClick;
        this.useCompactFormat = compact;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AskBean item) {
        // The adapter position doubles as the book depth, so the first row is level 1 and later
        // rows count up from there.
        int depth = helper.getAdapterPosition();
        String placeholder = context.getString(R.string.number_place_holder);
        // setAlphaComponent takes alpha out of 255, so 16 gives a faint tint; the first row uses
        // 31 so it stands out from the rest.
        int tintColor = androidx.core.graphics.ColorUtils.setAlphaComponent(StockColors.getDownColor(), 16);
        if (depth == 0) {
            int earlyColor = androidx.core.graphics.ColorUtils.setAlphaComponent(StockColors.getDownColor(), 31);
            helper.setBackgroundColor(R.id.rlItem, earlyColor);
        } else {
            helper.setBackgroundColor(R.id.rlItem, tintColor);
        }
        helper.setText(R.id.tvLevelNumber, "" + (depth + 1));
        // The badge drawable is fetched and tinted on each bind, so the level circle picks up the
        // current down color.
        Drawable circleBg = context.getDrawable(R.drawable.bg_orange_number);
        circleBg.setTint(StockColors.getDownColor());
        helper.getView(R.id.tvLevelNumber).setBackground(circleBg);
        // An ask that parses to exactly 0.0 shows the placeholder instead of a formatted zero
        // price.
        if (Double.compare(NumberUtils.toDouble(item.getAsk()), 0.0) == 0) {
            helper.setText(R.id.tvLevelPrice, placeholder);
        } else if (market == MarketType.HK) {
            helper.setText(R.id.tvLevelPrice, NumberFormatter.formatHkPrice(item.getAsk()));
        } else {
            helper.setText(R.id.tvLevelPrice, NumberFormatter.formatUsPrice(item.getAsk()));
        }
        // The price color follows the sign field: "+" gives the up color and "-" the down color;
        // anything else, including null, gives the tertiary text color.
        if ("+".equals(item.getSign())) {
            helper.setTextColor(R.id.tvLevelPrice, StockColors.getUpColor());
        } else if ("-".equals(item.getSign())) {
            helper.setTextColor(R.id.tvLevelPrice, StockColors.getDownColor());
        } else {
            helper.setTextColor(R.id.tvLevelPrice, StockColors.getTertiaryTextColor());
        }
        // A zero quantity shows the placeholder and hides the view; the else branch makes it
        // visible again because recycled rows may arrive hidden.
        if (NumberUtils.toInt(item.getAskQty()) == 0) {
            helper.setText(R.id.tvAmount, placeholder);
            helper.setGone(R.id.tvAmount, false);
        } else {
            helper.setVisible(R.id.tvAmount, true);
            helper.setText(R.id.tvAmount, NumberFormatter.formatCompact(NumberUtils.toDouble(item.getAskQty())));
        }
        String changeRaw = NumberFormatter.removePlus(item.getChange());
        int changeVal = NumberUtils.toInt(changeRaw);
        int countVal = NumberUtils.toInt(item.getNum());
        // The order count follows the same hide and restore pattern; for example, num "12" shows
        // "(12)".
        if (countVal == 0) {
            helper.setText(R.id.tvAmountWithNum, "(0)");
            helper.setGone(R.id.tvAmountWithNum, false);
        } else {
            helper.setVisible(R.id.tvAmountWithNum, true);
            helper.setText(R.id.tvAmountWithNum, "(" + countVal + ")");
        }
        // The formatted change is computed here but not shown
        if (changeVal != 0) {
            if (useCompactFormat) {
                String sized = "" + NumberFormatter.divideRatio(changeVal, decimalPlaces);
            } else {
                NumberFormatter.formatAbbrevRule(
                        NumberUtils.toDouble(changeVal));
            }
        }
        // These views are captured as finals so the listeners flash the views of this same row.
        final TextView priceTv = helper.getView(R.id.tvLevelPrice);
        final TextView qtyTv = helper.getView(R.id.tvAmount);
        if (clickEnabled) {
            helper.setOnClickListener(R.id.tvLevelPrice, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The price is read back from the displayed label, so the event carries the
                    // formatted text; empty text or text containing "-" posts nothing.
                    String text = ((TextView) v).getText().toString();
                    if (TextUtils.isEmpty(text) || text.contains("-")) return;
                    EventBus.getDefault().post(new OrderParams(1103, text));
                    AnimationHelper.flashBackground(priceTv);
                }
            });
            helper.setOnClickListener(R.id.tvAmount, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The raw askQty string is posted, not the compact label shown in tvAmount; a
                    // quantity equal to "0" is ignored.
                    String qty = item.getAskQty();
                    if (StringUtils2.isEqual(qty, "0")) return;
                    EventBus.getDefault().post(new OrderParams(1104, qty));
                    AnimationHelper.flashBackground(qtyTv);
                }
            });
        }
    }

    /**
     * This does not rebind; the value takes effect on the next convert.
     */
    public void setDecimalPlaces(int decimals) {
        this.decimalPlaces = decimals;
    }

    /**
     * This does not call notifyDataSetChanged, so rows already bound keep their old price
     * formatting until they are rebound.
     */
    public void setMarket(MarketType marketType) {
        market = marketType;
    }

    /**
     * Rebinds every row at once so the new format is applied right away.
     */
    public void setCompactFormat(boolean compact) {
        useCompactFormat = compact;
        notifyDataSetChanged();
    }
}
