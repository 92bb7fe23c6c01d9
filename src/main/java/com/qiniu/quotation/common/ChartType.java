package com.qiniu.quotation.common;

/**
 * 构造分时线和各种K线数据的枚举类型。
 */
public enum ChartType {
    /**
     * 'A股', 'E股', '期货'的分时线
     */
    ONE_DAY(331),
    /**
     * 'A股', 'E股', '期货'的分时线的关闭附图模式
     */
    ONE_DAY_DARK(135),
    /**
     * 五日分时线
     */
    FIVE_DAY(415),
    /**
     * 美股的分时线
     */
    US_ONE_DAY(391),
    /**
     * 美股的五日
     */
    US_FIVE_DAY(490),
    /**
     * 小数字日k
     */
    K_DAY_SMALL(60),
    /**
     * 小数字月k
     */
    K_MONTH_SMALL(60),

    /**
     * 小数字周k
     */
    K_WEEK_SMALL(60),
    /**
     * 大数字日k
     */
    K_DAY_BIG(100),
    /**
     * 大数字月k
     */
    K_MONTH_BIG(100),
    /**
     * 大数字周k
     */
    K_WEEK_BIG(100),

    /**
     * At 500 this is well above every other chart constant.
     */
    K_SKILL_NUM(500);

    private int value = 0;

    /**
     * Each constant carries a fixed int read through getValue; several share one value, so the
     * value alone does not identify the constant.
     */
    private ChartType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
