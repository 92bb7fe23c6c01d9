/*
 * Maps a zoom scale to a step: 1 at 0.9 or above, then 2, then 4, and 8 below 0.25.
 */
package com.qiniu.quotation.fragments.axislabel2

/**
 * K线图缩放
 *
 * */
internal object KZoomStepTier1 : Function1<Float, Int> {
    override operator fun invoke(p1: Float): Int {
        // Widening keeps float error, so 0.9f becomes 0.8999999761 and gives 2.
        val x = p1.toDouble()
        return when {
            x >= 0.9 -> 1
            x >= 0.5 -> 2
            x >= 0.25 -> 4
            else -> 8
        }
    }
}
