/*
 * Supplies the highlight title color as a lambda that ignores both its arguments and always
 * returns ui_text_1.
 */
package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.R
import com.solvotia.wt.widget.ext.color

internal val TextColorProvider = { type: String, rate: Float ->
    var textColor: Int

    textColor = color(R.color.ui_text_1)

    textColor
}
