/*
 * A mutable data holder with plain getters and setters and no checks or parsing. The outer bean
 * carries the list of products, and each nested entry carries one product's text fields.
 */
package com.solvotia.wt.trade.model.bean;

import java.util.List;

/**
 * Body of the past IPO strategy products.
 */
public class IpoHistoryProductInfoBean {

    /**
     * Null until set; the getter returns this same list, not a copy, so changes made through it
     * show in the bean.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Dates and performance arrive and stay as strings, so turning them into numbers or dates is
     * left to the caller.
     */
    public static class ResultBean {

        private String productId;
        private String productName;
        private String describe;
        private String endDate;
        private String sumPerformance;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getSumPerformance() {
            return sumPerformance;
        }

        public void setSumPerformance(String sumPerformance) {
            this.sumPerformance = sumPerformance;
        }
    }

}
