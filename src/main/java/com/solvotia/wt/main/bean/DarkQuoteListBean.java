/*
 * Wraps a result list of quote rows. Each ResultBean gives an asset id, name, price, change,
 * change percent, lot size, a type code and two status codes. All values are strings, and the
 * status and type codes are stored as received without interpretation here.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class DarkQuoteListBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * The class is static so a mapper can build each list element on its own, without an enclosing
     * DarkQuoteListBean instance.
     */
    public static class ResultBean {
        private String assetId;
        private String change;
        private String changePct;
        /**
         * Lot size is text too, so any order-quantity check against it must parse it first.
         */
        private String lotSize;
        private String price;
        /**
         * status and subStatus are independent fields, and this class applies no rule that
         * combines them.
         */
        private String status;
        private String stkName;
        private String stype;
        private String subStatus;

        public String getAssetId() {
            return assetId;
        }

        public String getChange() {
            return change;
        }

        public String getChangePct() {
            return changePct;
        }

        public String getLotSize() {
            return lotSize;
        }

        public String getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }

        public String getStkName() {
            return stkName;
        }

        public String getStype() {
            return stype;
        }

        public String getSubStatus() {
            return subStatus;
        }

        public void setAssetId(String assetId) {
            this.assetId = assetId;
        }

        public void setChange(String change) {
            this.change = change;
        }

        public void setChangePct(String changePct) {
            this.changePct = changePct;
        }

        public void setLotSize(String lotSize) {
            this.lotSize = lotSize;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStkName(String stkName) {
            this.stkName = stkName;
        }

        public void setStype(String stype) {
            this.stype = stype;
        }

        public void setSubStatus(String subStatus) {
            this.subStatus = subStatus;
        }
    }
}
