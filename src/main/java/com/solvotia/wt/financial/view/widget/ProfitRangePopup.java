/*
 * Shows ProfitRangePopupBean rows in a focusable PopupWindow placed above an anchor view and
 * reports the index of the tapped row to a listener. At most one window is tracked in popupWindow:
 * showPopup closes any open window before building a new one, and a tap closes the window before
 * onSelect runs. isMoneyMode selects both a taller height resource and a larger shift to the left.
 */
package com.solvotia.wt.financial.view.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.fund.adapter.ProfitRangeAdapter;
import com.solvotia.wt.financial.model.bean.ProfitRangePopupBean;
import com.solvotia.wt.main.DividerItemDecoration;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.garrevio.common.utils.ViewUtils;

import java.util.List;

public class ProfitRangePopup {
    private PopupWindow popupWindow;

    /**
     * Runs only while the window is showing. The reference is cleared only after dismiss succeeds,
     * and any exception is printed and swallowed.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
                popupWindow = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void showPopup(Activity activity, View anchorView,
                          List<ProfitRangePopupBean> list, boolean isMoneyMode) {
        // A null activity or an empty list returns early and leaves an already open popup as it
        // is.
        if (activity == null) {
            return;
        }

        if (list == null || list.isEmpty()) {
            return;
        }

        // Closing the old window first keeps repeated calls from stacking popups.
        dismissPopup();
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_profit_range_select, null);
        RecyclerView recyclerView = (RecyclerView) ViewUtils.findView(view, R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        CommonQuickAdapter<ProfitRangePopupBean> adapter = new ProfitRangeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(list);
        DividerItemDecoration.DividerBuilder builder = new DividerItemDecoration.DividerBuilder();
        builder.setDividerColor(R.color.common_divide_line);
        builder.setHideLastDivider(true);
        builder.setInsetStart(10);
        builder.setInsetEnd(10);
        builder.setSpacing(0.2F);
        recyclerView.addItemDecoration(builder.build());
        // The listener field is read at tap time, so one set after showPopup still receives the
        // adapter position.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                dismissPopup();
                if (onSelectListener != null) {
                    onSelectListener.onSelect(position);
                }
            }
        });

        int width = activity.getResources().getDimensionPixelOffset(R.dimen.profit_range_popup_width);
        int height;
        if (isMoneyMode) {
            height = activity.getResources().getDimensionPixelOffset(R.dimen.profit_range_popup_money_height);
        } else {
            height = activity.getResources().getDimensionPixelOffset(R.dimen.profit_range_popup_height);
        }
        // The window size comes from these dimension resources and not from the inflated layout.
        // Because the window is focusable and touchable outside, a tap outside closes it.
        popupWindow = new PopupWindow(view, width, height, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        int[] location = {0, 0};
        // The y value puts the window's bottom at the anchor's top on screen. For an anchor at
        // 500,1200 and a height of 300, money mode shows the window at 420,900 and the other mode
        // at 460,900, both in pixels.
        anchorView.getLocationOnScreen(location);
        if (isMoneyMode) {
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - 80,
                    location[1] - popupWindow.getHeight());
        } else {
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - 40,
                    location[1] - popupWindow.getHeight());
        }
    }

    /**
     * Receives the zero-based position of the tapped row, after the popup has been dismissed.
     */
    public interface OnSelectListener {
        void onSelect(int position);
    }
}
