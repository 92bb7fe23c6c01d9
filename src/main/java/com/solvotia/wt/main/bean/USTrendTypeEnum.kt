/*
 * US trend types, each with an integer code; AllUSTrend uses 0 and the others use 1 to 3.
 */
package com.solvotia.wt.main.bean

enum class USTrendTypeEnum(val type : Int) {
    BeforeMarketTrend(1),
    OnThePlateTrend(2),
    AfterHoursTrend(3),
    AllUSTrend(0)


}
