package com.solvotia.wt.widget.stockChartViewAll.index.config

/** The MACD indicator: fast and slow EMA cycles and the signal (DEA) cycle. */
class MacdIndexModel(var fast: Int = 12, var slow: Int = 26, var signal: Int = 9)
