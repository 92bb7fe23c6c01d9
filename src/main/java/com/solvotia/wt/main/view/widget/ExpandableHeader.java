/*
 * Header row for a collapsible section, with a title, a "more" icon and a divider line. It tracks
 * an expanded flag that starts true, but changes no visibility itself. The owner reads the public
 * field after toggle or setExpanded and updates the divider and content.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotia.wt.R;

public class ExpandableHeader extends RelativeLayout {

    private TextView topicView;
    private ImageView moreIcon;
    private View dividerView;

    /**
     * Public so owners can read it right after toggle; nothing in this class reacts when it
     * changes.
     */
    public boolean expanded = true;

    public ExpandableHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_expandable_header, this, true);
        topicView = (TextView) findViewById(R.id.tvTopic);
        moreIcon = (ImageView) findViewById(R.id.ivMore);
        dividerView = findViewById(R.id.v_line);
    }

    public void hideDivider() {
        dividerView.setVisibility(GONE);
    }

    public void showDivider() {
        dividerView.setVisibility(VISIBLE);
    }

    public void toggle() {
        setExpanded(!expanded);
    }

    public void setExpanded(boolean expand) {
        if (expand) {
            this.expanded = true;
        } else {
            this.expanded = false;
        }
    }

    /**
     * The listener goes on the icon alone, so clicks on the icon are handled apart from clicks on
     * the whole header.
     */
    public void setMoreOnclickListener(OnClickListener listener) {
        moreIcon.setOnClickListener(listener);
    }

    public void setTopic(String title) {
        topicView.setText(title);
    }
}
