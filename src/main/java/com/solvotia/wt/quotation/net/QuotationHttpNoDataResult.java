/*
 * Generic envelope that a quote answer decodes into; the caller chooses the payload type through
 * T, and it is stored in result as given.
 */
package com.solvotia.wt.quotation.net;

import com.solvotia.wt.main.bean.DialogInfo;

/**
 * A quotation answer whose payload is "result" itself: {code (0 = ok), message, dialogInfo,
 * result}.
 */
public class QuotationHttpNoDataResult<T> {

    /**
     * So an answer that never sets code fails a code == 0 check rather than passing it.
     */
    private int code = -1; // 失败默认置为 -1，成功为 0
    private String message;
    private DialogInfo dialogInfo;
    /**
     * Null until set; check code before reading it.
     */
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DialogInfo getDialogInfo() {
        return dialogInfo;
    }

    public void setDialogInfo(DialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
