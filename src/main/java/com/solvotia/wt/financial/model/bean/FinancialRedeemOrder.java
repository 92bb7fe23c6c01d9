package com.solvotia.wt.financial.model.bean;

import java.io.Serializable;

/**
 * 赎回订单<br/>
 */
public class FinancialRedeemOrder implements Serializable {

    /**
     * Every field is a public String filled straight from the response, so amounts, ids and dates
     * stay as the server formats them and are never parsed here.
     */
    public String positionId;

    //基金中文名称
    public String fundChName;

    //代码
    public String fundCode;

    //     "fundId": 9,基金id
    public String fundId;

    //订单号
    public String orderNo;

    //基金图标url
    public String fundIconUrl;

    //     "currency": "USD",
    public String currency;

    //     "createTime": "2019-05-24",//申购时间
    public String createTime;

    //     "expectDate": "19-06-03",//预计确认日期
    public String expectDate;

    //赎回份额
    public String redeemShare;

    //基金英文名称
    public String fundEnName;
}
