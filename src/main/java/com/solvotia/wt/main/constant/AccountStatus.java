/*
 * Maps each account-opening status to a server code ("0" to "5") and a label from string
 * resources. getLabelByCode turns a code received from the server into display text.
 */
package com.solvotia.wt.main.constant;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.ResourceUtil;

/**
 * 开户状态枚举
 */
public enum AccountStatus {
    /**
     * Each label is read once, when the enum is first used, and stored in a field. A later change
     * to the resources does not update it.
     */
    NOT_OPEN_ACCOUNT(ResourceUtil.getString(R.string.account_status_not_open),"0"),     //未提交
    WAITING_AUDIT(ResourceUtil.getString(R.string.account_status_process),"1"),         //处理中
    FIRST_AUDIT_REJECT(ResourceUtil.getString(R.string.account_status_reject),"2"),    //被拒绝
    OPEN_SUCCESS(ResourceUtil.getString(R.string.account_status_open_success),"3"),      //成功
    CANCEL_ACCOUNT(ResourceUtil.getString(R.string.account_status_account_cancelled),"4"),  //已注销
    OPEN_NOT_AMOUNT(ResourceUtil.getString(R.string.account_status_unpaid),"5");   //未注资
    private String label;
    private String code;

    AccountStatus(String label, String code) {
        this.label = label;
        this.code = code;
    }

    /**
     * Walks values() in declaration order using getCode().equals(code), so a null code matches
     * nothing. An unknown or null code falls back to the same label as code "0".
     */
    public static String getLabelByCode(String code) {
        AccountStatus[] marketTypes = values();
        for (AccountStatus marketType : marketTypes) {
            if (marketType.getCode().equals(code)) {
                return marketType.getLabel();
            }
        }
        return ResourceUtil.getString(R.string.account_status_not_open);
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
