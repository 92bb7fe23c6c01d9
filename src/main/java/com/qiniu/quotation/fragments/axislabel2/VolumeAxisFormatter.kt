/*
 * Formats a volume as text, truncating the float toward zero to a Long before
 * NumberFormatter.formatVolumeRaw.
 */
package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.main.util.NumberFormatter

object VolumeAxisFormatter {
  fun formatVolume(volume: Float): String {
    return NumberFormatter.formatVolumeRaw(volume.toLong(), true, false)
  }
}
