/*
 * Order list callbacks, with no WaitingView base: count changes per trade tab and business flag, a
 * loaded page with lastEntrustTime, no more orders, an error, or an empty list.
 */
package com.solvotia.wt.mine.view;

import com.solvotia.wt.main.bean.Order;

import java.util.List;

public interface OrderView {
    void onOrderCountChanged(int tradeTabCount,int businessFlag);

    void onNoMoreOrders();

    void onOrderError();

    void onOrderListLoaded(String lastEntrustTime,List<Order> orders);

    void onOrderEmpty();
}
