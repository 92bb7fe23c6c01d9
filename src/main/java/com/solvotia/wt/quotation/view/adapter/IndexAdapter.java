/*
 * Binds index quote rows showing name, price, change and percent change, with all three numbers
 * coloured from the percent change. A tap on any row rebuilds an IndividualBean for every index in
 * the adapter's current data and opens the detail list at the tapped position, so the user can
 * page through all indexes from there.
 */
package com.solvotia.wt.quotation.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.IndexBean;
import com.solvotia.wt.main.bean.IndividualBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.navigation.IndividualNavigator;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.util.StockCodeHelper;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;

/**
 * 指数适配器
 */
public class IndexAdapter extends CommonQuickAdapter<IndexBean> {

    private Context context;

    public IndexAdapter(Context context) {
        super(R.layout.item_quotation_index, new ArrayList<>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexBean item) {
        TextView stkName = helper.getView(R.id.stkName);
        TextView price = helper.getView(R.id.tvPrice);
        TextView change = helper.getView(R.id.tvChange);
        TextView changeRate = helper.getView(R.id.tvIndexChangePct);
        RelativeLayout rlRoot = helper.getView(R.id.rl_root);
        stkName.setText(item.getStkName());
        // Price and change go through formatPriceSafe and the percent through formatPercent, so
        // raw strings are never set directly.
        price.setText(NumberFormatter.formatPriceSafe(item.getPrice()));
        change.setText(NumberFormatter.formatPriceSafe(item.getChange()));
        changeRate.setText(NumberFormatter.formatPercent(item.getChangePct()));
        // the value returned for the percent view colours the other two views
        final double fluct = QuoteColor.applyTextChange(changeRate, NumberUtils.toDouble(item.getChangePct()), true);
        // Change and price reuse the value from the percent view rather than parsing their own
        // text, so all three always agree in colour.
        QuoteColor.applyTextChange(change, fluct, true);
        QuoteColor.applyTextChange(price, fluct, false);

        StockColors.pickUpDownColorResId(R.color.ui_red, R.color.ui_green);

        // The list is built at tap time from getData(), so it reflects the adapter's data when
        // tapped, not when the row was bound.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<IndividualBean> list = new ArrayList<>();
                for (IndexBean indexBean : getData()) {
                    IndividualBean bean;
                    // The market comes only from the asset id: an id containing ".HK" is treated
                    // as HK, and a null id or any other id as US.
                    if (indexBean.getAssetId() != null && indexBean.getAssetId().contains(".HK")) {
                        bean = new IndividualBean(indexBean.getAssetId(), indexBean.getStkName(), MarketType.HK, StockCodeHelper.getCodeType(indexBean.getStype()));
                    } else {
                        bean = new IndividualBean(indexBean.getAssetId(), indexBean.getStkName(), MarketType.US, StockCodeHelper.getCodeType(indexBean.getStype()));
                    }
                    list.add(bean);
                }
                // The position is read when tapped, and since the list holds every data item in
                // order, it indexes the tapped row's own entry.
                IndividualNavigator.openDetailList(context, list, helper.getAdapterPosition());
            }
        });
    }
}
