/*
 * Makes the tab strip's indicator, underline, divider and tab text colours, and its background,
 * follow the current skin. The constructor reads colour ids from the SlidingTabLayout styleable
 * and applies them once, then sets up the background helper. applySkin repeats both steps after a
 * skin switch. notifyDataSetChanged can also bold the selected tab's title.
 */
package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.tencent.bugly.crashreport.BuglyLog;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinSlidingTabLayout extends SlidingTabLayout implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinHelper;

    /**
     * Each colour id stays 0 when its attribute is absent or the id is rejected, and 0 leaves that
     * colour to the superclass.
     */
    private int indicatorColorResId = 0;
    private int underlineColorResId = 0;
    private int dividerColorResId = 0;
    private int textSelectColorResId = 0;
    private int textUnselectColorResId = 0;

    /**
     * A raw integer read once at construction. Only the value 1 has an effect, in
     * notifyDataSetChanged, and it is not read again on a skin change.
     */
    private int textStyle = 0;

    public SkinSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initAttrs runs before skinHelper is assigned, so the colours are set while skinHelper is
        // still null.
        initAttrs(context, attrs);

        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SlidingTabLayout);

        indicatorColorResId = typedArray.getResourceId(3, 0);
        // The raw id is passed through checkResourceId before it is stored, and a result of zero skips that
        // colour.
        indicatorColorResId = SkinCompatHelper.checkResourceId(indicatorColorResId);

        underlineColorResId = typedArray.getResourceId(22, 0);
        underlineColorResId = SkinCompatHelper.checkResourceId(underlineColorResId);

        dividerColorResId = typedArray.getResourceId(0, 0);
        dividerColorResId = SkinCompatHelper.checkResourceId(dividerColorResId);

        textSelectColorResId = typedArray.getResourceId(19, 0);
        textSelectColorResId = SkinCompatHelper.checkResourceId(textSelectColorResId);

        textUnselectColorResId = typedArray.getResourceId(20, 0);
        textUnselectColorResId = SkinCompatHelper.checkResourceId(textUnselectColorResId);

        textStyle = typedArray.getInt(18, 0);

        typedArray.recycle();

        applyColors();
    }

    /**
     * Looks up each stored id through the skin library, so the same id can give a different colour
     * under another skin. Ids that are already 0 are skipped rather than looked up.
     */
    private void applyColors() {
        SkinCompatResources skinResources = SkinCompatResources.getInstance();
        if (indicatorColorResId != 0) {
            setIndicatorColor(skinResources.getColor(indicatorColorResId));
        }

        if (underlineColorResId != 0) {
            setUnderlineColor(skinResources.getColor(underlineColorResId));
        }

        if (dividerColorResId != 0) {
            setDividerColor(skinResources.getColor(dividerColorResId));
        }

        if (textSelectColorResId != 0) {
            setTextSelectColor(skinResources.getColor(textSelectColorResId));
        }

        if (textUnselectColorResId != 0) {
            setTextUnselectColor(skinResources.getColor(textUnselectColorResId));
        }

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // After the superclass rebuilds the tabs, only the current tab's title is bolded. For
        // example, with textStyle 1 and current tab 2, only tab 2's title gets fake bold text. Any
        // other nonzero value falls through with no change.
        if (textStyle != 0) {
            try {
                int currentTab = getCurrentTab();
                View tabView = getTitleView(currentTab);
                if (tabView != null) {
                    TextView tvTitle = (TextView) tabView.findViewById(com.garrevio.common.R.id.tv_tab_title);
                    if (tvTitle != null) {
                        if (textStyle == 1) {
                            //设置文字加粗
                            tvTitle.getPaint().setFakeBoldText(true);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure here is logged with its message, and the tabs keep their default
                // text style. This includes a title view that is not a TextView.
                BuglyLog.e("Exception", e.getMessage());
            }
        }
    }


    @Override
    public void applySkin() {
        applyColors();

        if (skinHelper != null) {
            skinHelper.applySkin();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);

        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resid);
        }
    }

}
