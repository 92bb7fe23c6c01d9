/*
 * A skin-aware text view that applies the D-DINExp.otf typeface from TypefaceCache when
 * constructed; a null context throws at the context!! call.
 */
package com.solvotia.wt.main.view.widget

import android.content.Context
import android.util.AttributeSet
import skin.support.widget.SkinCompatTextView

open class  FontAppCompatTextView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet?, defStyleAttr: Int = -1
) : SkinCompatTextView(context!!, attrs, defStyleAttr) {

    init {
        val digitalFont = TypefaceCache.getTypeface(getContext(), "D-DINExp.otf")
        typeface = digitalFont
    }
}
