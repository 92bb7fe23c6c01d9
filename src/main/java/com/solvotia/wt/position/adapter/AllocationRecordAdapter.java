/*
 * Binds allocation (release) records into list rows: each row shows the stock name and code, the
 * allocated count with a "+" prefix, the waiting count, a label chosen by release type, and the
 * creation time split into a date cell and a time cell. The mode passed at construction decides on
 * every bind whether the rl1 block and the order count label show. convert runs once per row, sets
 * the divider, then hands the field binding to bindData.
 */
package com.solvotia.wt.position.adapter;

import android.view.View;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.AllocationRecordBean;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class AllocationRecordAdapter extends CommonQuickAdapter<AllocationRecordBean> {


    /**
     * Fixed at construction and compared with "1" on every bind.
     */
    private String mode;

    /**
     * Starts with an empty list; rows arrive later through the base adapter's data methods.
     */
    public AllocationRecordAdapter(String mode) {
        super(R.layout.item_allocation_record_layout, new ArrayList<>());
        this.mode = mode;
    }

    private void bindData(BaseViewHolder helper, AllocationRecordBean item) {
        helper.setText(R.id.tvStockName, item.getStockName());
        helper.setText(R.id.tvStockCode, item.getStockCode());
        // The count is shown with a leading sign, so an allocated count of 100 reads "+100".
        helper.setText(R.id.tvReleaseNum, "+" + item.getAllocatedNum());
        helper.setText(R.id.tvresidu, item.getWaitingNum());


        // Mode "1" collapses both rl1 and tvOrderCount to GONE; any other mode makes rl1 visible.
        if (mode.equals("1")) {
            helper.setGone(R.id.rl1, false);
            helper.setGone(R.id.tvOrderCount, false);
        } else {
            helper.setVisible(R.id.rl1, true);
        }


        // Release types 1, 2 and 3 each map to their own string resource; any other value shows
        // "--".
        switch (item.getReleaseType()) {
            case 1:
                helper.setText(R.id.tvOrderCount, mContext.getString(R.string.natural_lifting_of_prohibition));
                break;
            case 2:
                helper.setText(R.id.tvOrderCount, mContext.getString(R.string.tz_lifting_of_prohibition));
                break;
            case 3:
                helper.setText(R.id.tvOrderCount, mContext.getString(R.string.zs_lifting_of_prohibition));
                break;
            default:
                helper.setText(R.id.tvOrderCount, "--");
                break;
        }
        TextView tvTradeSuccess = (TextView) helper.getView(R.id.tvTradeSuccess);
        TextView tvTradeCount = (TextView) helper.getView(R.id.tvTradeCount);

        // createTime is "date time": the date goes to tvTradeCount, the time to tvTradeSuccess
        if (item.getCreateTime() != null) {
            String[] dateDatas = item.getCreateTime().split(" ");
            String date = dateDatas[0];
            String time = dateDatas[1];
            // Every "-" in the date part becomes "/", so a dash-separated date is shown
            // slash-separated, while the time part is shown unchanged.
            tvTradeCount.setText(date.replaceAll("-", "/"));
            tvTradeSuccess.setText(time);
        } else {
            tvTradeCount.setText("--");
            tvTradeSuccess.setText("--");
        }


    }


    private void hideDivider(BaseViewHolder helper, boolean isHide) {
        helper.getView(R.id.vDivider).setVisibility(View.GONE);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AllocationRecordBean item) {
        // Only the row at the last adapter position gets its divider collapsed; every other row
        // gets it visible.
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            helper.setGone(R.id.vDivider, false);
        } else {
            helper.setVisible(R.id.vDivider, true);
        }
        bindData(helper, item);
        hideDivider(helper, false);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
}
