/*
 * Binds completed orders to list rows through a compound item view that is given the order and the
 * current market. A tap on a row first confirms the trade login and only then opens the order
 * details screen. setMarket must be called before rows bind for the market to reach both the item
 * view and the details screen.
 */
package com.solvotia.wt.position.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.Order;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.solvotia.wt.main.view.widget.TradeCompletedItem;
import com.solvotia.wt.trade.view.activity.OrderDetailsActivity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeCompletedAdapter2 extends CommonQuickAdapter<Order> {
    /**
     * Passed to every bound row and to the details screen; null until setMarket is called.
     */
    private String market;

    public TradeCompletedAdapter2(Context context) {
        super(R.layout.item_trade_completed, new ArrayList<Order>());
    }

    @Override
    protected void convert(BaseViewHolder holder, final Order order) {
        // The divider is hidden on the first row only, so the list does not start with a line.
        if (holder.getAdapterPosition() == 0) {
            holder.setGone(R.id.vDivider, false);
        } else {
            holder.setVisible(R.id.vDivider, true);
        }
        TradeCompletedItem finalOrderItem = holder.getView(R.id.finalOrderItem);
        finalOrderItem.bindOrder(order, market);



        TextView orderNoTv = finalOrderItem.findViewById(R.id.entrust_no_tv);
        String stockNoStr = orderNoTv.getText().toString();
        String marketSymbol = NumberUtils.toSafeString(order.getStock_code());
        if (order.getExchange_type().equals("P")) {
            marketSymbol = TradeFormatter.toMarketSymbol(MarketType.US, marketSymbol);
        } else if (order.getExchange_type().equals("K")) {
            marketSymbol = TradeFormatter.toMarketSymbol(MarketType.HK, marketSymbol);
        }

        // The order details screen opens only after the trade token check reports ready, with the
        // entrust number, the current-day flag and the market.
        finalOrderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                TradeLoginManager.create(v.getContext()).verifyTradeToken(new ReadyListener() {
                    @Override
                    public void onReady() {
                        OrderDetailsActivity.startActivity(v.getContext(), order.getEntrust_no(), order.isCurr_day(), market);
                    }
                }, false);
            }
        });

    }

    public void setMarket(String market) {
        this.market = market;
    }

    /**
     * Shows the given orders in place of the current ones.
     */
    public void setOrders(List<Order> orders) {
        setNewData(orders);
    }
}
