/*
 * Binds recent search strings and registers the delete icon as a child click target, so the
 * adapter's item child click listener receives taps on it.
 */
package com.solvotia.wt.quotation.view.adapter;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class SearchLatelyAdapter extends CommonQuickAdapter<String> {

    public SearchLatelyAdapter() {
        super(R.layout.item_search_lately, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.ivDelete);
        helper.setText(R.id.tv_search_name, item);
    }
}
