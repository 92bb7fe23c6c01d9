/*
 * Fills each row of item_ipo_newest_table with an entry's stock, status and date as plain text,
 * with no formatting. The list starts empty and is filled later through the CommonQuickAdapter
 * base.
 */
package com.solvotia.wt.ipo.view.adapter;

import com.solvotia.wt.R;
import com.solvotia.wt.ipo.model.bean.IpoNewestTableBean;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class IpoNewestTableAdapter extends CommonQuickAdapter<IpoNewestTableBean.ListBean> {

    public IpoNewestTableAdapter() {
        super(R.layout.item_ipo_newest_table, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, IpoNewestTableBean.ListBean item) {
        helper.setText(R.id.tv_item_table_company_name, item.getStock());
        helper.setText(R.id.tv_item_table_status, item.getStatus());
        helper.setText(R.id.tv_item_table_date, item.getDate());
    }
}
