/*
 * Carries the account info body: a list of per-currency asset groups, each with its currency, a
 * total in totalNetAssert, and per-product rows of id, name, end date, net assets and profit. All
 * values are strings, so callers parse amounts and dates themselves, and every list is null until
 * set.
 */
package com.solvotia.wt.trade.model.bean;

import java.util.List;

/**
 * Body of the account info: the strategy assets per currency.
 */
public class AccountInfoBean {

    /**
     * Returned and stored by reference, so the caller and this bean share one list.
     */
    private List<AssetsBean> assets;

    public List<AssetsBean> getAssets() {
        return assets;
    }

    public void setAssets(List<AssetsBean> assets) {
        this.assets = assets;
    }

    /**
     * One currency's group; the group total and its rows' netAssets are set separately, and
     * nothing here checks that they agree.
     */
    public static class AssetsBean {

        private String currency;
        /**
         * The accessors follow the field name, so the property is exposed as totalNetAssert.
         */
        private String totalNetAssert;
        private List<InfoBean> info;

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getTotalNetAssert() {
            return totalNetAssert;
        }

        public void setTotalNetAssert(String totalNetAssert) {
            this.totalNetAssert = totalNetAssert;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        /**
         * One product row; it carries no currency field, so its currency is known only from the
         * group that holds it.
         */
        public static class InfoBean {

            private String productId;
            private String chName;
            /**
             * endDate is kept as text; nothing here parses it or orders rows by it.
             */
            private String endDate;
            private String netAssets;
            /**
             * profit and netAssets are set independently; nothing here derives one from the other.
             */
            private String profit;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getChName() {
                return chName;
            }

            public void setChName(String chName) {
                this.chName = chName;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getNetAssets() {
                return netAssets;
            }

            public void setNetAssets(String netAssets) {
                this.netAssets = netAssets;
            }

            public String getProfit() {
                return profit;
            }

            public void setProfit(String profit) {
                this.profit = profit;
            }

        }
    }

}
