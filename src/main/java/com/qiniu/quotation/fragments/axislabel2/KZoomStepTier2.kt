/*
 * Maps a zoom scale to a step of 1, 2, 4, 8 or 12, growing as the scale drops below 1.9, 0.9, 0.5
 * and 0.25.
 */
package com.qiniu.quotation.fragments.axislabel2

/**
 * K线图缩放
 *
 * */
internal object KZoomStepTier2 : Function1<Float, Int> {
    override operator fun invoke(p1: Float): Int {
        // For example, 1.0 gives 2.
        val x = p1.toDouble()
        return when {
            x >= 1.9 -> 1
            x >= 0.9 -> 2
            x >= 0.5 -> 4
            x >= 0.25 -> 8
            else -> 12
        }
    }
}
