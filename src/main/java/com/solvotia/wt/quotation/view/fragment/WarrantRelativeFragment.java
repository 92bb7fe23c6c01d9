package com.solvotia.wt.quotation.view.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseListFragment;
import com.garrevio.common.baseclass.WaitingView;

public class WarrantRelativeFragment extends BaseListFragment<Object> implements WaitingView {

    /**
     * Each field id must exist in the inflated layout, or binding throws.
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

}
