/*
 * One page of order rows with paging counters, using the same dataTotal, pageSize, pageNo and
 * pageTotal layout as the bonus and position pages.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

public class FinancialOrder {

    public int dataTotal;
    public int pageSize;
    public int pageNo;
    public int pageTotal;
    public List<DataBean> data;

    /**
     * Every row field is a string, including times, amounts, shares and status codes, so sorting
     * or summing needs parsing.
     */
    public static class DataBean {

        public String closeTime;
        public String confirmAmount;
        public String confirmShare;
        public String confirmTime;
        public String createTime;
        public String currency;
        /**
         * displayAmount and displayShare sit beside confirmAmount, subscribeAmount and other
         * figures as independent strings; nothing here derives one from another.
         */
        public String displayAmount;
        public String displayShare;
        public String displayStatus;
        public String displayStatusText;
        public String entrustTime;
        public String fundChName;
        public String fundEnName;
        public String fundIconUrl;
        public String reserveTime;
        public String fundId;
        public String label;
        public String orderNo;
        public String orderStatus;
        public String positionId;
        public String redeemShare;
        public String subscribeAmount;
        public String orderType;
        public String subscribeTime;
        public String reservationAmount;
        public String subscribeType;
    }
}
