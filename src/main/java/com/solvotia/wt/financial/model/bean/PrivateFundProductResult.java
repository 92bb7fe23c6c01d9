/*
 * Holds one page of private fund products with public paging counters and a list of products.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

public class PrivateFundProductResult {

    public int dataTotal;
    public int pageNo;
    public int pageSize;
    public int pageTotal;
    public List<FundDataBean> data;

    public static class FundDataBean {

        public String ad;
        public String applyStatus;
        public String currency;
        public String fundChName;
        public String fundCode;
        public String fundEnName;
        public String fundIconUrl;
        public String fundId;
        public String label;
        /**
         * Every product attribute, including risk level and status, is kept as an uninterpreted
         * string.
         */
        public String riskLvl;
        public String status;
    }
}
