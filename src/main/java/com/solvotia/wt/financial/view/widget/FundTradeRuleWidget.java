/*
 * Inflates the trade-rule layout into this ConstraintLayout and binds its TextViews through
 * ButterKnife at construction, so the setters below can rely on the fields being set. setRule
 * fills seven status labels from a list by fixed position. setRuleTip makes the rule label open a
 * dialog that shows the given text.
 */
package com.solvotia.wt.financial.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.DialogBuilder;
import com.garrevio.common.utils.CollectionUtils;

import java.util.List;

/**
 * 基金交易规则
 */
public class FundTradeRuleWidget extends ConstraintLayout {
    @BindView(R.id.tv_trade_rule)
    TextView tvTradeRule;
    @BindView(R.id.tv_buy_state_first_time)
    TextView tvBuyStateFirstTime;
    @BindView(R.id.tv_buy_state_second_time)
    TextView tvBuyStateSecondTime;
    @BindView(R.id.tv_buy_state_third_time)
    TextView tvBuyStateThirdTime;
    @BindView(R.id.tv_state_first_time)
    TextView tvStateFirstTime;
    @BindView(R.id.tv_state_second_time)
    TextView tvStateSecondTime;
    @BindView(R.id.tv_state_third_time)
    TextView tvStateThirdTime;
    @BindView(R.id.tv_state_forth_time)
    TextView tvStateForthTime;

    public FundTradeRuleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    private void bindViews() {
        // Inflating with this as root attaches the layout's views as children of the widget. The
        // returned view is the widget itself, so ButterKnife looks up the ids among those
        // children.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.widget_fund_trade_rule, this));
    }

    public void setRule(List<String> list) {
        // A list shorter than seven leaves every label unchanged, so a size of 6 sets nothing.
        // Entries after index 6 are ignored.
        if (CollectionUtils.isEmpty(list) || CollectionUtils.size(list) < 7) {
            return;
        }
        // Indices 0 to 2 go to the three buy-state labels and indices 3 to 6 go to the four state
        // labels, so the caller's order decides the placement.
        tvBuyStateFirstTime.setText(list.get(0));
        tvBuyStateSecondTime.setText(list.get(1));
        tvBuyStateThirdTime.setText(list.get(2));
        tvStateFirstTime.setText(list.get(3));
        tvStateSecondTime.setText(list.get(4));
        tvStateThirdTime.setText(list.get(5));
        tvStateForthTime.setText(list.get(6));
    }

    public void setRuleTip(String tip) {
        // Each call replaces the earlier listener. The tip is captured when this method is called,
        // and a new dialog is built on every click.
        tvTradeRule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBuilder dialogBuilder = new DialogBuilder(getContext());
                dialogBuilder.withTitle(R.string.trade_rule);
                dialogBuilder.withMessage(tip);
                dialogBuilder.withPositiveButton(R.string.btn_ok, null);
                dialogBuilder.show();
            }
        });
    }
}
