package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.main.util.NumberFormatter

/**
 * 成交量
 *
 * */
internal object VolumeLabelFormatter : Function1<Float, String> {
    override operator fun invoke(p1: Float): String {
        // The float is truncated to Long before volume formatting.
        return NumberFormatter.formatVolumeRaw(p1.toLong(), true, false)
    }
}
