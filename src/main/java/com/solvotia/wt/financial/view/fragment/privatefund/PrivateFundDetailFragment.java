/*
 * Shows per-currency cash rows in a foldable panel whose open or folded state is read from user
 * preferences, under a key passed in the arguments. Clicking the arrow folds or unfolds the panel
 * at once, but the state is written back to preferences only after the clicks stop. The fragment
 * registers itself with the asset manager to receive currency fund lists, which it sorts and hands
 * to the adapter. It asks the presenter to refresh the trade account only when a login session
 * with an opened account exists.
 */
package com.solvotia.wt.financial.view.fragment.privatefund;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.fund.presenter.TradeRefreshPresenter;
import com.solvotia.wt.mvp.view.CurrencyBalanceView;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.view.widget.DialogBuilder;
import com.solvotia.wt.main.view.widget.ViewWrapper;
import com.solvotia.wt.position.adapter.MoneyListAdapter;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.solvotia.wt.trade.net.asset.AssetManager;
import com.garrevio.common.utils.StringUtils2;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shows the cash balances per currency in a panel that can be folded; the fold state is saved under a key.
 */

public class PrivateFundDetailFragment extends BaseStateFragment<TradeRefreshPresenter>
        implements CurrencyBalanceView {
    @BindView(R.id.vDivider)
    View vDivider;
    @BindView(R.id.tv_my_money_label)
    TextView tvMyMoneyLabel;
    @BindView(R.id.tv_total_cash_label)
    TextView tvTotalCashLabel;
    @BindView(R.id.tv_avl_cash_label)
    TextView tvAvlCashLabel;
    @BindView(R.id.tv_frozen_cash_label)
    TextView tvFrozenCashLabel;
    @BindView(R.id.iv_frozen_cash_help)
    ImageView ivFrozenCashHelp;
    @BindView(R.id.rv_money)
    RecyclerView rvMoney;
    @BindView(R.id.cl_money_panel)
    ConstraintLayout clMoneyPanel;
    @BindView(R.id.iv_expand_fold)
    ImageView ivExpandFold;
    private MoneyListAdapter moneyAdapter;
    private ViewWrapper moneyPanelWrapper;
    /**
     * Holds the last state written to preferences; it is compared with expanded so that a save
     * happens only when the state actually changed.
     */
    private boolean expandedSaved = true;
    /**
     * Holds the state currently shown, which toggleMoneyPanel sets.
     */
    private boolean expanded = true;
    /**
     * Preference key for the fold state. It is replaced by the fold_key argument whenever
     * arguments exist, and becomes null if that argument is absent.
     */
    private String foldKey = "default_fold_key";

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_fund_detail_private;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        // Views must be bound before any of them is used below.
        ButterKnife.bind(this, view);
        if (getArguments() != null){
            foldKey = getArguments().getString("fold_key");
        }
        rvMoney.setLayoutManager(new LinearLayoutManager(getContext()));
        moneyAdapter = new MoneyListAdapter();
        rvMoney.setAdapter(moneyAdapter);
        rvMoney.setNestedScrollingEnabled(false);
        moneyPanelWrapper = new ViewWrapper(clMoneyPanel);
        // A missing preference counts as expanded. A folded start collapses the panel to zero
        // height and turns the arrow 180 degrees, the same as toggleMoneyPanel does.
        expandedSaved = UserPrefs.getCommonBoolean(foldKey, true);
        vDivider.setVisibility(expandedSaved ? View.VISIBLE : View.GONE);
        expanded = expandedSaved;
        if (!expanded) {
            moneyPanelWrapper.setHeight(0);
            ivExpandFold.setRotation(180F);
        }
        // toggle on every click, persist the fold state once the clicks settle
        addSubscription(
                com.jakewharton.rxbinding.view.RxView.clicks(ivExpandFold)
                        .map(new rx.functions.Func1<Void, Void>() {
                            @Override
                            public Void call(Void aVoid) {
                                toggleMoneyPanel();
                                return aVoid;
                            }
                        })
                        .debounce(2L, TimeUnit.SECONDS)
                        .subscribe(new ReportingSubscriber<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                if (expandedSaved != expanded) {
                                    expandedSaved = expanded;
                                    UserPrefs.putCommonBoolean(foldKey, expanded);
                                }
                            }
                        })
        );
        // Registers this view to receive currency lists before the first load is requested.
        AssetManager.getInstance().setPrimaryCurrencyView(this);
        onLoadData();
    }

    public static PrivateFundDetailFragment newInstance(String foldKey) {
        Bundle bundle = new Bundle();
        bundle.putString("fold_key", foldKey);
        PrivateFundDetailFragment fragment = new PrivateFundDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void toggleMoneyPanel() {
        // The branch follows the panel's current laid-out height, not the expanded flag. A height
        // of zero means folded, so the panel opens to wrap its content; any other height folds it.
        if (clMoneyPanel.getHeight() == 0) {
            expanded = true;
            ivExpandFold.setRotation(0F);
            moneyPanelWrapper.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            vDivider.setVisibility(View.VISIBLE);
        } else {
            expanded = false;
            ivExpandFold.setRotation(180F);
            moneyPanelWrapper.setHeight(0);
            vDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCurrencyFundInfos(List<AssetBean.CurrencyFundInfosBean> beanList) {
        if (moneyAdapter != null && isViewPrepared()) {
            // Sorts the caller's list in place, using a comparator that returns -1 when
            // StringUtils2.matches reports both money types as matching and 1 otherwise. Lists
            // that arrive before the view is ready or before the adapter exists are dropped.
            Collections.sort(beanList, new Comparator<AssetBean.CurrencyFundInfosBean>() {
                @Override
                public int compare(AssetBean.CurrencyFundInfosBean o1, AssetBean.CurrencyFundInfosBean o2) {
                    if (StringUtils2.matches(o1.getMoneyType(), o2.getMoneyType())) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
            moneyAdapter.setNewData(beanList);
        }
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        if (presenter != null && AccountHelper.hasLoginSession() && AccountHelper.isAccountOpened()) {
            presenter.refreshTradeAccount(getContext());
        }
    }

    @OnClick({R.id.iv_frozen_cash_help, R.id.tv_frozen_cash_label})
    public void onViewClicked(View view) {
        // The help icon and the frozen cash label both open the same message dialog, and its OK
        // button has no listener of its own.
        switch (view.getId()) {
            case R.id.iv_frozen_cash_help:
            case R.id.tv_frozen_cash_label:
                DialogBuilder frozenCashDialog = new DialogBuilder(getContext());
                frozenCashDialog.withMessage(R.string.frozen_cash_help_msg);
                frozenCashDialog.withPositiveButton(R.string.btn_ok, null);
                frozenCashDialog.show();
                break;
            default:
                break;
        }
    }
}
