/*
 * Holds chip distribution figures as nullable strings that default to empty, including left and
 * right bounds for the ninety and seventy percent cost ranges.
 */
package com.solvotia.wt.mine.model.bean

data class ChipDistributionBean(
 var percent: String? = "",
 var price: String? = "",
 var averageCost: String? = "",
 var lastProfitRatio: String? = ""
 ,var ninetyPercentCostRangeLeft: String? = ""
 ,var ninetyPercentCostRangeRight: String? = ""
 ,var priceProfitRatio: String? = ""
 ,var resistance: String? = ""
 ,var seventyPercentCostRangeLeft: String? = ""
 ,var seventyPercentCostRangeRight: String? = ""
 ,var support: String? = "",
 )
