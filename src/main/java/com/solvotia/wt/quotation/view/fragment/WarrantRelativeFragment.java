/*
 * A list fragment whose layout shows four warrant category entries, each an icon and a label, with
 * views bound by WarrantRelativeFragment_ViewBinding. Clicks on the four rows are routed to the
 * fragment's onClick by that binding.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseListFragment;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.baseclass.WaitingView;

public class WarrantRelativeFragment extends BaseListFragment<BasePresenter> implements WaitingView {

    /**
     * These fields are set by the binding's constructor and nulled by unbind, so they are usable
     * only between the two.
     */
    @BindView(R.id.ivSubscription)
    ImageView ivSubscription;
    @BindView(R.id.tvSubscription)
    TextView tvSubscription;
    @BindView(R.id.ivBuyput)
    ImageView ivBuyput;
    @BindView(R.id.tvBuyput)
    TextView tvBuyput;
    @BindView(R.id.ivCattle)
    ImageView ivCattle;
    @BindView(R.id.tvCattle)
    TextView tvCattle;
    @BindView(R.id.ivBear)
    ImageView ivBear;
    @BindView(R.id.tvBear)
    TextView tvBear;

    /**
     * The page shows only its four warrant category entries, so the list has no adapter.
     */
    @Override
    public com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        return null;
    }
}
