/*
 * Binds each stock position into one row of item_trade_position, starting from an empty list;
 * every value passes through NumberUtils.toText before display.
 */
package com.solvotia.wt.position.adapter;

import android.app.Activity;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;

/**
 * Rows of the stock positions of one trade page: name and code, quantity (available), market
 * value and profit with its ratio. The columns are the same for every trade type.
 */
public class PositionAdapter extends CommonQuickAdapter<AssetBean.PositionsBean> {
    public PositionAdapter(Activity activity, int tradeType) {
        super(R.layout.item_trade_position, new ArrayList<AssetBean.PositionsBean>());
    }

    @Override
    protected void convert(BaseViewHolder holder, AssetBean.PositionsBean item) {
        holder.setText(R.id.tvPositionName, NumberUtils.toText(item.getStock_name()));
        holder.setText(R.id.tvPositionCode, NumberUtils.toText(item.getStock_code()));
        // Quantity shows as current/available. Example: 1000 held with 600 available gives
        // "1000/600".
        holder.setText(R.id.tvPositionAmount, NumberUtils.toText(item.getCurrent_amount())
                + "/" + NumberUtils.toText(item.getEnable_amount()));
        holder.setText(R.id.tvPositionValue, NumberUtils.toText(item.getMarket_value()));
        // The profit amount and its ratio share one view, separated by a space. Example: amount
        // 120.5 and ratio 3.2 give "120.5 3.2".
        holder.setText(R.id.tvPositionIncome, NumberUtils.toText(item.getIncome_balance())
                + " " + NumberUtils.toText(item.getIncome_balance_percent()));
    }
}
