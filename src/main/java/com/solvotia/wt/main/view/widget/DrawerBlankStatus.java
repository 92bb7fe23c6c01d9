/*
 * Blank-state panel for a drawer, inflated from drawer_blank_status. It shows a message, an
 * optional action button, and a three-day label with a look-more control that are always shown and
 * hidden together. A click on the look-more control goes to the LookMoreListener set last and is
 * ignored while none is set.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotia.wt.R;

public class DrawerBlankStatus extends LinearLayout {
    /**
     * May be null. Each setLookMoreListener call replaces it, and it is read at click time, so it
     * can be set at any point after construction.
     */
    private LookMoreListener lookMoreListener;
    TextView lookMoreView;
    TextView blankContentView;
    TextView btnView;
    TextView threeDayView;

    public DrawerBlankStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.drawer_blank_status, this);

        // Lookups run after inflation into this view. The look-more id is cast to TextView, so the
        // layout must keep a TextView under that id.
        blankContentView = (TextView) findViewById(R.id.tvBlankContent);
        btnView = (TextView) findViewById(R.id.tvBtn);
        threeDayView = (TextView) findViewById(R.id.tv_show_three_day);

        lookMoreView = (TextView) findViewById(R.id.rlMore);
        lookMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lookMoreListener != null) {
                    lookMoreListener.onLookMore();
                }
            }
        });
    }

    /**
     * Makes the button visible as well as setting its title and listener. setTvBtnShow(false)
     * hides it again without clearing either.
     */
    public void setButton(String title, OnClickListener listener) {
        btnView.setVisibility(View.VISIBLE);
        btnView.setText(title);
        btnView.setOnClickListener(listener);
    }

    /**
     * Both views change together; this class offers no way to show one without the other.
     */
    public void setThreeDayAndMoreVisible(boolean isShow) {
        if (isShow) {
            threeDayView.setVisibility(VISIBLE);
            lookMoreView.setVisibility(VISIBLE);
        } else {
            threeDayView.setVisibility(GONE);
            lookMoreView.setVisibility(GONE);
        }
    }

    public void setBlankContent(String content) {
        blankContentView.setText(content);
    }

    public void setLookMoreListener(LookMoreListener listener) {
        this.lookMoreListener = listener;
    }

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
