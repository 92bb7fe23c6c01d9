/*
 * A LinearLayout that fills itself from the blank_status_light_view layout and lets callers set a
 * message text and show or hide a button.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotia.wt.R;

public class BlankStatusLightView extends LinearLayout {


    TextView blankContent;
    TextView btn;

    public BlankStatusLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the layout's children here, which is what
        // lets the findViewById lookups below find them.
        mInflater.inflate(R.layout.blank_status_light_view, this);
        blankContent= (TextView) this.findViewById(R.id.tvBlankContent);
        btn = (TextView) this.findViewById(R.id.tvBtn);
    }

    public void setBlankContent(String blankContentInfo){
        blankContent.setText(blankContentInfo);
    }

    public void setTvBtnShow(boolean show){
        if(show){
            btn.setVisibility(VISIBLE);
        }else{
            // GONE removes the button from layout space rather than leaving an empty gap.
            btn.setVisibility(GONE);
        }
    }
}
