/*
 * Holds one named group of promoted products through public fields, with no accessors. priority is
 * an int, so an unset value reads as 0. publicityCopy and productName have no entry in the sample,
 * and any field left unset stays null.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

public class FundHotProductBean {

    /*
    {
            "classifyName": "今日热销",
            "customType": "1",
            "priority": 2,
            "list": [
                {
                    "incomeIndicatorsId": "IC_10",
                    "productId": "10",
                    "performance": "--500",
                    "period": "",
                    "advertisement": "测试",
                    "fundType": "",
                    "currency": "美元"
                },
     */
    public String classifyName;
    public String customType;
    public int priority;
    public String publicityCopy;
    public List<DataBean> list;

    public static class DataBean {
        public String incomeIndicatorsId;
        public String productName;
        public String productId;
        public String performance;
        public String period;
        public String advertisement;
        public String fundType;
        public String currency;
    }
}
