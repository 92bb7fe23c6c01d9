/*
 * A LinearLayout that fills itself from the mine_hk_account_list_blank layout; callers set the
 * message text and show or hide the button.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotia.wt.R;

public class BlankStatusView extends LinearLayout {


    TextView blankContent;
    TextView btn;

    public BlankStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // The inflated children attach to this view, and this must happen before the findViewById
        // calls below or those calls return null.
        mInflater.inflate(R.layout.mine_hk_account_list_blank, this);
        blankContent= (TextView) this.findViewById(R.id.tvBlankContent);
        btn = (TextView) this.findViewById(R.id.tvBtn);
        final LinearLayout llAddStock = (LinearLayout)this.findViewById(R.id.llAddStock);
    }

    public void setBlankContent(String blankContentInfo){
        blankContent.setText(blankContentInfo);
    }

    /**
     * true shows the button; false uses GONE, so the button takes no layout space.
     */
    public void setTvBtnShow(boolean show){
        if(show){
            btn.setVisibility(VISIBLE);
        }else{
            btn.setVisibility(GONE);
        }
    }
}
