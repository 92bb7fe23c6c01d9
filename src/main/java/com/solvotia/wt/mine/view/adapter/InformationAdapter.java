/*
 * Binds news and announcement entries to list rows, showing each entry's title and its timestamp
 * as a date and time.
 */
package com.solvotia.wt.mine.view.adapter;

import android.content.Context;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.InformationBean;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.garrevio.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * @desc 资讯公告的适配器
 */
public class InformationAdapter extends CommonQuickAdapter<InformationBean> {

    public InformationAdapter(Context context){
        super(R.layout.item_self_information, new ArrayList());
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, InformationBean informationBean) {

        helper.setText(R.id.tvNewsTitle, informationBean.getTitle());
        // The Date constructor reads the timestamp as milliseconds since the epoch, and the result
        // is shown to the minute in the pattern year-month-day hour:minute.
        helper.setText(R.id.tvNewsDate, DateUtils.formatDefault(new Date(informationBean.getTimestamp()), "yyyy-MM-dd HH:mm"));

    }
}
