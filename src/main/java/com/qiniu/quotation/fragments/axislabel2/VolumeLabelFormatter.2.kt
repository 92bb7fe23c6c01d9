package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.main.util.NumberFormatUtils
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint

object VolumeLabelFormatter {
  fun formatVolumeLabel(chartPoint: ChartPoint?): String {
    // With no chart point, or a null format result, the label reads "VOL:-".
    val result = if (chartPoint == null) null else NumberFormatUtils.formatVolumeRaw(
        chartPoint.getVolume(),
        true,
        false
    )
    return "VOL:" + (result ?: "-")
  }
}
