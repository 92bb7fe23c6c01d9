package com.solvotia.wt.financial.model.bean;

import java.io.Serializable;

/**
 * 申购订单<br/>
 */
public class FundApplyOrder implements Serializable {
    /**
     * All values are kept as display strings; the sample redemption share "--12" shows the server
     * may prefix dashes, so these do not parse as numbers.
     */
    public String orderNo;

    //基金名称
    public String productName;

    //     "redemptionShare": "--12", //赎回份额
    public String redemptionShare;

    //     "expectDate": "19-06-10", //预计确认日期
    public String expectDate;

    //     "productId": "IC_9",
    public String productId;

    //     "currency": "美元",
    public String currency;

    //     "createTime": "19-05-24", //申购时间
    public String createTime;

    public String subscribeAmount;
}
