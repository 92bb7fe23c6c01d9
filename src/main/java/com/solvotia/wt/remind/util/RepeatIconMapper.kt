/*
 * Maps repeat type 0, 1 or 2 to a drawable resource id; any other type returns -1.
 */
package com.solvotia.wt.remind.util

import com.solvotia.wt.R

object RepeatIconMapper {
    fun getRepeatIcon(type: Int): Int {
        return when (type) {
            0 ->  R.drawable.ic_once_time
            1 -> R.drawable.ic_every_day
            2 ->  R.drawable.ic_all_time
            else -> -1
        }
    }
}
