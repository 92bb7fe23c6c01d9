/*
 * Carries a result code and a message for a response check, and its toString prints both quoted,
 * for example BaseBean{errno='0', message='ok'}.
 */
package com.solvotia.wt.main.bean;

/**
 * description：综合终端 基本bean 用于判断结果
 */
public class BaseBean
{


    /**
     * errno	string	0表示成功，其他表示失败
     * message	string	错误信息
     */

    private String errno;
    /**
     * errno is a String here, so success checks compare text such as "0" with equals, unlike the
     * int errno in BaseResponse.
     */
    private String message;


    public String getErrno() {
        return errno;
    }

    public String getMessage() {
        return message;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "errno='" + errno + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
