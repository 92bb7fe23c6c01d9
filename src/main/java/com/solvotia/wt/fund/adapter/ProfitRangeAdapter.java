/*
 * Binds profit-range options to a selection list, showing each option's name and a tick mark when
 * the option is selected.
 */
package com.solvotia.wt.fund.adapter;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.ProfitRangePopupBean;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class ProfitRangeAdapter extends CommonQuickAdapter<ProfitRangePopupBean>{


    public ProfitRangeAdapter() {
        super(R.layout.item_profit_range_select,new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, ProfitRangePopupBean item) {
        // When the option is not selected, setVisible(false) hides the tick but keeps its space,
        // so names stay aligned.
        helper.setVisible(R.id.iv_select,item.isSelect);
        helper.setText(R.id.tv_name,item.name);
    }
}
