/*
 * Binds warrant rows with a code, a name, an HK-formatted price, and in the last column either a
 * signed change percent or the total turnover, chosen by showChangePct. The price is always
 * colored by the change percent's trend. The last column uses the trend color in percent mode and
 * a fixed gray in turnover mode.
 */
package com.solvotia.wt.quotation.view.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.Warrant;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;

public class WarrantListAdapter extends CommonQuickAdapter<Warrant> {

    /**
     * Defaults to percent mode. setShowChangePct does not rebind, so the list must be refreshed
     * for rows already shown to switch.
     */
    private boolean showChangePct = true;

    public WarrantListAdapter() {
        super(R.layout.item_quotation_list, new ArrayList<>());
    }

    /**
     * Adds "+" only when the formatted text is non-empty, has no "-", and the raw value parses
     * above zero. For example, "2.5%" with raw "2.5" gives "+2.5%".
     */
    private String signedPct(String pct, String raw) {
        String sign = "";
        if (!TextUtils.isEmpty(pct) && !pct.contains("-")) {
            double val = NumberUtils.toDouble(raw);
            if (Double.compare(val, 0.0) > 0) {
                sign = "+";
            }
        }
        return sign + pct;
    }

    @Override
    protected void convert(BaseViewHolder helper, Warrant item) {
        String warrantId = item.getWarrantId();
        String warrantName = item.getWarrantName();
        String changePctStr = NumberFormatter.formatPercent(item.getWarrantChgPct());
        // Both column strings are built on each bind, and only one of them is shown, depending on
        // showChangePct.
        String turnoverStr = NumberFormatter.formatVolumeOrZero(
                NumberUtils.toDouble(item.getTotalTurnover()), false);
        String price = NumberFormatter.formatHkPrice(item.getWarrantPrice());

        helper.setText(R.id.tvStockCode, warrantId);
        helper.setText(R.id.name, warrantName);
        helper.setText(R.id.tvLevelPrice, price);
        if (showChangePct) {
            String displayPct = signedPct(changePctStr, item.getWarrantChgPct());
            helper.setText(R.id.changePct, displayPct);
        } else {
            helper.setText(R.id.changePct, turnoverStr);
        }

        TextView changePctTv = helper.getView(R.id.changePct);
        TextView codeTv = helper.getView(R.id.tvLevelPrice);
        if (showChangePct) {
            double chVal = NumberUtils.toDouble(item.getWarrantChgPct());
            changePctTv.setTextColor(StockColors.getTrendColorFor(chVal, 0.0));
        } else {
            // In turnover mode the value carries no trend meaning, so it gets a neutral gray from
            // the color resource.
            changePctTv.setTextColor(StockColors.resolveColor(R.color.gray_1));
        }
        // The price color follows the change percent even in turnover mode, since it does not
        // depend on showChangePct.
        double priceChg = NumberUtils.toDouble(item.getWarrantChgPct());
        codeTv.setTextColor(StockColors.getTrendColorFor(priceChg, 0.0));
    }

    public void setShowChangePct(boolean show) {
        this.showChangePct = show;
    }
}
