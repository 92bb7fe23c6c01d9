/*
 * Holds a result returned for a client and fund account: an error number with its message and a
 * txnReference, all set and read through plain accessors.
 */
package com.solvotia.wt.main.bean;

public class HkPowerResultBean {
    private String clientId;
    /**
     * Primitive int, so it is 0 when never set; callers read errorInfo alongside it, and this
     * class does not judge success or failure.
     */
    private int errorNo;
    private String errorInfo;
    private String fundAccount;
    private String txnReference;

    public String getClientId() {
        return clientId;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public String getTxnReference() {
        return txnReference;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public void setTxnReference(String txnReference) {
        this.txnReference = txnReference;
    }
}
