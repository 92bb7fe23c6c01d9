/*
 * Lists message categories, each with an icon, a title chosen from the numeric message type, the
 * latest content and an unread-count badge. convert picks the icon and title and then passes the
 * count to updateUnreadBadge, which sizes the badge and shows or hides it. The Context given to
 * the constructor supplies the title strings and the dp-to-pixel conversion.
 */
package com.solvotia.wt.mine.view.adapter;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.solvotia.wt.main.view.widget.StateButton;
import com.solvotia.wt.mine.model.bean.MsgTypeBean;
import com.garrevio.common.utils.DensityUtils;

import java.util.ArrayList;

/**
 * @desc 消息列表适配器
 */
public class MsgTypeAdapter extends CommonQuickAdapter<MsgTypeBean> {
    private Context context;

    public MsgTypeAdapter(Context context) {
        super(R.layout.item_msg_type, new ArrayList());
        this.context = context;
    }

    /**
     * Shows the badge only for a positive count and widens it with the number of digits: 7 shows
     * "7" at 16dp, 42 shows at 22dp, and 150 shows the num_too_much text at 28dp. A count of zero
     * or below hides the badge, and a null view is ignored. The badge's parent must be a
     * ConstraintLayout, because its layout params are cast to that type.
     */
    private void updateUnreadBadge(int unreadNum, StateButton markView) {
        if (unreadNum > 0 && markView != null) {
            markView.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) markView.getLayoutParams();
            if (unreadNum > 99) {
                markView.setText(R.string.num_too_much);
                layoutParams.width = DensityUtils.dpToPx(context, 28);
            } else if (unreadNum > 9) {
                markView.setText(String.valueOf(unreadNum));
                layoutParams.width = DensityUtils.dpToPx(context, 22);
            } else {
                markView.setText(String.valueOf(unreadNum));
                layoutParams.width = DensityUtils.dpToPx(context, 16);
            }
            // Setting the params back is what applies the new width; changing the field alone does
            // not trigger a new layout.
            markView.setLayoutParams(layoutParams);
        } else {
            if (markView != null) {
                markView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, MsgTypeBean msgTypeBean) {
        int msgType = msgTypeBean.getMsgType();
        // The type is passed as a string for the icon lookup; for example, 4 becomes "4".
        helper.setImageDrawable(R.id.iv_icon, MsgTypeBean.getMsgTypeDrawable(msgType + ""));
        switch (msgType) {
            case 3:
                helper.setText(R.id.tv_title, context.getString(R.string.msg_type_title_subscription));
                break;
            case 4:
                helper.setText(R.id.tv_title, context.getString(R.string.msg_type_title_trade_remind));
                break;
            case 5:
                helper.setText(R.id.tv_title, context.getString(R.string.msg_type_title_acount_info));
                break;
            case 6:
                helper.setText(R.id.tv_title, context.getString(R.string.msg_type_title_new_stock_news));
                break;
            case 7:
                helper.setText(R.id.tv_title, context.getString(R.string.msg_type_title_notice));
                break;
            case 8:
                helper.setText(R.id.tv_title, context.getString(R.string.msg_type_title_market));
                break;
            // Any type outside 3 to 8 gets the generic title.
            default:
                helper.setText(R.id.tv_title, context.getString(R.string.msg_type_title_other));
        }
        helper.setText(R.id.tv_content, msgTypeBean.getMsgContent());
        StateButton markView = helper.getView(R.id.btn_msg_unread);
        updateUnreadBadge(msgTypeBean.getUnreadCount(), markView);
    }
}
