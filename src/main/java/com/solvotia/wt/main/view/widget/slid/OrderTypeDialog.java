/*
 * Presents a full-screen panel placed at the right that lists order types through a
 * CurrOrderTypeAdapter and hands the user's choice back to an OrderTypeListener. The constructor
 * sets the layout and builds everything in initViews. setListener can be called afterwards,
 * because each click handler reads the listener field at the moment it fires. The view_dismiss
 * area closes the panel, the description row asks the listener to explain order types, and picking
 * a row closes the panel before reporting the chosen bean.
 */
package com.solvotia.wt.main.view.widget.slid;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.solvotia.wt.position.adapter.CurrOrderTypeAdapter;
import com.solvotia.wt.trade.model.bean.CurrencyOrderTypeBean;

import java.util.List;

public class OrderTypeDialog extends Dialog {
    RecyclerView recyclerView;
    List<CurrencyOrderTypeBean> orderTypes;
    private OrderTypeListener listener;

    public OrderTypeDialog(Context context, List<CurrencyOrderTypeBean> orderTypes) {
        super(context, R.style.sild_dialog_style);
        this.orderTypes = orderTypes;
        setContentView(R.layout.dialog_slid_order_type_type);
        initViews();
    }

    private void initViews() {


        findViewById(R.id.view_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_order_type_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap on the description row is ignored.
                if (listener != null) {
                    listener.onDescriptionClick();
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.slid_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CommonQuickAdapter<CurrencyOrderTypeBean> adapter = new CurrOrderTypeAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setNewData(orderTypes);
        // Row clicks come from an item-touch listener on the RecyclerView. The adapter passed in
        // is the one bound to the list, so position indexes into its current data.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Dismisses first and then reports the bean, cast back to CurrencyOrderTypeBean.
                // The panel closes even when no listener is set.
                OrderTypeDialog.this.dismiss();
                if (listener != null) {
                    listener.onOrderTypeSelected((CurrencyOrderTypeBean) adapter.getData().get(position));
                }
            }
        });



        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Right gravity with full width and height makes the panel fill the screen. The sizes are
        // written into the window's current attributes object.
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.RIGHT);
            window.setWindowAnimations(R.style.slid_dialog_anim);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
    }

    public interface OrderTypeListener {
        /**
         * 点击订单类型描述
         */
        void onDescriptionClick();

        /**
         * 选中订单类型
         */
        void onOrderTypeSelected(CurrencyOrderTypeBean orderType);
    }

    public void setListener(OrderTypeListener listener) {
        this.listener = listener;
    }

}
