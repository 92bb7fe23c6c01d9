/*
 * Builds the bar by inflating widget_app_nav_bar into itself and binding its child views with
 * ButterKnife, then offers setters that each fill one slot. Every text and icon setter goes
 * through setText or setIcon, which set the content and listener and make the view visible, so a
 * slot stays as the layout has it until a page calls its setter. setBackground stores the colour
 * resource so that applySkin can recompute whether the bar is dark and recolour the title and
 * right text button. The skin library calls applySkin again when the skin changes.
 */
package com.solvotia.wt.main.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;

/**
 * Top bar of the app's pages (BaseActivity puts it above each page): a back button on the left, a
 * title, an optional close button, and on the right a text button, an icon button, a second icon
 * and a save button, each shown when a page sets it.
 */
public class AppNavBar extends FrameLayout implements SkinCompatSupportable {

    /**
     * Filled by ButterKnife.bind in the constructor from the inflated layout; each of these ids
     * must exist in widget_app_nav_bar or binding fails.
     */
    @BindView(R.id.ivLeft)
    ImageView mIvLeft;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(R.id.tvLeft)
    TextView mTvLeft;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.subheadTitleTv)
    TextView subheadTitleTv;
    @BindView(R.id.tvButton)
    TextView mTvButton;
    @BindView(R.id.ivButton)
    ImageView mIvButton;
    @BindView(R.id.v_div)
    View mVDiv;
    @BindView(R.id.ivclose)
    ImageView ivClose;
    @BindView(R.id.iv_iv_Other_button)
    ImageView ivOtherButton;
    @BindView(R.id.tvSave)
    TextView tvSave;

    public AppNavBar(Context context) {
        // Passes no attributes so that inflation and the default back action are set up in one
        // place.
        this(context, null);
    }

    public AppNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before ButterKnife.bind, because bind finds the ids among this
        // view's children, which exist only once the layout is attached here (attachToRoot is
        // true).
        LayoutInflater.from(context).inflate(R.layout.widget_app_nav_bar, this, true);
        ButterKnife.bind(this);
        // The left button goes back by default.
        mIvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the bar was created with a context that is not an Activity, the tap does
                // nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public CharSequence getTitle() {
        return mTvTitle.getText();
    }

    /**
     * false hides the bar's title, for pages that show their own.
     */
    public void setTitleIncluded(boolean included) {
        // GONE rather than INVISIBLE, so the hidden title takes no space in the layout.
        mTvTitle.setVisibility(included ? VISIBLE : GONE);
    }

    /**
     * @param colorRes a colour resource for the bar's background
     */
    public void setBackground(int colorRes) {
        // The bar keeps the resource to follow a change of skin; its texts' colours follow it too (applySkin).
        rlTop.setBackgroundResource(colorRes);
        // Stored so that later applySkin calls, after a skin change, resolve the colour again in
        // the new skin.
        barColorRes = colorRes;
        applySkin();
    }

    /**
     * Chooses the title's and the text button's colours for the bar's colour in the current skin:
     * on a dark bar (the theme colour) they read in white; on a light one in their own colours.
     */
    @Override
    public void applySkin() {
        // Until a page calls setBackground, the layout's own colours stay untouched, since there
        // is no resource to measure.
        if (barColorRes == 0) return;
        int color = SkinCompatResources.getColor(getContext(), barColorRes);
        // calculateLuminance gives 0 for black and 1 for white. Mid grey #808080 gives about 0.22,
        // below 0.4, so the bar counts as dark and its texts turn white; a white bar (1.0) keeps
        // their own colours.
        darkBar = androidx.core.graphics.ColorUtils.calculateLuminance(color) < 0.4;
        mTvTitle.setTextColor(darkBar ? Color.WHITE : SkinCompatResources.getColor(getContext(), R.color.ui_text_1));
        // On a light bar the text button uses tvRightColorRes, so a colour set through
        // setTvRightColor survives a skin change.
        mTvButton.setTextColor(darkBar ? Color.WHITE : SkinCompatResources.getColor(getContext(), tvRightColorRes));
    }

    /** The bar's background is dark: its texts are white whatever colour a page asks for. */
    private boolean darkBar;
    /** The colour resource a page set for the bar (0: the layout's); the text button's (the layout's unless a page sets one). */
    private int barColorRes;
    /**
     * Starts as the title's text colour until setTvRightColor changes it.
     */
    private int tvRightColorRes = R.color.ui_text_1;

    public void setDivVisible(boolean visible) {
        mVDiv.setVisibility(visible ? VISIBLE : GONE);
    }

    // Left side

    public void setLeftButton(int iconRes, OnClickListener listener) {
        // setLeftButton and setIvLeft do the same thing. Both replace the default back listener,
        // so a page that still wants to go back must do so in its own listener.
        setIcon(mIvLeft, iconRes, listener);
    }

    public void setIvLeft(int iconRes, OnClickListener listener) {
        setIcon(mIvLeft, iconRes, listener);
    }

    /**
     * An icon of 0 hides the left button.
     */
    public void setNavigationIcon(int iconRes, OnClickListener listener) {
        // 0 hides the button rather than showing an empty image; any other id shows it with the
        // new listener in place of the back action.
        if (iconRes == 0) {
            mIvLeft.setVisibility(GONE);
        } else {
            setIcon(mIvLeft, iconRes, listener);
        }
    }

    public void setIvLeftVisibility(int visibility) {
        mIvLeft.setVisibility(visibility);
    }

    public void setLeftTextButton(String text, OnClickListener listener) {
        setText(mTvLeft, text, listener);
    }

    public void setIvClose(OnClickListener listener) {
        // Sets only the listener; the close icon's visibility is left to setIvCloseVisibility.
        ivClose.setOnClickListener(listener);
    }

    public void setIvCloseVisibility(int visibility) {
        ivClose.setVisibility(visibility);
    }

    // Right text button

    public void setTvRight(String text, OnClickListener listener) {
        // setTvRight, setRightText, setRightTextButton, setRightButton(String, …) and
        // setActionText all fill the same mTvButton, so the last call's text and listener win.
        setText(mTvButton, text, listener);
    }

    public void setRightText(String text, OnClickListener listener) {
        setText(mTvButton, text, listener);
    }

    public void setRightTextButton(String text, OnClickListener listener) {
        setText(mTvButton, text, listener);
    }

    public void setRightButton(String text, OnClickListener listener) {
        setText(mTvButton, text, listener);
    }

    public void setActionText(String text, OnClickListener listener) {
        setText(mTvButton, text, listener);
    }

    public void setTvRightColor(int colorRes) {
        tvRightColorRes = colorRes;
        // On a dark bar white is kept whatever the resource. The resource is stored first, so the
        // next applySkin uses it again.
        mTvButton.setTextColor(darkBar ? Color.WHITE : ContextCompat.getColor(getContext(), colorRes));
    }

    public void setTvRightTextSize(int sp) {
        // Size in sp, so it follows the user's font scale.
        mTvButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTvRightVisibility(int visibility) {
        mTvButton.setVisibility(visibility);
    }

    // Right icon button

    public void setRightButton(int iconRes, OnClickListener listener) {
        // This and the five icon setters below all fill the same mIvButton; the last call's icon
        // and listener win.
        setIcon(mIvButton, iconRes, listener);
    }

    public void setRightIcon(int iconRes, OnClickListener listener) {
        setIcon(mIvButton, iconRes, listener);
    }

    public void setRightImage(int iconRes, OnClickListener listener) {
        setIcon(mIvButton, iconRes, listener);
    }

    public void setIconButton(int iconRes, OnClickListener listener) {
        setIcon(mIvButton, iconRes, listener);
    }

    public void addRightIcon(int iconRes, OnClickListener listener) {
        setIcon(mIvButton, iconRes, listener);
    }

    public void addRightImgBtn(int iconRes, OnClickListener listener) {
        setIcon(mIvButton, iconRes, listener);
    }

    public void setIvRightVisibility(int visibility) {
        mIvButton.setVisibility(visibility);
    }

    public void setIvRightVisibility(boolean visible) {
        mIvButton.setVisibility(visible ? VISIBLE : GONE);
    }

    // Second icon, left of the right icon

    public void setRightSecondIcon(int iconRes, OnClickListener listener) {
        // The second icon is a separate view (ivOtherButton), so it can be shown together with
        // mIvButton.
        setIcon(ivOtherButton, iconRes, listener);
    }

    public void setSecondIconButton(int iconRes, OnClickListener listener) {
        setIcon(ivOtherButton, iconRes, listener);
    }

    public void setOtherButtonVisibility(boolean visible) {
        ivOtherButton.setVisibility(visible ? VISIBLE : GONE);
    }

    // Save button

    public void setSaveButton(String text, OnClickListener listener) {
        setText(tvSave, text, listener);
    }

    public void setSaveVisibility(int visibility) {
        tvSave.setVisibility(visibility);
    }

    /**
     * @param color a colour value, not a resource
     */
    public void setSaveTextColor(int color) {
        // Bypasses applySkin and darkBar, so the save text keeps this colour when the skin or
        // background changes.
        tvSave.setTextColor(color);
    }

    /**
     * Shared by every icon setter. A null listener removes the previous one, and the view is
     * always made visible, even if a page hid it before.
     */
    private static void setIcon(ImageView view, int iconRes, OnClickListener listener) {
        view.setImageResource(iconRes);
        view.setOnClickListener(listener);
        view.setVisibility(VISIBLE);
    }

    /**
     * Text counterpart of setIcon, with the same rules for null listeners and visibility.
     */
    private static void setText(TextView view, String text, OnClickListener listener) {
        view.setText(text);
        view.setOnClickListener(listener);
        view.setVisibility(VISIBLE);
    }
}
