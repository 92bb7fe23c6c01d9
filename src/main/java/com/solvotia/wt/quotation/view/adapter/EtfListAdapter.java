/*
 * Binds ETF rows that show the asset id, the name, a price formatted for the market and the change
 * percent. The change label is colored by QuoteColor from the parsed change percent. The int that
 * call returns is then passed to the price label's coloring call, so the price color comes from
 * the change result rather than from the price.
 */
package com.solvotia.wt.quotation.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.Etf;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;

public class EtfListAdapter extends CommonQuickAdapter<Etf> {

    /**
     * Only HK selects HK price formatting; every other value uses US formatting.
     */
    private MarketType market;

    public EtfListAdapter(Context ctx, MarketType market) {
        super(R.layout.item_quotation_list, new ArrayList<>());
        this.market = market;
    }

    @Override
    protected void convert(BaseViewHolder helper, Etf item) {
        String assetId = item.getAssetId();
        String etfName = item.getEtfName();
        String changePct = item.getEtfChgPct();
        String price = market == MarketType.HK
                ? NumberFormatter.formatHkPrice(item.getPrice())
                : NumberFormatter.formatUsPrice(item.getPrice());

        helper.setText(R.id.tvStockCode, assetId);
        helper.setText(R.id.name, etfName);
        helper.setText(R.id.tvLevelPrice, price);
        helper.setText(R.id.changePct, NumberFormatter.formatPercent(changePct));
        TextView changeTv = helper.getView(R.id.changePct);
        // The returned color is kept so the price label below can reuse it.
        int numColor = QuoteColor.applyTextChange(changeTv, NumberUtils.toDouble(changePct), true);
        TextView codeTv = helper.getView(R.id.tvLevelPrice);
        QuoteColor.applyTextChange(codeTv, numColor, false);
    }
}
