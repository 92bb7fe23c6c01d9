/*
 * Response envelope shared by both trade APIs: errno and message carry status, body the typed
 * payload, and dialogInfo an optional dialog. Both mappers treat a null, empty or "0" errno as
 * success and return the body.
 */
package com.solvotia.wt.trade.net;

import com.solvotia.wt.main.bean.DialogInfo;

public class TradeHttpResult<T> {
    private String errno;
    private String message;
    private T body;

    private DialogInfo dialogInfo;

    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public DialogInfo getDialogInfo() {
        return dialogInfo;
    }

    public void setDialogInfo(DialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }
}
