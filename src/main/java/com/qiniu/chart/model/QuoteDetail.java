/*
 * A model that carries one string value through plain accessors and extends the empty BaseModel.
 */
package com.qiniu.chart.model;

public class QuoteDetail extends BaseModel {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    // 传入的值不保存
    public void setSymbol(String symbol) {
    }
}
