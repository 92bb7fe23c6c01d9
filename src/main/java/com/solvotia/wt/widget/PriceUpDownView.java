/*
 * A price label whose tap cycles a sort order through three states, and a right-side icon that
 * shows each state. The state is held in the integer order: 1 on creation and after resetOrder,
 * then 2, then 0, then back to 1 on each tap. After each tap the new value goes to the listener
 * registered through setCallback, and isAscending reports the value 0. setPrice changes only the
 * label text.
 */
package com.solvotia.wt.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotia.wt.R;

public class PriceUpDownView extends LinearLayout implements View.OnClickListener {

    /**
     * Holds one of the three values 0, 1 or 2. It starts at 1, the same state resetOrder restores.
     */
    private int order = 1;
    private OrderChangeListener listener;
    private TextView priceView;

    public interface OrderChangeListener {
        void onOrderChanged(int order);
    }

    public PriceUpDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceUpDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The inflated layout must contain a TextView with id price_id, since the click handler and
     * every icon change go through it.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.views_price_up_down, this);
        priceView = findViewById(R.id.price_id);
        priceView.setOnClickListener(this);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_no_order);
        // setCompoundDrawables uses the bounds as given, so each icon is first sized to its own
        // minimum width and height, or it would not be drawn at its size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        priceView.setCompoundDrawables(null, null, drawable, null);
        priceView.setCompoundDrawablePadding(8);
    }

    public void setPrice(String price) {
        priceView.setText(price);
    }

    public boolean isAscending() {
        return order == 0;
    }

    /**
     * Restores state 1 and its icon without calling the listener, so a caller can reset the order
     * without getting a change callback.
     */
    public void resetOrder() {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_no_order);
        order = 1;
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        priceView.setCompoundDrawables(null, null, drawable, null);
        priceView.setCompoundDrawablePadding(8);
    }

    @Override
    public void onClick(View v) {
        // The view registers itself only on the price label, so this check lets just that label
        // change the order.
        if (v.getId() == R.id.price_id) {
            Drawable drawable = null;
            // Each tap moves the state one step: 0 becomes 1, 1 becomes 2 and 2 becomes 0. The new
            // icon is picked from the state being left.
            switch (order) {
                case 0: //ascending
                    drawable = getResources().getDrawable(R.drawable.ic_no_order);
                    order = 1;
                    break;
                case 1: //no order
                    drawable = getResources().getDrawable(R.drawable.ic_high_to_low);
                    order = 2;
                    break;
                case 2: //descending
                    drawable = getResources().getDrawable(R.drawable.ic_low_to_high);
                    order = 0;
                    break;
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            priceView.setCompoundDrawables(null, null, drawable, null);
            priceView.setCompoundDrawablePadding(8);
            // The listener gets the new value. For example, a tap in state 1 reports 2.
            listener.onOrderChanged(order);
        }
    }

    /**
     * Reports only later taps and does not replay the current order.
     */
    public void setCallback(OrderChangeListener listener) {
        this.listener = listener;
    }
}
