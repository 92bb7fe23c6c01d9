/*
 * Shows a list of currency fund entries in a dialog and reports the row the user taps. The caller
 * passes the list with setCurrencies and a listener with setSelectListener before initData runs,
 * because initData is the only place that calls setupRecyclerView. A row click casts the adapter
 * item, hands it to the listener if one is set, and then dismisses the dialog. onStart sets the
 * window to 85% of the display width, with a height that wraps the list.
 */
package com.solvotia.wt.main.view.widget;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solvotia.wt.R;
import com.solvotia.wt.fund.adapter.FundPayCurrencyAdapter;
import com.solvotia.wt.main.DividerItemDecoration;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.garrevio.common.ui.BaseDialogFragment;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class DialogFundPublicPayCurrency extends BaseDialogFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Null until setCurrencies is called. setupRecyclerView does no work while it is null, so the
     * list stays empty.
     */
    private List<AssetBean.CurrencyFundInfosBean> currencies;
    private FundPayCurrencyAdapter adapter;
    /**
     * Package-private and optional. A null listener still lets a row click dismiss the dialog.
     */
    DialogFundPublicPayCurrency.PayCurrencySelectListener selectListener;

    /**
     * Returns early until setCurrencies has supplied a list. The adapter, layout manager and
     * divider are created once per list view. The click handler and the data are reapplied on
     * each call.
     */
    private void setupRecyclerView() {
        if (currencies == null) {
            return;
        }
        try {
            // Checks the view, not the adapter field, so a second call on the same view reuses the
            // adapter from the first call and adds no second divider.
            if (recyclerView.getAdapter() == null) {
                adapter = new FundPayCurrencyAdapter();
                // 设置适配器
                recyclerView.setAdapter(adapter);
                // LinearLayoutManager lays the rows out in one vertical column by default.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                DividerItemDecoration.DividerBuilder dividerBuilder = new DividerItemDecoration.DividerBuilder();
                dividerBuilder.setDividerColor(R.color.ui_divider_primary);
                // No divider is drawn below the final row, and an inset start of 0 starts each
                // divider at the edge of the row.
                dividerBuilder.setHideLastDivider(true);
                dividerBuilder.setInsetStart(0f);
                recyclerView.addItemDecoration(dividerBuilder.build());
            }

            // 设置条目点击的监听
            recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.SimpleClickListener() {
                @Override
                public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

                }
                @Override
                public void onItemChildLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

                }
                @Override
                public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                    // getItem returns an Object from the base adapter. The cast holds because this
                    // adapter is only fed the currencies list by setNewData below.
                    AssetBean.CurrencyFundInfosBean bean = (AssetBean.CurrencyFundInfosBean) adapter.getItem(position);
                    if (null != selectListener) {
                        selectListener.onCurrencySelected(bean);
                    }
                    // dismiss() comes after the callback, so the listener runs while the dialog is
                    // still showing.
                    dismiss();
                }
                @Override
                public void onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

                }

            });
            // Runs on every call and replaces the rows with the current list.
            adapter.setNewData(currencies);
        } catch (Exception e) {
            // Any exception in this block, such as an unbound view, is reported to Bugly and
            // swallowed. The dialog then stays open and may show no rows.
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fund_public_pay_currency;
    }

    public void setSelectListener(DialogFundPublicPayCurrency.PayCurrencySelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Must be called before initData runs. A later call only stores the list and does not refresh
     * rows already shown.
     */
    public void setCurrencies(List<AssetBean.CurrencyFundInfosBean> currencies) {
        this.currencies = currencies;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is 85% of the display width, truncated to an int: 720 px gives 612 px.
            dialog.getWindow().setLayout((int) (0.85 * dm.widthPixels), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The list is attached here, after the base class has finished its own initData.
        setupRecyclerView();
    }

    /**
     * Implemented by the caller. It gets the tapped item once per row click, just before the
     * dialog dismisses.
     */
    public interface PayCurrencySelectListener {
        void onCurrencySelected(AssetBean.CurrencyFundInfosBean data);
    }
}
