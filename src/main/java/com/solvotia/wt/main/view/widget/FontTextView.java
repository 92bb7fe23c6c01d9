/*
 * Text view that always draws in the D-DINExp digit face taken from TypefaceCache. All
 * constructors lead to the three-argument one, which sets the typeface after the superclass has
 * applied the XML attributes.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view in the app's digit font (D-DINExp), for prices and amounts.
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        // Uses the platform's default text view style, so an instance looks like a plain TextView
        // apart from its font.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The digit font replaces any typeface from XML, as in FontAppCompatTextView.
        setTypeface(TypefaceCache.getTypeface(getContext(), "D-DINExp.otf"));
    }
}
