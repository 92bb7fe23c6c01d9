/*
 * Fills a popup list of order types: each row shows a selection tick for the selected bean, its
 * numeric id as the index text, its order type name, and a leading icon picked from that id.
 */
package com.solvotia.wt.position.adapter;

import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.solvotia.wt.trade.model.bean.CurrencyOrderTypeBean;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class CurrOrderTypeAdapter extends CommonQuickAdapter<CurrencyOrderTypeBean> {
    public CurrOrderTypeAdapter() {
        super(R.layout.item_curr_order_type_popup, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrencyOrderTypeBean item) {
        helper.setVisible(R.id.iv_select, item.isSelect());
        // Concatenating with "" turns the int id into a string, so the CharSequence overload of
        // setText is used rather than the one that reads an int as a string resource id.
        helper.setText(R.id.tv_order_type_index, "" + item.getId());
        helper.setText(R.id.tv_order_type_name, item.getOrderType());
        TextView textView = helper.getView(R.id.tv_order_type_name);
        int positions = item.getId();
        // Id 1 gets the xj icon, id 2 the sj icon, and any other id the sjxj icon; the zeros clear
        // the top, right and bottom drawables.
        switch (positions){
            case 1:
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_trade_order_type_xj, 0, 0, 0);
                break;
            case 2:
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_trade_order_type_sj, 0, 0, 0);
                break;
            default:
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_trade_order_type_sjxj, 0, 0, 0);
                break;
        }
    }
}
