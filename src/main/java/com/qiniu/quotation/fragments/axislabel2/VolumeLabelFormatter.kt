/*
 * Formats volume for the volume chart: invoke handles raw axis values, and formatVolumeLabel
 * builds a "VOL:" legend from a chart point.
 */
package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint

/**
 * 成交量
 *
 * */
internal object VolumeLabelFormatter : Function1<Float, String> {
    override operator fun invoke(p1: Float): String {
        // toLong truncates toward zero, so 1234.9 becomes 1234.
        return NumberFormatter.formatVolumeRaw(p1.toLong(), true, false)
    }

  fun formatVolumeLabel(chartPoint: ChartPoint?): String {
    val result = if (chartPoint == null) null else NumberFormatter.formatVolumeRaw(
        chartPoint.volume,
        true,
        false
    )
    // A null point, or a null result from the formatter, shows as "VOL:-".
    return "VOL:" + (result ?: "-")
  }
}
