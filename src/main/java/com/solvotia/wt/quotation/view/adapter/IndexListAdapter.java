/*
 * Binds index rows. The code view shows a market logo and the asset id with its market suffix
 * removed, followed by the name, the price and the change percent. Both the price and the change
 * percent take their color from StockColors.getTrendColorFor, applied to the parsed change percent
 * against 0.0, so the two labels always share one color.
 */
package com.solvotia.wt.quotation.view.adapter;

import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.IndexObjBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.solvotia.wt.StockFormatUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;

public class IndexListAdapter extends CommonQuickAdapter<IndexObjBean> {

    private MarketType market;

    public IndexListAdapter(MarketType market) {
        super(R.layout.item_quotation_list, new ArrayList<>());
        this.market = market;
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexObjBean item) {
        String assetId = item.getAssetId();
        String indexName = item.getStkName();
        String changePct = item.getStkChgPct();
        // HK uses formatPriceSafe rather than the HK formatter used by the other list adapters;
        // other markets use US formatting.
        String price = market == MarketType.HK
                ? NumberFormatter.formatPriceSafe(item.getPrice())
                : NumberFormatter.formatUsPrice(item.getPrice());

        TextView logoTv = helper.getView(R.id.tvStockCode);
        // The logo is looked up from the full asset id, before the suffix is stripped for display.
        int logoRes = StockFormatUtils.INSTANCE.getMarketLogoRes(assetId);
        // Passing 0 for the top, right and bottom drawables leaves only the left logo, which also
        // clears any drawables left on a recycled view.
        logoTv.setCompoundDrawablesWithIntrinsicBounds(logoRes, 0, 0, 0);
        helper.setText(R.id.tvStockCode, StockFormatUtils.INSTANCE.stripMarketSuffix(assetId));
        helper.setText(R.id.name, indexName);
        helper.setText(R.id.tvLevelPrice, price);
        helper.setText(R.id.changePct, NumberFormatter.formatPercent(changePct));
        TextView changePctTv = helper.getView(R.id.changePct);
        TextView codeTv = helper.getView(R.id.tvLevelPrice);
        changePctTv.setTextColor(StockColors.getTrendColorFor(NumberUtils.toDouble(changePct), 0.0));
        codeTv.setTextColor(StockColors.getTrendColorFor(NumberUtils.toDouble(changePct), 0.0));
    }
}
