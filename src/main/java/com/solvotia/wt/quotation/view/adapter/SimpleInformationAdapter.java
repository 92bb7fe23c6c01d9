/*
 * Binds information rows as a title plus a time formatted from a seconds timestamp. Mode 1 shows
 * date and time, while any other mode shows only the date.
 */
package com.solvotia.wt.quotation.view.adapter;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.InformationBean;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class SimpleInformationAdapter extends CommonQuickAdapter<InformationBean> {

    /**
     * The default of 1 is always overwritten by the constructor.
     */
    int timeFormatMode = 1;

    public SimpleInformationAdapter(int mode) {
        super(R.layout.item_simple_information, new ArrayList<>());
        this.timeFormatMode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, InformationBean item) {
        // Seconds times 1000 gives milliseconds; for example, 60 becomes 60000. The long literal
        // keeps the arithmetic in long.
        Date date = new Date(item.getTimestamp() * 1000L);
        if (timeFormatMode == 1) {
            String formatFull = DateUtils.formatDefault(date, "yyyy-MM-dd HH:mm:ss");
            helper.setText(R.id.tvTitle, item.getTitle());
            helper.setText(R.id.tvTime, formatFull);
        } else {
            String formatDate = DateUtils.formatDefault(date, "yyyy-MM-dd");
            helper.setText(R.id.tvTitle, item.getTitle());
            helper.setText(R.id.tvTime, formatDate);
        }
    }
}
