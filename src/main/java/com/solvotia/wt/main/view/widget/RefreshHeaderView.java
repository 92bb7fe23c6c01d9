/*
 * Draws the header of a pull-to-refresh list: a label, an arrow icon and a loading indicator,
 * driven by the refresh library through the IRefreshStatus callbacks. The constructor inflates the
 * layout, applies the dark or light style, adds a RefreshLoadingView to the icon container and
 * calls reset to show the idle state. pullToRefresh, releaseToRefresh, refreshing and reset each
 * set the label and choose whether the arrow or the loading view shows. pullProgress only toggles
 * the loading view, using the drag progress it remembers between calls.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.StockColors;

public class RefreshHeaderView extends LinearLayout implements com.dinuscxj.refresh.IRefreshStatus {
    private Context context;
    private TextView refreshText;
    private ImageView arrowImage;
    private LinearLayout iconContainer;
    private Animation rotateUpAnim;
    /**
     * Progress from the previous pullProgress call, used to tell whether the drag is moving back;
     * starts at 0.
     */
    private float lastProgress;
    private Animation rotateDownAnim;
    private static final Interpolator sInterpolator = new LinearInterpolator();
    private RefreshLoadingView loadingView;
    private int iconStyle;


    /**
     * Builds two 150 ms linear rotations about the arrow's centre: one turns it from 0 to -180
     * degrees and the other turns it back. fillAfter keeps the arrow in its end pose once an
     * animation finishes.
     */
    private void initAnimations() {
        rotateUpAnim = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnim.setInterpolator(sInterpolator);
        rotateUpAnim.setDuration(150);
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setInterpolator(sInterpolator);
        rotateDownAnim.setDuration(150);
        rotateDownAnim.setFillAfter(true);
    }

    public RefreshHeaderView(Context context) {
        this(context, null, false);
    }

    /**
     * isLightStyle switches the label colour, the loading view's style and, through iconStyle, the
     * arrow drawable. iconStyle has to be set before the closing reset call, because reset reads
     * it to pick the arrow image.
     */
    public RefreshHeaderView(Context context, AttributeSet attrs, boolean isLightStyle) {
        super(context, attrs);
        initAnimations();
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_refresh, this);
        refreshText = (TextView) findViewById(R.id.tvRefresh);
        arrowImage = (ImageView) findViewById(R.id.ivRefresh);
        iconContainer = (LinearLayout) findViewById(R.id.llIcon);
        if (isLightStyle) {
            refreshText.setTextColor(StockColors.resolveColor(R.color.gray_text_light));
            iconStyle = 1;
        }
        loadingView = new RefreshLoadingView(context, null, isLightStyle);
        iconContainer.addView(loadingView);
        reset();
    }

    @Override
    public void pullToRefresh() {
        refreshText.setText(context.getString(R.string.refresh_pull_down));
        loadingView.setVisibility(GONE);
        arrowImage.setVisibility(VISIBLE);
        arrowImage.clearAnimation();
        if (rotateUpAnim == arrowImage.getAnimation()) {
            arrowImage.startAnimation(rotateDownAnim);
        }
    }

    @Override
    public void releaseToRefresh() {
        refreshText.setText(context.getString(R.string.refresh_release));
        loadingView.setVisibility(GONE);
        arrowImage.setVisibility(VISIBLE);
        arrowImage.clearAnimation();
        if (arrowImage.getAnimation() == null || arrowImage.getAnimation() == rotateDownAnim) {
            arrowImage.startAnimation(rotateUpAnim);
        }
    }

    @Override
    public void pullProgress(float offset, float progress) {
        // Shows the loading view when progress is exactly 1, or when it is above 1 and lower than
        // the last value. For example, a last value of 1.4 and a new value of 1.2 show it, 1.1
        // followed by 1.2 hides it, and 0.8 hides it whatever came before.
        if ((lastProgress > progress && progress > 1.00d) || progress == 1.00d) {
            loadingView.setVisibility(VISIBLE);
        } else {
            loadingView.setVisibility(GONE);
        }
        lastProgress = progress;
    }

    @Override
    public void refreshing() {
        // Swaps the arrow for the loading indicator while the refresh runs and drops any arrow
        // rotation.
        refreshText.setText(context.getString(R.string.refresh_refreshing));
        arrowImage.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        arrowImage.clearAnimation();
    }

    @Override
    public void reset() {
        // Returns to the idle look: pull-down label, arrow visible and unrotated, loading view
        // hidden.
        refreshText.setText(context.getString(R.string.refresh_pull_down));
        loadingView.setVisibility(GONE);
        arrowImage.setVisibility(VISIBLE);
        arrowImage.clearAnimation();
        // iconStyle stays 0 for the dark style and is set non-zero when isLightStyle is set.
        if (iconStyle == 0) {
            arrowImage.setImageResource(R.drawable.icon_down);
        } else {
            arrowImage.setImageResource(R.drawable.icon_down_light);
        }
    }
}
