/*
 * Shows an empty, error or loading state for a page. It inflates fragment_state into itself and
 * keeps references to the title, action button, action text and bottom text, which callers fill
 * through the setters. showLoading hides the title and button and adds a spinner 50 dp square.
 * hideLoading removes that spinner through the loadingBar field, so it belongs after showLoading.
 * setText and setIcon show the title again, and setActionVisible brings the button back.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.StockColors;
import com.garrevio.common.utils.DensityUtils;
import com.garrevio.common.utils.ViewUtils;

/**
 *  页面状态View。
 *
 *  A View that represent status of a page.
 *
 */
public class PageStateView extends ConstraintLayout {
    /**
     * Looked up in initView from the inflated layout.
     */
    private TextView titleText;
    private TextView actionText;
    private TextView bottomText;
    private StateButton actionButton;

    /**
     * Null until showLoading creates it; it holds the most recently added spinner.
     */
    ProgressBar loadingBar;

    public PageStateView(Context context) {
        super(context);
        initView(0);
    }

    /**
     * Only this constructor sets a minimum height; the others pass 0, meaning no minimum.
     */
    public PageStateView(Context context, int minHeight) {
        super(context);
        initView(minHeight);
    }

    public PageStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(0);

    }

    public PageStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(0);
    }

    private void initView(int minHeight) {
        // The layout's views are attached directly to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_state, this);

        // Zero or negative values leave the default minimum height.
        if (minHeight > 0) {
            setMinHeight(minHeight);
        }

        titleText = (TextView) ViewUtils.findView(this, R.id.tv_title);
        actionButton = (StateButton) ViewUtils.findView(this, R.id.btn_action);
        actionText = (TextView) ViewUtils.findView(this, R.id.tv_action);
        bottomText = (TextView) ViewUtils.findView(this, R.id.tv_bottom);
    }

    /**
     * 隐藏加载进度圆形图标。
     *
     * Hide the loading progress circular icon.
     */
    public void hideLoading() {
        // Removes the spinner from this layout; the field still refers to it afterwards.
        com.qiniu.format.ViewUtils.removeFromParent(loadingBar);
    }

    /**
     * Sets the label and listener without changing visibility, so a button hidden by showLoading
     * or setActionText stays hidden.
     */
    public void setActionButton(CharSequence label, OnClickListener actionListener) {
        actionButton.setText(label);
        actionButton.setOnClickListener(actionListener);
    }

    public void setBottomText(CharSequence label, OnClickListener actionListener) {
        bottomText.setText(label);
        bottomText.setOnClickListener(actionListener);
    }


    /**
     * Swaps the button for a text link: the text view is shown and the button is hidden.
     */
    public void setActionText(CharSequence label, OnClickListener actionListener) {
        actionText.setVisibility(VISIBLE);
        actionButton.setVisibility(GONE);
        actionText.setText(label);
        actionText.setOnClickListener(actionListener);
    }


    /**
     * 显示加载圆形进度图标。
     *
     * Show loading circular progress icon.
     */
    public void showLoading() {
        // Title and button are hidden while loading.
        titleText.setVisibility(GONE);
        actionButton.setVisibility(GONE);

        loadingBar = new ProgressBar(getContext());
        // The spinner is tinted with the primary colour as resolved by the skin resources.
        loadingBar.getIndeterminateDrawable().setColorFilter(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.ui_primary), PorterDuff.Mode.SRC_IN);

        int size = DensityUtils.dp2px(getContext(), 50);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(size, size);
        // Pinned to all four parent edges and biased to 0.4, so it sits above centre. For example,
        // in a 500 px tall view with a 50 px spinner, the free 450 px puts its top at 180 px
        // instead of 225.
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.verticalBias = 0.4f;

        loadingBar.setLayoutParams(layoutParams);

        addView(loadingBar);
    }

    public void setActionVisible(boolean visible) {
        actionButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Puts the drawable above the title text; the 0 slots clear any left, right or bottom
     * drawables.
     */
    public void setIcon(int drawableRes) {
        titleText.setVisibility(VISIBLE);
        titleText.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }

    public void setTVBottomVisible(boolean visible) {
        bottomText.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Resource-id form that loads the string and goes through setText(CharSequence).
     */
    public void setText(int label) {
        setText(getContext().getString(label));
    }

    public void setTextColor(int color) {
        // The given value passes through StockColors.resolveColor before it is applied.
        titleText.setTextColor(StockColors.resolveColor(color));
    }

    public void setText(CharSequence label) {
        // Setting text always makes the title visible again, even after showLoading hid it.
        titleText.setVisibility(VISIBLE);
        titleText.setText(label);
    }
}
