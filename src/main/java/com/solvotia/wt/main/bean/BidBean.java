/*
 * Holds one buy-side level of an order book: price, quantity, change, a direction sign and a num
 * label, all as strings. It mirrors AskBean field for field, with a full constructor and an empty
 * one that leaves every field null.
 */
package com.solvotia.wt.main.bean;

/**
 * description：我要买入的数据
 */
public class BidBean
{
    private String bid;//委买价
    private String bidQty;//委买量
    private String change;
    /**
     * The sign is text, so compare it against "1", "2" or "3" with equals rather than as a number.
     */
    private String sign;//标记（1平  2升  3降）

    private String num;

    public BidBean(String bid, String bidQty, String change, String sign, String num) {
        this.bid = bid;
        this.bidQty = bidQty;
        this.change = change;
        this.sign = sign;
        this.num = num;
    }

    public BidBean(){

    }

    public String getBid() {
        return bid;
    }

    public String getBidQty() {
        return bidQty;
    }

    public String getChange() {
        return change;
    }

    public String getNum() {
        return num;
    }

    public String getSign() {
        return sign;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setBidQty(String bidQty) {
        this.bidQty = bidQty;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
