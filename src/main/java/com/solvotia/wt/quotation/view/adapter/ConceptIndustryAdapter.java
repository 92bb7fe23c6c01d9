/*
 * Binds rows that pair a concept or industry category with one stock. Each row shows the category
 * name and its change percent, the stock name, a price formatted for the market, and the stock
 * change percent, colored through QuoteColor. Clicking any row builds an IndividualBean list from
 * every item in the adapter and opens the detail list at the clicked position, so the detail
 * screen can page across all entries.
 */
package com.solvotia.wt.quotation.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.ConceptIndustryBean;
import com.solvotia.wt.main.bean.IndividualBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.navigation.IndividualNavigator;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ConceptIndustryAdapter extends CommonQuickAdapter<ConceptIndustryBean> {

    /**
     * Only HK selects HK price formatting; any other value, including null, uses US formatting.
     */
    private MarketType market;
    private Context context;

    public ConceptIndustryAdapter(Context ctx, MarketType market) {
        super(R.layout.item_concept_industry, new ArrayList<>());
        this.context = ctx;
        this.market = market;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ConceptIndustryBean item) {
        String price = market == MarketType.HK
                ? NumberFormatter.formatHkPrice(item.getPrice())
                : NumberFormatter.formatUsPrice(item.getPrice());

        helper.setText(R.id.tvCategory, item.getName());
        helper.setText(R.id.tvCategoryChangePct, NumberFormatter.formatPercent(item.getChangeRate()));
        helper.setText(R.id.name, item.getStockName());
        helper.setText(R.id.tvLevelPrice, price);
        helper.setText(R.id.changePct, NumberFormatter.formatPercent(item.getStockChangeRate()));

        // changeTv and centerTv both resolve to the changePct view, so the two calls that target
        // them below act on the same label, and applySignToText runs last.
        TextView catChangeTv = helper.getView(R.id.tvCategoryChangePct);
        TextView changeTv = helper.getView(R.id.changePct);
        TextView centerTv = helper.getView(R.id.changePct);
        TextView codeTv = helper.getView(R.id.tvLevelPrice);

        QuoteColor.applyTextChange(catChangeTv, NumberUtils.toDouble(item.getChangeRate()), true);
        QuoteColor.applyTextChange(codeTv, NumberUtils.toDouble(item.getPrice()), false);
        QuoteColor.applyTextChange(centerTv, NumberUtils.toDouble(item.getStockChangeRate()), false);
        QuoteColor.applySignToText(changeTv, NumberUtils.toDouble(item.getStockChangeRate()));

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt from getData() on every click. Because it keeps adapter
                // order, the clicked position indexes the matching bean.
                ArrayList<IndividualBean> stocks = new ArrayList<>();
                List<ConceptIndustryBean> items = getData();
                for (ConceptIndustryBean entry : items) {
                    // Lab entries open with type 8, the others with type 7
                    int tabType = 7;
                    if ("lab".equals(entry.getFlag())) {
                        tabType = 8;
                    }
                    // Each bean takes the entry's category name and its asset id passed through
                    // toSafeString, tagged with this adapter's market.
                    IndividualBean stock = new IndividualBean(
                            NumberUtils.toSafeString(entry.getAssetId()),
                            entry.getName(),
                            market, tabType);
                    stocks.add(stock);
                }
                // getAdapterPosition is read at click time, so it reflects where the row is now
                // rather than where it was when bound.
                IndividualNavigator.openDetailList(context, stocks, helper.getAdapterPosition());
            }
        });
    }
}
