/*
 * Lists completed historical entrusts: each row's TradeCompletedItem binds itself from the entrust
 * and the current mode. Tapping a row first verifies the trade token through TradeLoginManager
 * and, once that reports ready, opens OrderDetailsActivity with the entrust number, its
 * current-day flag and the mode. Call setMode before rows bind, or they bind with a null mode.
 */
package com.solvotia.wt.position.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.HisEntrust;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.solvotia.wt.main.view.widget.TradeCompletedItem;
import com.solvotia.wt.trade.view.activity.OrderDetailsActivity;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class TradeCompletedAdapter extends CommonQuickAdapter<HisEntrust> {

    /**
     * Null until setMode is called; it is read when each row binds and again when a click's ready
     * callback fires.
     */
    private String mode;
    /**
     * Starts with an empty list; the context argument is not stored.
     */
    public TradeCompletedAdapter(Context context) {
        super(R.layout.item_trade_completed, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, final HisEntrust entrust) {

        TradeCompletedItem item = helper.getView(R.id.finalOrderItem);
        item.bindHisEntrust(entrust,mode);
        TextView tvStockName = item.findViewById(R.id.tvStockName);
        TextView tvStockCode = item.findViewById(R.id.tvStockCode);
        String stockCode = tvStockCode.getText().toString();
        String stockName = tvStockName.getText().toString();
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen opens only from onReady, so it waits until token verification
                // reports ready.
                TradeLoginManager.create(v.getContext()).verifyTradeToken(new ReadyListener() {

                    @Override
                    public void onReady() {
                        OrderDetailsActivity.startActivity(v.getContext(), entrust.getEntrust_no(),
                                entrust.isCurr_day(), mode);
                    }
                }, false);
            }
        });
    }

    /**
     *
     * @param mode 主页面标记
     */

    public void setMode(String mode) {
        // Existing rows are not rebound here; the new mode shows on each row's next bind, while
        // clicks read the field when they happen.
        this.mode = mode;
    }
}
