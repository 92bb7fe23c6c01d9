/*
 * Holds the result of a reservation as public fields. Every field is a String or a double, so the
 * object can go through Java serialization.
 */
package com.solvotia.wt.financial.model.bean;

import java.io.Serializable;

/**
 * 定投基金预约结果
 */
public class SubscribeFundSuccessBean implements Serializable{
    public String fundId;
    public String fundCode;
    public String fundChName;
    public String fundEnName;
    public String fundIconUrl;
    public String expectDate;
    public String currency;
    public String orderNo;
    public double reservationAmount;
    public double subscribeAmount;
    public String entrustTime;//委托时间

}
