package com.solvotia.wt.widget.stockChartViewAll.entity

/** The chart screens also call a quote bar a KEntity. */
typealias KEntity = ChartBar
