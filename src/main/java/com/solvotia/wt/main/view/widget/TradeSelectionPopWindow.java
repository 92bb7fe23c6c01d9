/*
 * Shows a full-width drop-down list of strings under an anchor view and reports which one the user
 * picks. Callers fill a TradeSelectionBuilder, call build and then showDropDown. The constructor
 * inflates the list layout, hands the items to a TransactionSelectionAdapter and wires clicks so
 * that a new choice updates the adapter's selected position, calls the ItemSelectListener and
 * closes the popup. Any close, including a tap outside, then goes through the optional
 * DismissListener.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.quotation.view.adapter.TransactionSelectionAdapter;
import com.garrevio.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeSelectionPopWindow extends PopupWindow {
    private TransactionSelectionAdapter adapter;
    private Context context;
    /**
     * Raw offset values from the builder, kept so showDropDown can convert them each time it is
     * called.
     */
    private int xOffset;
    private int yOffset;
    private View anchorView;


    public TradeSelectionPopWindow(Context context, List<String> items, ItemSelectListener itemListener,
                                   DismissListener dismissListener, View anchorView, int xOffset, int yOffset) {
        // The super constructor receives the anchor and offsets in its content-view, width and
        // height slots. setContentView, setWidth and setHeight below replace all three.
        super(anchorView, xOffset, yOffset);
        this.context = context;
        this.anchorView = anchorView;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_trans_by_trade_selection_pop_windows, null);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        ColorDrawable dw = new ColorDrawable();
        setBackgroundDrawable(dw);
        // Being focusable and outside-touchable lets a tap outside the list or the back key close
        // the popup. That close then runs the OnDismissListener set below.
        setFocusable(true);
        setOutsideTouchable(true);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The dismiss callback is optional and is skipped when the builder never set one.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        RecyclerView listPop = (RecyclerView) com.garrevio.common.utils.ViewUtils.findView(layout, R.id.listPop);
        listPop.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TransactionSelectionAdapter();
        listPop.setAdapter(adapter);
        adapter.setNewData(items);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row that is already selected does nothing: there is no callback and
                // the popup stays open.
                if (TradeSelectionPopWindow.this.adapter.getSelectedPosition() == position) {
                    return;
                }
                TradeSelectionPopWindow.this.adapter.setSelectedPosition(position);
                // Passes both the index and the string at that index in the adapter's data.
                // itemListener is called without a null check, so the builder needs one set.
                itemListener.onItemSelected(position, TradeSelectionPopWindow.this.adapter.getData().get(position));
                TradeSelectionPopWindow.this.dismiss();
            }


        });
    }

    public void showDropDown() {
        // Both offsets go through DensityUtils.dp2px with this popup's context before being used
        // as the drop-down offsets from the anchor.
        showAsDropDown(anchorView, DensityUtils.dp2px(context, xOffset), DensityUtils.dp2px(context,yOffset));
    }



    /**
     * Collects the popup's arguments through chained setters. Unset values default to an empty
     * item list, zero offsets and null listeners. build creates a new popup from the current
     * values on each call.
     */
    public static class TradeSelectionBuilder {

        private List<String> items = new ArrayList<>();
        private ItemSelectListener itemListener;
        private Context context;
        private View anchorView;
        private int xOffset = 0;
        private int yOffset = 0;
        private DismissListener dismissListener;


        public TradeSelectionBuilder(Context context) {
            this.context=context;
        }

        public TradeSelectionPopWindow build(){
            return  new TradeSelectionPopWindow(context,items,itemListener,dismissListener,anchorView,xOffset,yOffset);
        }

        public TradeSelectionBuilder anchorView(View anchorView){
            this.anchorView=anchorView;
            return this;
        }

        public TradeSelectionBuilder xOffset(int xOffset){
            this.xOffset=xOffset;
            return this;
        }

        public TradeSelectionBuilder yOffset(int yOffset){
            this.yOffset=yOffset;
            return this;
        }

        public TradeSelectionBuilder itemListener(ItemSelectListener itemListener) {
            this.itemListener = itemListener;
            return this;
        }

        public TradeSelectionBuilder dismissListener( DismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public TradeSelectionBuilder items(List<String> items){
            this.items=items;
            return this;
        }
    }





    public interface ItemSelectListener {
        void onItemSelected(int selectedPos,String selectedItemText);
    }

    public interface DismissListener {
         void onDismiss();
    }
}
