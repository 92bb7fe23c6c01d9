/*
 * Adds no behaviour: both constructors pass straight to the library's classic refresh header, so
 * this type only gives that header a distinct class of its own.
 */
package com.solvotia.wt.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * The app's pull-to-refresh header: the classic header, configured by its users (see
 * BaseStateFragment#createRefreshHeader) and re-coloured by the skin in SkinClassicsHeader.
 */
public class ClassicsHeaderNew extends ClassicsHeader {

    public ClassicsHeaderNew(Context context) {
        super(context);
    }

    public ClassicsHeaderNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
