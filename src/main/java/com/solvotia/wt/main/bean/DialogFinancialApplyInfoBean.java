package com.solvotia.wt.main.bean;

/**
 * 理财产品购买 申购确认前弹框信息
 */
public class DialogFinancialApplyInfoBean {
    /**
     * Public fields with no accessors are bound directly by name, so renaming one breaks the
     * mapping.
     */
    public String applyType;//申购类型
    public String discountAmount;//折扣费用
    public String dividendWay;//分红方式
    public String feeAmount;//申购手续费
    public String fundChName;//产品中文名
    public String fundEnName;//产品英文名
    public String fundPublicDueMoney;//公募期满金额(XXX)
    public String interestType;//计息方式
    public String label; //标签
    public String lockPeriod;//锁定期
    public String lockUnit;//锁定期单位
    public String moneyName;//币种名称
    public String reservationAmount;//预约金额
    public String subscribeAmount;//申购金额
}
