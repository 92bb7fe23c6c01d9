package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import skin.support.c.a.d;
import skin.support.flycotablayout.R;
import skin.support.widget.a;
import skin.support.widget.c;
import skin.support.widget.g_2;

/**
 * Refresh layout whose colour-scheme ids are re-resolved on each skin change.
 */
public class SkinSmartRefreshLayout extends SmartRefreshLayout implements g_2 {

    private a skinHelper;

    private int primaryColorResId = 0;
    private int accentColorResId = 0;

    public SkinSmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);

        skinHelper = new a(this);
        skinHelper.c(attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // This reads the SlidingTabLayout styleable of skin.support.flycotablayout, so indices 0
        // and 21 refer to that attribute list.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SlidingTabLayout);

        primaryColorResId = typedArray.getResourceId(0, 0);
        accentColorResId = typedArray.getResourceId(21, 0);

        typedArray.recycle();

        applyColors();
    }

    private void applyColors() {
        // The ids are resolved here rather than in initAttrs, so a skin change passes the stored
        // ids through c.a again.
        accentColorResId = c.a(accentColorResId);
        primaryColorResId = c.a(primaryColorResId);
        if (accentColorResId != 0) {
            if (primaryColorResId != 0) {
                // The accent colour comes first, then the primary. A primary colour without an
                // accent is ignored.
                r = new int[]{d.c(getContext(), accentColorResId), d.c(getContext(), primaryColorResId)};
            } else {
                r = new int[]{d.c(getContext(), accentColorResId)};
            }
        }
        // If neither id resolves, r keeps whatever it held before and is only re-passed to O when
        // it is not null.
        if (r != null) {
            O(r);
        }

    }

    @Override
    public void s() {
        applyColors();

        if (skinHelper != null) {
            skinHelper.b();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);

        if (skinHelper != null) {
            skinHelper.d(resid);
        }
    }

}
