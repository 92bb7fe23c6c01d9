/*
 * A plain mutable quote record holding a name, a price, a change and a QuoteDetail. The getters
 * and setters apply no validation or derived values. The numeric fields start at 0 and the
 * references start as null until they are set.
 */
package com.qiniu.chart.model;

public class StockQuote {
    private double change;
    private QuoteDetail detail;
    private double price;
    private String name;

    public double getChange() {
        return change;
    }

    public double getPrice() {
        return price;
    }

    public QuoteDetail getDetail() {
        return detail;
    }

    public String getName() {
        return name;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDetail(QuoteDetail detail) {
        this.detail = detail;
    }

    public void setName(String name) {
        this.name = name;
    }
}
