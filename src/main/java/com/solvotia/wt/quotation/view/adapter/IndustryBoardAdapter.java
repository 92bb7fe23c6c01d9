/*
 * Binds industry board cards with the board name, the leading stock's name and suffix-stripped
 * asset id, and the board change percent colored by QuoteColor. A missing lead stock leaves both
 * stock fields as empty strings, so the row still binds.
 */
package com.solvotia.wt.quotation.view.adapter;

import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.IndustryBean;
import com.solvotia.wt.main.bean.LeadStockBean;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.solvotia.wt.StockFormatUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;

public class IndustryBoardAdapter extends CommonQuickAdapter<IndustryBean> {

    public IndustryBoardAdapter() {
        super(R.layout.item_board, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, IndustryBean item) {
        // These defaults stay in place when getStk() returns null, so the stock fields show empty
        // text.
        String stockName = "";
        String assetId = "";
        LeadStockBean leadStock = item.getStk();
        if (leadStock != null) {
            stockName = item.getStk().getStkName();
            assetId = item.getStk().getAssetId();
        }
        helper.setText(R.id.tvBoardName, NumberUtils.toSafeString(item.getInduName()));
        helper.setText(R.id.tvLeadStockName, stockName);
        helper.setText(R.id.tvLeadStockAssetId, StockFormatUtils.INSTANCE.stripMarketSuffix(assetId));
        // The change is parsed once and feeds both the percent text, boxed to Double for
        // formatPercent, and the color.
        double changeVal = NumberUtils.toDouble(item.getInduChgPct());
        TextView changeTv = helper.getView(R.id.tvChangePercent);
        changeTv.setText(NumberFormatter.formatPercent(Double.valueOf(changeVal)));
        QuoteColor.applyTextChange(changeTv, changeVal, true);
    }
}
