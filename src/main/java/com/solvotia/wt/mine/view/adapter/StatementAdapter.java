/*
 * Binds account statement entries to list rows. The title and date text come from StatementUtils,
 * and each row is labelled daily or monthly according to the period fixed at construction.
 */
package com.solvotia.wt.mine.view.adapter;

import android.content.Context;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.solvotia.wt.mine.model.bean.Statement;
import com.solvotia.wt.selfstock.StatementUtils;

import java.util.ArrayList;

/**
 * @desc 资金对账单的适配器
 */
public class StatementAdapter extends CommonQuickAdapter<Statement> {

    /**
     * Compared only with "daily" and case-sensitively; a null period passed to the constructor
     * would make every bind throw.
     */
    private String period = "";

    public StatementAdapter(Context context, String period){
        super(R.layout.item_statement, new ArrayList());
        this.period = period;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Statement statement) {
        helper.setText(R.id.tvTitle, StatementUtils.getStatementTitle(statement));
        helper.setText(R.id.tvTitleTime, StatementUtils.formatStatementDate(statement));

        if (period.equals("daily")){
            helper.setText(R.id.iv_image, mContext.getString(R.string.statement_day));
        } else {
            helper.setText(R.id.iv_image, mContext.getString(R.string.statement_month));
        }

    }
}
