/*
 * Wraps a result list of ResultBean rows, each carrying an asset id, an int asset type, a change
 * percent, a price and a name.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class SelfGroupFundInfo {

    /**
     * Null until setResult is called, and no paging counters sit beside it, unlike the page
     * holders.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String assetId;
        /**
         * assetType is an int that defaults to 0, while changePct and price are strings left for
         * callers to parse.
         */
        private int assetType;
        private String changePct;
        private String price;
        private String stkName;

        public String getAssetId() {
            return assetId;
        }

        public int getAssetType() {
            return assetType;
        }

        public String getChangePct() {
            return changePct;
        }

        public String getPrice() {
            return price;
        }

        public String getStkName() {
            return stkName;
        }

        public void setAssetId(String assetId) {
            this.assetId = assetId;
        }

        public void setAssetType(int assetType) {
            this.assetType = assetType;
        }

        public void setChangePct(String changePct) {
            this.changePct = changePct;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setStkName(String stkName) {
            this.stkName = stkName;
        }
    }
}
