/*
 * Shows a sectioned list of country dialing codes in a RecyclerView. Rows the section adapter
 * treats as headers are drawn with the group layout by convertHead, and all other rows are drawn
 * with the item layout by convert. The list starts empty and is filled later through the adapter's
 * data methods.
 */
package com.solvotia.wt.mine.view.adapter;

import com.solvotia.wt.R;
import com.solvotia.wt.mine.model.bean.CountryCodeBean;

import java.util.ArrayList;

/**
 * @desc 国际区号的适配器
 */
public class CountryCodeAdapter extends com.chad.library.adapter.base.BaseSectionQuickAdapter<CountryCodeBean, com.chad.library.adapter.base.BaseViewHolder> {

    public CountryCodeAdapter() {
        super(R.layout.item_international_code, R.layout.item_international_group, new ArrayList<>());
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, CountryCodeBean bean) {
        helper.setText(R.id.tv_code_name, bean.getCountry());
        helper.setText(R.id.tv_code, bean.getCode());
    }

    @Override
    protected void convertHead(com.chad.library.adapter.base.BaseViewHolder helper, CountryCodeBean item) {
        // A header shows only the title stored in the bean's header field; country and code are
        // not shown for it.
        helper.setText(R.id.tv_group_name, item.header);
    }
}
