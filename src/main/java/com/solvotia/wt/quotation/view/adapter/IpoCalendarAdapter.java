/*
 * Binds one IPO calendar row per item: stock name, code in HK form with its market suffix removed,
 * and the financing cutoff, cash cutoff and deposit date, each date-time split into an "MM-dd"
 * date and an "HH:mm" time. Tapping a row opens the IPO details screen for that row's stock code.
 */
package com.solvotia.wt.quotation.view.adapter;

import android.content.Context;
import android.view.View;

import com.solvotia.wt.R;
import com.solvotia.wt.StockFormatUtils;
import com.solvotia.wt.ipo.model.bean.IpoInfoBean;
import com.solvotia.wt.ipo.view.activity.IpoDetailsActivity;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.DateUtils;

import java.util.ArrayList;

public class IpoCalendarAdapter extends CommonQuickAdapter<IpoInfoBean> {

    private Context context;

    public IpoCalendarAdapter(Context context) {
        super(R.layout.item_new_stock_calendar,new ArrayList<>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, IpoInfoBean item) {
        // The listener captures this item, so a rebound row opens details for its current item; a
        // new listener replaces the old one on each bind.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IpoDetailsActivity.startActivity(context,item.getStockCode());
            }
        });
        helper.setText(R.id.tv_stock_name,item.getStockName());
        // The code is first put in HK symbol form and then stripped of its market suffix, so the
        // row shows the bare code.
        helper.setText(R.id.tv_stock_code, StockFormatUtils.INSTANCE.stripMarketSuffix(TradeFormatter.toMarketSymbol(MarketType.HK,item.getStockCode())));

        // Only the financing cutoff is null checked; when it is null the two financing views are
        // cleared.
        if (item.getFinancingCutofftime() != null){
            // One "yyyy-MM-dd HH:mm:ss" value is parsed twice, once for the date part and once for
            // the time part, into two separate views.
            String financingCutoffDate = DateUtils.reformatDate(item.getFinancingCutofftime(),
                    "yyyy-MM-dd HH:mm:ss", "MM-dd");
            helper.setText(R.id.tv_financing_data,financingCutoffDate);

            String financingCutoffTime = DateUtils.reformatDate(item.getFinancingCutofftime(),
                    "yyyy-MM-dd HH:mm:ss", "HH:mm");
            helper.setText(R.id.tv_financing_time,financingCutoffTime);

        } else {
            helper.setText(R.id.tv_financing_data,"");
            helper.setText(R.id.tv_financing_time,"");
        }
        // The cash cutoff is reformatted without a null check, so what a missing value shows
        // depends on DateUtils.reformatDate.
        String cutoffDate = DateUtils.reformatDate(item.getCutofftime(),
                "yyyy-MM-dd HH:mm:ss", "MM-dd");
        helper.setText(R.id.tv_cash_data,cutoffDate);

        String cutoffTime = DateUtils.reformatDate(item.getCutofftime(),
                "yyyy-MM-dd HH:mm:ss", "HH:mm");
        helper.setText(R.id.tv_cash_time,cutoffTime);

        // The deposit date has no time part, so it is parsed with a date-only pattern; it fills
        // tv_ballot_time.
        String depositDate = DateUtils.reformatDate(item.getDepositDate(),
                "yyyy-MM-dd", "MM-dd");
        helper.setText(R.id.tv_ballot_time,depositDate);

    }
}
