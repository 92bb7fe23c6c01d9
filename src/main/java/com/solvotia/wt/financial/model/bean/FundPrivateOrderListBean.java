/*
 * Plain data holder for one page of private-fund orders. data stays null until it is set, so
 * readers check it before iterating.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

/**
 * One page of the private-fund orders.
 */
public class FundPrivateOrderListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String orderNo;
        private String orderType;
        /**
         * The display fields are public and have no accessors, while orderNo and orderType are
         * private behind getters and setters; code reads each kind its own way.
         */
        public String fundChName;
        public String createTime;
        public String displayAmount;
        public String currency;
        public String displayStatusText;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }
    }

}
