/*
 * Draws the flat list FundHoldingPresenter builds, in which headers and products are both
 * FinancialProductItem and differ only by itemType. convert sets the visibility of both sections
 * on every bind because rows are recycled between headers and products, then fills the visible
 * part. Product performance goes through parse, which decides between a formatted, coloured
 * percent and plain text.
 */
package com.solvotia.wt.fund.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FinancialProductItem;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;

/**
 * The featured fund groups: a group header (name, copy, "more") followed by its products. One row
 * layout holds both parts; the item type picks the one shown.
 */
public class FundHoldingModel extends CommonQuickAdapter<FinancialProductItem> {

    /**
     * These values must match the itemType FundHoldingPresenter sets; any value other than
     * TYPE_GROUP is drawn as a product.
     */
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_PRODUCT = 2;

    public FundHoldingModel() {
        super(R.layout.item_fund_holding, null);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, FinancialProductItem item) {
        boolean group = item.getItemType() == TYPE_GROUP;
        helper.getView(R.id.ll_group_header).setVisibility(group ? View.VISIBLE : View.GONE);
        helper.getView(R.id.ll_product).setVisibility(group ? View.GONE : View.VISIBLE);
        if (group) {
            helper.setText(R.id.tv_group_name, item.header);
            helper.setText(R.id.tv_group_desc, item.desc);
            // Headers return early, so only tv_group_more is registered as a child click. The
            // hidden product fields keep whatever text they held before.
            helper.addOnClickListener(R.id.tv_group_more);
            return;
        }
        helper.setText(R.id.tv_product_name, item.header);
        helper.setText(R.id.tv_advertisement, item.desc);
        helper.setText(R.id.tv_period, item.baseInfo == null ? "" : item.baseInfo.period);
        TextView tvPerformance = helper.getView(R.id.tv_performance);
        String performance = item.baseInfo == null ? null : item.baseInfo.performance;
        double value = parse(performance);
        // Three cases. Null or empty performance shows the placeholder; text Double.parseDouble
        // rejects is shown unchanged; a number such as "3.2" is formatted as a percent and
        // coloured with 3.2. The first two cases both give QuoteColor 0.0 with false.
        if (Double.isNaN(value)) {
            tvPerformance.setText(TextUtils.isEmpty(performance) ? mContext.getString(R.string.place_holder) : performance);
            QuoteColor.applyTextChange(tvPerformance, 0.0, false);
        } else {
            tvPerformance.setText(NumberFormatter.formatPercentRaw(performance));
            QuoteColor.applyTextChange(tvPerformance, value, true);
        }
    }

    /**
     * The performance text may come as "--500" or empty; such values are shown as they are.
     */
    private static double parse(String text) {
        // NaN stands for "no number", which convert tests with Double.isNaN; the text "NaN" itself
        // also lands in the plain-text case.
        try {
            return TextUtils.isEmpty(text) ? Double.NaN : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
