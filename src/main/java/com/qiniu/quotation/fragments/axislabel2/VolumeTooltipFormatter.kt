/*
 * Builds a "VOL:" tooltip from a chart point's volume with the same flags as VolumeLabelFormatter;
 * a null point, or a null result, shows "VOL:-".
 */
package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint

/**
 * 成交量
 *
 * */
internal object VolumeTooltipFormatter : Function1<ChartPoint?, String> {
    override operator fun invoke(p1: ChartPoint?): String {
        return "VOL:" + (((p1)?.let {
            NumberFormatter.formatVolumeRaw(p1.volume, true, false)
        }) ?: "-")
    }
}
