/*
 * Binds browse chips that show a search item's name cut to its first six characters. For example,
 * "ABCDEFGH" shows "ABCDEF", and empty or null names are set unchanged.
 */
package com.solvotia.wt.quotation.view.adapter;

import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.SearchItem;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class SearchBrowseAdapter extends CommonQuickAdapter<SearchItem> {

    public SearchBrowseAdapter() {
        super(R.layout.item_search_browse, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchItem item) {
        String name = item.getName();
        if (!TextUtils.isEmpty(name) && name.length() > 6) {
            name = name.substring(0, 6);
        }
        helper.setText(R.id.tv_search_name, name);
    }
}
