/*
 * Binds order rows and keeps at most one row's action bar open, tracked by expandedPosition. A tap
 * goes through toggle, which rebinds the old and new rows and asks the paired adapter to collapse.
 * Which buttons show is decided at each bind from otherOrders and tradeDark. Every button hands
 * its order to the OrderActionListener. Loading data through setOrders or setNewData clears the
 * open row, so an old index never opens a row of the new list.
 */
package com.solvotia.wt.position.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.Order;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists today's orders. A tap on a row opens its action bar (cancel, modify, details) and closes
 * the one open in this list or in the paired list; the "other" list (finished, cancelled or
 * failed orders) offers details only, and grey-market orders cannot be modified.
 */
public class OrderAdapter extends CommonQuickAdapter<Order> {

    /**
     * Row actions. The listeners in the code answer under two sets of names, so each action
     * method hands on to its other name by default.
     */
    public interface OrderActionListener {
        /**
         * Delegates to confirmCancel, so a listener that overrides only confirmCancel still gets
         * the tap; one that overrides neither gets a no-op.
         */
        default void onCancelOrder(Order order) {
            confirmCancel(order);
        }

        /**
         * Same chain for modify: onEditOrder falls through to onModifyOrder.
         */
        default void onEditOrder(Order order) {
            onModifyOrder(order);
        }

        /**
         * Same chain for details: onDetailOrder falls through to showOrderDetails.
         */
        default void onDetailOrder(Order order) {
            showOrderDetails(order);
        }

        /**
         * Each chain ends in an empty default, so an action the listener does not implement does
         * nothing rather than fail.
         */
        default void confirmCancel(Order order) {
        }

        default void onModifyOrder(Order order) {
        }

        default void showOrderDetails(Order order) {
        }
    }

    /**
     * Called directly by every button tap, so it must not be null when a button is pressed.
     */
    private final OrderActionListener listener;
    /**
     * True for the finished, cancelled or failed list: cancel and modify are hidden, leaving
     * details only. It is fixed at construction.
     */
    private final boolean otherOrders;
    /**
     * Optional. When this list opens a row, it collapses the paired list. Link both adapters to
     * each other so the at-most-one-open rule holds in both directions.
     */
    private OrderAdapter pairedAdapter;
    private boolean tradeDark = false;
    private boolean useEmpty = true;
    /**
     * Adapter position of the row whose bar is shown, or NO_POSITION when no row is open.
     */
    private int expandedPosition = RecyclerView.NO_POSITION;

    public OrderAdapter(OrderActionListener listener) {
        this(listener, false);
    }

    public OrderAdapter(OrderActionListener listener, boolean otherOrders) {
        super(R.layout.item_trade_order, new ArrayList<Order>());
        this.listener = listener;
        this.otherOrders = otherOrders;
    }

    /**
     * Runs again on every notifyItemChanged, so the visibility lines below are what toggle and
     * collapse rely on to open or close a row.
     */
    @Override
    protected void convert(final BaseViewHolder holder, final Order order) {
        holder.setText(R.id.tvOrderStockName, NumberUtils.toText(order.getStock_name()));
        String bs = NumberUtils.toText(order.getEntrust_bs());
        // Codes "1" and "2" become the localized buy and sell labels; any other code is shown as
        // its raw text.
        if ("1".equals(bs)) {
            bs = mContext.getString(R.string.entrust_bs_buy_2);
        } else if ("2".equals(bs)) {
            bs = mContext.getString(R.string.entrust_bs_sell_2);
        }
        holder.setText(R.id.tvOrderBs, bs);
        holder.setText(R.id.tvOrderPrice, NumberUtils.toText(String.valueOf(order.getEntrust_price())));
        holder.setText(R.id.tvOrderAmount, NumberUtils.toText(String.valueOf(order.getEntrust_amount())));
        holder.setText(R.id.tvOrderStatus, NumberUtils.toText(order.getStatus_name()));

        final int position = holder.getAdapterPosition();
        // In this library setGone shows the view when the flag is true, so only the expanded row
        // shows its bar.
        holder.setGone(R.id.llOrderActions, position == expandedPosition);
        holder.setGone(R.id.tvOrderCancel, !otherOrders);
        // Example: otherOrders false and tradeDark true shows cancel but hides modify.
        holder.setGone(R.id.tvOrderModify, !otherOrders && !tradeDark);

        // Listeners are reset on every bind. The row listener reads the position at tap time
        // instead of using the bound position, because the row may have moved since it was bound.
        holder.getView(R.id.llOrderRow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(holder.getAdapterPosition());
            }
        });
        holder.getView(R.id.tvOrderCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelOrder(order);
            }
        });
        holder.getView(R.id.tvOrderModify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditOrder(order);
            }
        });
        holder.getView(R.id.tvOrderDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDetailOrder(order);
            }
        });
    }

    /**
     * Example: row 3 open, tap row 5: rows 3 and 5 rebind, 5 opens and the paired list collapses.
     * Tapping row 5 again closes it, and only row 5 rebinds.
     */
    private void toggle(int position) {
        int previous = expandedPosition;
        expandedPosition = previous == position ? RecyclerView.NO_POSITION : position;
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous);
        }
        if (expandedPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(expandedPosition);
            // The paired list collapses only when a row opens here; closing a row leaves the other
            // list as it is.
            if (pairedAdapter != null) {
                pairedAdapter.collapse();
            }
        }
    }

    /**
     * Does nothing when no row is open, so collapsing an already closed list triggers no refresh.
     */
    private void collapse() {
        if (expandedPosition != RecyclerView.NO_POSITION) {
            int previous = expandedPosition;
            expandedPosition = RecyclerView.NO_POSITION;
            notifyItemChanged(previous);
        }
    }

    /**
     * Shows the given orders in place of the current ones; with the empty view in use, an empty
     * list shows it.
     */
    public void setOrders(List<Order> orders) {
        expandedPosition = RecyclerView.NO_POSITION;
        setNewData(orders);
        // The empty view is built only when it is enabled, the new list is empty, and the adapter
        // is attached to a RecyclerView, whose context the view needs. A new TextView is created
        // on every such call.
        if (useEmpty && getData().isEmpty() && getRecyclerView() != null) {
            TextView empty = new TextView(getRecyclerView().getContext());
            empty.setText(R.string.order_list_empty);
            setEmptyView(empty);
        }
    }

    @Override
    public void setNewData(List<Order> data) {
        expandedPosition = RecyclerView.NO_POSITION;
        super.setNewData(data);
    }

    public void setPairedAdapter(OrderAdapter pairedAdapter) {
        this.pairedAdapter = pairedAdapter;
    }

    /**
     * Read only while binding; rows already on screen keep their modify button until they are
     * rebound.
     */
    public void setTradeDark(boolean tradeDark) {
        this.tradeDark = tradeDark;
    }

    /**
     * Checked only in setOrders; turning it off does not remove an empty view that was already
     * set.
     */
    public void setUseEmpty(boolean useEmpty) {
        this.useEmpty = useEmpty;
    }
}
