/*
 * Holds only string constants grouped in nested classes; each key's name prefix gives the kind of
 * value stored under it, a Parcelable or an integer.
 */
package com.solvotia.wt.main.constant;

/**
 * Keys shared by the pages that hand values on.
 */
public class AppConstant {

    /**
     * Bundle keys of the stock chart pages; the chart fragments read them back under the same
     * names.
     */
    public static class Extra {
        public static final String PARCELABLE_MARKET_TYPE = "MARKET_TYPE";
        public static final String PARCELABLE_STOCK_DATA = "STOCK_BASE_BEAN";
        public static final String PARCELABLE_PRECLOSE = "PRE_CLOSE";
        public static final String INTEGER_STOCK_CHART_TYPE = "SEC_TYPE";
    }
}
