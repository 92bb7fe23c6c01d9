/*
 * Lists holding-revenue rows for one position in a paged single list. newInstance stores a fund id
 * and a balance id as arguments, and initLayout reads the balance id back. Both the first load and
 * each next page ask the presenter for the current page of that balance, and
 * PositionRevenueAdapter renders the rows.
 */
package com.solvotia.wt.financial.view.fragment.privatefund;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.solvotia.wt.R;
import com.solvotia.wt.fund.presenter.PositionRevenuePresenter;
import com.solvotia.wt.fund.adapter.PositionRevenueAdapter;
import com.solvotia.wt.main.BaseSingleListFragment;

/**
 * 持有收益_列表。收益明细_界面
 */
public class PositionRevenueFragment extends BaseSingleListFragment<PositionRevenuePresenter> {
    @BindView(R.id.rv_single)
    ImageView rvSingle;

    String balanceId;

    /**
     * Only this factory sets the arguments that initLayout reads; a fragment created any other way
     * has null arguments, and initLayout fails.
     */
    public static PositionRevenueFragment newInstance(String fundId, String balanceId) {
        PositionRevenueFragment fragment = new PositionRevenueFragment();
        Bundle bun = new Bundle();
        bun.putString("fund_id", fundId);
        bun.putString("balance_id", balanceId);
        fragment.setArguments(bun);
        return fragment;
    }

    @Override
    public com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        return new PositionRevenueAdapter();
    }

    @Override
    protected void loadNextPage() {
        if (presenter != null) {
            presenter.loadPositionRevenue(getActivity(),
                    page, balanceId);
        }
    }

    @Override
    public void initLayout(View root) {
        super.initLayout(root);
        String fundId = getArguments().getString("fund_id");
        // balanceId must be set here before onLoadData or loadNextPage send it to the presenter.
        balanceId = getArguments().getString("balance_id");
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        if (presenter != null) {
            presenter.loadPositionRevenue(getActivity(), page, balanceId);
        }

    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    @Override
    public boolean supportChangeSkin() {
        return true;
    }
}
