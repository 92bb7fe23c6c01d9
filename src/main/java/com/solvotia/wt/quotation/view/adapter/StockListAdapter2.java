/*
 * Binds stock rows with a code plus market logo and an optional status tag, the name, a price
 * formatted as US or HK based on the asset id, and a signed change percent. The price and the
 * change label both take their color from getTrendColorFor on the parsed change percent against
 * 0.0.
 */
package com.solvotia.wt.quotation.view.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.StkBean;
import com.solvotia.wt.main.util.MarketSession;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.StockCodeHelper;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.solvotia.wt.StockFormatUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;

public class StockListAdapter2 extends CommonQuickAdapter<StkBean> {

    public StockListAdapter2() {
        super(R.layout.item_quotation_list, new ArrayList<>());
    }

    /**
     * Adds "+" only when the formatted text is non-empty, has no "-", and the raw value parses
     * above zero. For example, "1.23%" with raw "1.23" gives "+1.23%", while raw "0" or text
     * containing "-" comes back unchanged.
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
    protected void convert(BaseViewHolder helper, StkBean item) {
        String assetId = item.getAssetId();
        String name = item.getStkName();
        String changePctStr = item.getChangePct();
        // Any id not recognized as US is formatted as HK.
        String price = StockCodeHelper.isUsStock(item.getAssetId())
                ? NumberFormatter.formatUsPrice(item.getPrice())
                : NumberFormatter.formatHkPrice(item.getPrice());
        String statusStr = NumberUtils.toSafeString(item.getStatus());
        String statusTag = MarketSession.getStockStatusText(statusStr);
        // Any status other than "0" appends its status text to the code. The logo below is then
        // resolved from this extended id.
        if (!"0".equals(statusStr)) {
            assetId = assetId + statusTag;
        }
        TextView codeTv = helper.getView(R.id.tvStockCode);
        helper.setText(R.id.tvStockCode, StockFormatUtils.INSTANCE.stripMarketSuffix(assetId));
        helper.setText(R.id.name, name);
        helper.setText(R.id.tvLevelPrice, price);
        String displayPct = signedPct(NumberFormatter.formatPercent(changePctStr), changePctStr);
        helper.setText(R.id.changePct, displayPct);
        double chVal = NumberUtils.toDouble(changePctStr);
        helper.setTextColor(R.id.tvLevelPrice, StockColors.getTrendColorFor(chVal, 0.0));
        helper.setTextColor(R.id.changePct, StockColors.getTrendColorFor(chVal, 0.0));
        int logoRes = StockFormatUtils.INSTANCE.getMarketLogoRes(assetId);
        codeTv.setCompoundDrawablesWithIntrinsicBounds(logoRes, 0, 0, 0);
    }
}
