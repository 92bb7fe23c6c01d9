/*
 * Uses the same drawer_blank_status panel, with a message, an action button toggle and look-more
 * click forwarding. It has no setter for the button title or the three-day label, so the label
 * keeps the visibility the layout gives it.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotia.wt.R;

public class DrawerRecyclerBlankStatus extends LinearLayout {
    /**
     * Null until set. The click handler checks it on each click, so clicks before
     * setLookMoreListener do nothing.
     */
    private LookMoreListener lookMoreListener;
    TextView lookMoreView;
    TextView blankContentView;
    TextView btnView;

    public DrawerRecyclerBlankStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.drawer_blank_status, this);

        blankContentView = (TextView) findViewById(R.id.tvBlankContent);
        btnView = (TextView) findViewById(R.id.tvBtn);
        TextView threeDayView = (TextView) findViewById(R.id.tv_show_three_day);

        lookMoreView = (TextView) findViewById(R.id.rlMore);
        lookMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lookMoreListener != null) {
                    lookMoreListener.onLookMore();
                }
            }
        });
    }

    public void setBlankContent(String content) {
        blankContentView.setText(content);
    }

    public void setLookMoreListener(LookMoreListener listener) {
        this.lookMoreListener = listener;
    }

    /**
     * Only visibility changes; this class sets no text or click listener on the button.
     */
    public void setTvBtnShow(boolean isShow) {
        if (isShow) {
            btnView.setVisibility(VISIBLE);
        } else {
            btnView.setVisibility(GONE);
        }
    }

    public interface LookMoreListener {
        void onLookMore();
    }
}
