package com.solvotia.wt.main.view.widget;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FundPublicPositionDetail;
import com.solvotia.wt.fund.adapter.FundDividendTypeAdapter;
import com.solvotia.wt.main.DividerItemDecoration;
import com.garrevio.common.ui.BaseDialogFragment;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

/**
 * Bottom-sheet style list dialog for choosing a dividend type. The caller sets the list and the
 * listener before it is shown. Picking a row reports the item and then calls dismiss().
 */
public class DialogFundPublicDividendType extends BaseDialogFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private List<FundPublicPositionDetail.ItemsBean> dividendTypes;
    private FundDividendTypeAdapter adapter;
    DialogFundPublicDividendType.DividendTypeSelectListener selectListener;

    /**
     * Does nothing while no list has been set. Decorations and the adapter are attached only once
     * per list view, so a repeat call does not stack dividers. The click handler and the data are
     * applied again on every call.
     */
    private void setupRecyclerView() {
        if (dividendTypes == null) {
            return;
        }
        // Any exception while wiring the list is reported to Bugly and swallowed, so the dialog
        // still opens, possibly with an empty list.
        try {
            if (recyclerView.getAdapter() == null) {
                adapter = new FundDividendTypeAdapter();
                // 设置适配器
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                DividerItemDecoration.DividerBuilder dividerBuilder = new DividerItemDecoration.DividerBuilder();
                dividerBuilder.setDividerColor(R.color.ui_divider_primary);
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
                    // The row at the clicked position is cast to the bean type. The adapter must
                    // only ever hold ItemsBean values.
                    FundPublicPositionDetail.ItemsBean bean = (FundPublicPositionDetail.ItemsBean) adapter.getItem(position);
                    if (null != selectListener) {
                        selectListener.onItemSelected(bean);
                    }
                    // dismiss() runs even when no listener is set, so a click always ends the
                    // selection.
                    dismiss();
                }
                @Override
                public void onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

                }

            });
            // The caller's list is passed by reference. Changes made to it later are not reflected
            // until this runs again.
            adapter.setNewData(dividendTypes);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fund_public_dividend_type;
    }

    public void setSelectListener(DialogFundPublicDividendType.DividendTypeSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setDividendTypes(List<FundPublicPositionDetail.ItemsBean> dividendTypes) {
        this.dividendTypes = dividendTypes;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width is 85% of the display width, for example 1080 px wide gives 918 px. The height
        // wraps the content. This is skipped when getDialog() returns null.
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout((int) (0.85 * dm.widthPixels), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The list is wired from initData, so setDividendTypes must be called before this point
        // for anything to show.
        setupRecyclerView();
    }

    public interface DividendTypeSelectListener {
        void onItemSelected(FundPublicPositionDetail.ItemsBean data);
    }
}
