/*
 * Shows the account's cash by currency in a collapsible panel and keeps the panel's open or folded
 * state in user preferences under the key given to newInstance. initLayout binds the views,
 * restores the saved fold state, registers the fragment with AssetManager as the currency-balance
 * view, and asks the presenter to refresh the trade account. Currency rows are delivered to
 * onCurrencyFundInfos. A click on the fold arrow toggles the panel at once, but the preference is
 * written only after clicks stop for two seconds. The frozen-cash label and help icon open an
 * explanatory dialog.
 */
package com.solvotia.wt.financial.view.fragment.publicfund;

import android.os.Bundle;
import android.view.View;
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

import rx.functions.Func1;

public class PublicFundDetailFragment extends BaseStateFragment<TradeRefreshPresenter> implements CurrencyBalanceView {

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
    private ViewWrapper foldWrapper;
    /**
     * The state last written to preferences. It is compared with expanded so that writes are
     * skipped when nothing changed.
     */
    private boolean savedExpanded = true;
    /**
     * The current on-screen state, updated immediately on every toggle.
     */
    private boolean expanded = true;
    /**
     * Used only when the fragment has no arguments. Otherwise initLayout replaces it with the
     * fold_key argument.
     */
    private String foldKey = "default_fold_key";

    public static PublicFundDetailFragment newInstance(String foldKey) {
        Bundle args = new Bundle();
        args.putString("fold_key", foldKey);
        PublicFundDetailFragment fragment = new PublicFundDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCurrencyFundInfos(List<AssetBean.CurrencyFundInfosBean> fundInfos) {
        // Rows are dropped if the adapter has not been created yet or the fragment is not visible.
        // Collections.sort reorders the caller's list in place.
        if (moneyAdapter != null && isFragmentVisible()) {
            Collections.sort(fundInfos, new Comparator<AssetBean.CurrencyFundInfosBean>() {
                @Override
                public int compare(AssetBean.CurrencyFundInfosBean o1, AssetBean.CurrencyFundInfosBean o2) {
                    if (StringUtils2.isEqual(o1.getMoneyType(), o2.getMoneyType())) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
            moneyAdapter.setNewData(fundInfos);
        }
    }

    private void toggleMoneyPanel() {
        // The panel's current height decides the direction. A height of zero means folded, so the
        // panel expands to wrap its content. Any other height folds it to zero. The arrow's
        // rotation is 0 when open and 180 when folded.
        if (clMoneyPanel.getHeight() == 0) {
            expanded = true;
            ivExpandFold.setRotation(0);
            foldWrapper.setHeight(ConstraintLayout.LayoutParams.WRAP_CONTENT);
            vDivider.setVisibility(View.VISIBLE);
        } else {
            expanded = false;
            ivExpandFold.setRotation(180);
            foldWrapper.setHeight(0);
            vDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            foldKey = getArguments().getString("fold_key");
        }
        rvMoney.setLayoutManager(new LinearLayoutManager(getContext()));
        moneyAdapter = new MoneyListAdapter();
        rvMoney.setAdapter(moneyAdapter);
        rvMoney.setNestedScrollingEnabled(false);
        foldWrapper = new ViewWrapper(clMoneyPanel);
        // Defaults to expanded when no value is stored. A saved folded state starts the panel at
        // height zero with the arrow turned 180, the same result toggleMoneyPanel produces.
        savedExpanded = UserPrefs.getCommonBoolean(foldKey, true);
        vDivider.setVisibility(savedExpanded ? View.VISIBLE : View.GONE);
        expanded = savedExpanded;
        if (!savedExpanded) {
            foldWrapper.setHeight(0);
            ivExpandFold.setRotation(180);
        }

        // 切换面板，2 秒后再保存折叠状态
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(ivExpandFold)
                .map(new Func1<Void, Void>() {
                    @Override
                    public Void call(Void event) {
                        toggleMoneyPanel();
                        return event;
                    }
                })
                .debounce(2, TimeUnit.SECONDS)
                .subscribe(new ReportingSubscriber<Void>() {
                    @Override
                    public void onResult(Void aVoid) {
                        // Debounce emits only after two quiet seconds. For example, tapping closed
                        // and then open again within that window leaves expanded equal to
                        // savedExpanded, so nothing is written.
                        if (savedExpanded != expanded) {
                            savedExpanded = expanded;
                            UserPrefs.putCommonBoolean(foldKey, expanded);
                        }
                    }
                }));
        // Registers this fragment to receive currency balances before the first load is triggered.
        AssetManager.getInstance().setSecondaryCurrencyView(this);
        onLoadData();
    }


    @Override
    public void onLoadData() {
        super.onLoadData();
        if (presenter != null) {
            // A refresh is requested only when there is a login session and an opened account;
            // otherwise nothing is requested.
            if (AccountHelper.hasLoginSession() && AccountHelper.isAccountOpened()) {
                presenter.refreshTradeAccount(getContext());
            }
        }
    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_fund_detail_public;
    }

    @OnClick({R.id.iv_frozen_cash_help, R.id.tv_frozen_cash_label})
    public void onViewClicked(View view) {
        // The label and the help icon both show the same frozen-cash explanation with a single OK
        // button.
        switch (view.getId()) {
            case R.id.iv_frozen_cash_help:
            case R.id.tv_frozen_cash_label:
                DialogBuilder dialog = new DialogBuilder(getContext());
                dialog.withMessage(R.string.frozen_cash_help_msg);
                dialog.withPositiveButton(R.string.btn_ok, null);
                dialog.show();
                break;
            default:
                break;
        }
    }
}
