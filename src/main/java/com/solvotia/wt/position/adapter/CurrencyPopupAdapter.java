/*
 * Fills a currency picker popup: each row shows a tick when the bean is selected, the currency
 * name, and an icon looked up by TradeFormatter.getCurrencyIcon from the bean's image type.
 */
package com.solvotia.wt.position.adapter;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.solvotia.wt.trade.model.bean.CurrencyPopupBean;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class CurrencyPopupAdapter extends CommonQuickAdapter<CurrencyPopupBean> {
    public CurrencyPopupAdapter() {
        super(R.layout.item_currency_popup, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrencyPopupBean item) {
        // When not selected the tick becomes INVISIBLE, not GONE, so rows keep the same layout.
        helper.setVisible(R.id.iv_select, item.isSelect);
        helper.setText(R.id.tv_currency_name, item.moneyName);
        helper.setImageResource(R.id.image_coin,TradeFormatter.getCurrencyIcon(item.imagType));
    }
}
