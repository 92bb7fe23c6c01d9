/*
 * Builds a title bar from a fixed layout with a back icon, a right icon and a title. The title
 * comes from a layout attribute or from setTitle. By default, pressing back closes the hosting
 * Activity.
 */
package com.solvotia.wt.main.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotia.wt.R;

public class HeaderBar extends RelativeLayout implements View.OnClickListener {

    private final Context context;
    ImageView backIcon;
    ImageView rightIcon;
    TextView titleView;

    public HeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the inflated children are added to this bar, and the returned
        // view is the bar itself.
        View view = inflater.inflate(R.layout.widget_header_bar, this,true);
        initViews(view, attrs);

    }

    private void initViews(View view,AttributeSet attrs) {
        titleView = view.findViewById(R.id.tvTitle);
        backIcon = view.findViewById(R.id.ivBack);
        rightIcon = view.findViewById(R.id.ivRight);
        TextView rightText = view.findViewById(R.id.tvRight);
        String title = "";
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderBar);
            // Index 1 of the HeaderBar styleable; the result is null when the attribute is absent,
            // which TextUtils.isEmpty also treats as empty.
            title = typedArray.getString(1);
            typedArray.recycle();
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        backIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Finishing needs an Activity context; any other context makes the back press do nothing.
        if (v.getId() == R.id.ivBack && context != null && context instanceof Activity) {
            ((Activity)context).finish();
        }
    }

    /**
     * A view holds one click listener, so this replaces the default finish behaviour.
     */
    public void setBackClickListener(OnClickListener listener){
        backIcon.setOnClickListener(listener);
    }

    public void setRightIconButtonVisible(boolean isVisible){
        if(isVisible){
            rightIcon.setVisibility(VISIBLE);
        }else {
            // GONE, unlike INVISIBLE, also frees the icon's space in the layout.
            rightIcon.setVisibility(GONE);
        }
    }

    public void setTitle(String title){
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
    }
}
