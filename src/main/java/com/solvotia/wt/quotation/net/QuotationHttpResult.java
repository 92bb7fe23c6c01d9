/*
 * Envelope for quotation responses, holding a status code, a message, an optional DialogInfo and a
 * payload nested under result and then data. QuotationApiClient's DataMapper reads the code and
 * dialog info, then returns getData() on success.
 */
package com.solvotia.wt.quotation.net;

import com.solvotia.wt.main.bean.DialogInfo;

public class QuotationHttpResult<T> {

    private int code = -1; // 失败默认置为 -1，成功为 0
    private String message;
    private DialogInfo dialogInfo;
    private Result<T> result;


    public static class Result<T>{
        private T data;

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }
    }

    public int getCode() {
        return code;
    }

    /**
     * Flattens the result/data nesting. A missing result and an explicit null data both come back
     * as null, so a null return does not tell the two cases apart.
     */
    public T getData() {
        if (result == null) {
            return null;
        }
        return result.getData();
    }

    public DialogInfo getDialogInfo() {
        return dialogInfo;
    }

    public String getMessage() {
        return message;
    }

    public Result<T> getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDialogInfo(DialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Result<T> result) {
        this.result = result;
    }
}
