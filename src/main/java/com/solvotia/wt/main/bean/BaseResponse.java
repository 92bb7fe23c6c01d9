/*
 * Generic response wrapper whose isSuccess is true only when the int errno is 0.
 */
package com.solvotia.wt.main.bean;

public class BaseResponse<T> {

    public int errno;
    public String message;
    public T body;
    public DialogInfo dialogInfo;

    public boolean isSuccess() {
        return errno == 0;
    }
}
