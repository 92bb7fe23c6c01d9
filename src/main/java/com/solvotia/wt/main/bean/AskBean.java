/*
 * Holds one sell-side level of an order book: price, quantity, change, a direction sign and a num
 * label, all as strings. The five-argument constructor fills every field at once, and the
 * no-argument one leaves them null for setters or a mapper to fill.
 */
package com.solvotia.wt.main.bean;

/**
 * description：我要  卖出数据
 */
public class AskBean
{
    private String ask;//委卖价
    private String  askQty;//委卖量
    private String change;
    /**
     * The sign is a string code, so compare it with "1", "2" or "3" using equals.
     */
    private String sign;//标记（1平  2升  3降）

    private String num;

    public AskBean(String ask, String askQty, String change, String sign, String num) {
        this.ask = ask;
        this.askQty = askQty;
        this.change = change;
        this.sign = sign;
        this.num = num;
    }

    public AskBean(){

    }

    public String getAsk() {
        return ask;
    }

    public String getAskQty() {
        return askQty;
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

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public void setAskQty(String askQty) {
        this.askQty = askQty;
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
