/*
 * Process-wide singleton that shows a currency list in a popup under a given view and reports the
 * tapped item to one shared listener. showCurrencyList closes any open popup, then builds a fresh
 * RecyclerView with a CurrencyPopupAdapter and inset dividers. It keeps the new PopupWindow so
 * that the next call or a selection can dismiss it.
 */
package com.solvotia.wt.main.view.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.DividerItemDecoration.DividerBuilder;
import com.solvotia.wt.position.adapter.CurrencyPopupAdapter;
import com.solvotia.wt.trade.model.bean.CurrencyPopupBean;
import com.garrevio.common.utils.ViewUtils;

import java.util.List;

public class CurrencyPopup {

    /**
     * Shared by every caller of the singleton: the last setListener call wins, and it stays set
     * across popups.
     */
    private OnSelectListener listener;

    private PopupWindow popupWindow;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that thread safe.
     */
    private static class InstanceHolder {
        private static CurrencyPopup instance = new CurrencyPopup();
    }

    public static CurrencyPopup getInstance() {
        return InstanceHolder.instance;
    }

    private CurrencyPopup() {}

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void showCurrencyList(Activity activity, View alignView, List<CurrencyPopupBean> currencyList) {
        // A null activity or a null or empty list shows nothing and leaves any open popup as it
        // is.
        if (activity == null || currencyList == null || currencyList.isEmpty()) {
            return;
        }
        dismissPopup();

        View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_currency, null);
        RecyclerView recyclerView = (RecyclerView) ViewUtils.findView(popupView, R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        CommonQuickAdapter<CurrencyPopupBean> popupAdapter = new CurrencyPopupAdapter();
        recyclerView.setAdapter(popupAdapter);
        popupAdapter.setNewData(currencyList);
        DividerBuilder builder = new DividerBuilder();
        builder.setDividerColor(R.color.common_divide_line);
        builder.setHideLastDivider(true);
        builder.setInsetStart(10f);
        builder.setInsetEnd(10f);
        builder.setSpacing(.2f);
        recyclerView.addItemDecoration(builder.build());
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int i) {
                dismissPopup();
                // The popup closes first, then the item at the tapped position is passed on. With
                // no listener, a tap only closes the popup.
                if (listener != null) {
                    listener.onSelect((CurrencyPopupBean) quickAdapter.getData().get(i));
                }
            }
        });

        // Focusable, so the back key and outside taps close it. The offsets -15 and -12 are raw
        // pixels that shift the popup left and up from the view's bottom-left corner.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(alignView, -15, -12);
    }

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

    public interface OnSelectListener {
        void onSelect(CurrencyPopupBean currencyItem);
    }
}
