/*
 * Generic envelope for a response: an int errno, a body of type T and a message, each with a plain
 * getter and setter and no checks.
 */
package com.solvotia.wt.barite.net;

/**
 * 接口返回的外层结构
 */

public class BariteHttpResult<T> {

    private int errno;
    /**
     * Its type is fixed per use by the caller's type argument.
     */
    private T body;
    private String message;


    public int getErrno() {
        return errno;
    }

    public T getBody() {
        return body;
    }

    public String getMessage() {
        return message;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
