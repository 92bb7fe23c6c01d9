/*
 * Presents a full-screen panel placed at the right that lists CurrencyPopupBean entries with
 * dividers and reports the tapped entry through a CurrencyPopup.OnSelectListener. It follows the
 * same order as the order-type panel: layout in the constructor, views and window setup in
 * initViews, and a listener that can be attached later because clicks read the field at click
 * time. The adapter field is public, so callers can reach the list's adapter after construction.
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
import com.solvotia.wt.main.DividerItemDecoration;
import com.solvotia.wt.main.view.widget.CurrencyPopup;
import com.solvotia.wt.position.adapter.CurrencyPopupAdapter;
import com.solvotia.wt.trade.model.bean.CurrencyPopupBean;

import java.util.List;

public class RightTypeDialog extends Dialog {
    RecyclerView recyclerView;
  /**
   * Public so code holding the dialog can work with the list's adapter, for example to change its
   * data after construction.
   */
  public   CurrencyPopupAdapter adapter;
    List<CurrencyPopupBean> popupItems;
    private CurrencyPopup.OnSelectListener listener;

    public RightTypeDialog(Context context, List<CurrencyPopupBean> popupItems) {
        super(context, R.style.sild_dialog_style);
        this.popupItems = popupItems;
        setContentView(R.layout.dialog_slid_right_type);
        initViews();
    }

    private void initViews() {


        findViewById(R.id.view_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.slid_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CurrencyPopupAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setNewData(popupItems);
        // Divider lines use the common divide-line colour with insets of 10 at both ends and a
        // spacing of 0.2. No divider is drawn after the last row.
        DividerItemDecoration.DividerBuilder dividerBuilder = new DividerItemDecoration.DividerBuilder();
        dividerBuilder.setDividerColor(R.color.common_divide_line);
        dividerBuilder.setHideLastDivider(true);
        dividerBuilder.setInsetStart(10.0f);
        dividerBuilder.setInsetEnd(10.0f);
        dividerBuilder.setSpacing(0.2f);
        recyclerView.addItemDecoration(dividerBuilder.build());
        // Picking a row closes the panel first. Then, if a listener is set, it passes the bean at
        // that position in the adapter's data.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                RightTypeDialog.this.dismiss();
                if (listener != null) {
                    listener.onSelect((CurrencyPopupBean) adapter.getData().get(position));
                }
            }
        });



        // Besides the view_dismiss area, outside taps and the back key can also close the panel.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Right gravity with full width and height makes the panel fill the screen, matching the
        // order-type panel.
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.RIGHT);
            window.setWindowAnimations(R.style.slid_dialog_anim);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        }

    }

    public void setListener(CurrencyPopup.OnSelectListener listener) {
        this.listener = listener;
    }

}
