/*
 * Maps a zoom scale to a step of 1, 2, 4, 8, 12, 24 or 48 as the scale drops below 7.5, 4.8, 1.5,
 * 1.3, 0.45 and 0.26.
 */
package com.qiniu.quotation.fragments.axislabel2

/**
 * K线图缩放
 *
 * */
internal object KZoomStepTier3 : Function1<Float, Int> {
    override operator fun invoke(p1: Float): Int {
        val x = p1.toDouble()
        // For example, 1.4 gives 8.
        return when {
            x >= 7.5 -> 1
            x >= 4.8 -> 2
            x >= 1.5 -> 4
            x >= 1.3 -> 8
            x >= 0.45 -> 12
            x >= 0.26 -> 24
            else -> 48
        }
    }
}
