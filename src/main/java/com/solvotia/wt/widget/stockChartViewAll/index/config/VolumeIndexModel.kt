package com.solvotia.wt.widget.stockChartViewAll.index.config

/** The volume indicator under the main chart: its bars and the moving averages of [cycles]. */
class VolumeIndexModel(var cycles: List<Int> = listOf(5, 10))
