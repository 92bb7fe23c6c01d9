/*
 * Holds one order entry from an order-history response, as in the sample below: stock code and
 * names, entrust and business amounts and prices, dates and time, status codes, order number and
 * exchange type, plus a curr_day flag. Every value but curr_day is a String, and nothing is
 * computed. Fields are filled through setters and read back through getters, and toString lists
 * every field except curr_day.
 */
package com.solvotia.wt.main.bean;

//历史委托
public class HisEntrust extends BaseBean {
    /**
     * 当日委托返回
     * {
     * "code": 0,
     * "message": "",
     * "body": {
     * "list": [
     * {
     * "stock_code": "601988",
     * "stock_namegb": "中国銀行",
     * "entrust_amount": 1000,
     * "entrust_price": 2.185,
     * "business_amount": 0,
     * "business_price": 0,
     * "entrust_date": 20160516,
     * "init_date": 20160516,
     * "entrust_time": 100111,
     * "entrust_status": "1",
     * "entrust_bs": "1",
     * "entrust_no": "193495208",
     * "exchange_type": "SH",
     * "stock_name": "中国银行",
     * "status_name": "已报"
     * }
     * ],
     * "curr_day": true
     * }
     * }
     */

    private String stock_code;
    private String stock_namegb;
    /**
     * Numeric values from the sample, such as entrust_amount 1000 and entrust_price 2.185, are
     * held as text. Callers must parse them before any arithmetic and handle a null when the field
     * was never set.
     */
    private String entrust_amount;
    private String entrust_price;
    private String business_amount;
    private String business_price;
    /**
     * entrust_date, init_date and entrust_time arrive as numbers in the sample (20160516, 100111)
     * but are stored as plain strings with no format check.
     */
    private String entrust_date;
    private String init_date;
    private String entrust_time;
    /**
     * entrust_status and entrust_bs are raw codes such as "1"; status_name carries the readable
     * text, and this class does not map one to the other.
     */
    private String entrust_status;
    private String entrust_bs;
    private String entrust_no;
    private String exchange_type;
    private String stock_name;
    private String status_name;

    /**
     * Primitive boolean, so it reads false when never set; in the sample curr_day sits beside the
     * list rather than inside each entry.
     */
    private boolean curr_day;

    public String getBusiness_amount() {
        return business_amount;
    }

    public String getBusiness_price() {
        return business_price;
    }

    public String getEntrust_amount() {
        return entrust_amount;
    }

    public String getEntrust_bs() {
        return entrust_bs;
    }

    public String getEntrust_date() {
        return entrust_date;
    }

    public String getEntrust_no() {
        return entrust_no;
    }

    public String getEntrust_price() {
        return entrust_price;
    }

    public String getEntrust_status() {
        return entrust_status;
    }

    public String getEntrust_time() {
        return entrust_time;
    }

    public String getExchange_type() {
        return exchange_type;
    }

    public String getInit_date() {
        return init_date;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getStock_code() {
        return stock_code;
    }

    public String getStock_name() {
        return stock_name;
    }

    public String getStock_namegb() {
        return stock_namegb;
    }

    public boolean isCurr_day() {
        return curr_day;
    }

    public void setBusiness_amount(String business_amount) {
        this.business_amount = business_amount;
    }

    public void setBusiness_price(String business_price) {
        this.business_price = business_price;
    }

    public void setCurr_day(boolean curr_day) {
        this.curr_day = curr_day;
    }

    public void setEntrust_amount(String entrust_amount) {
        this.entrust_amount = entrust_amount;
    }

    public void setEntrust_bs(String entrust_bs) {
        this.entrust_bs = entrust_bs;
    }

    public void setEntrust_date(String entrust_date) {
        this.entrust_date = entrust_date;
    }

    public void setEntrust_no(String entrust_no) {
        this.entrust_no = entrust_no;
    }

    public void setEntrust_price(String entrust_price) {
        this.entrust_price = entrust_price;
    }

    public void setEntrust_status(String entrust_status) {
        this.entrust_status = entrust_status;
    }

    public void setEntrust_time(String entrust_time) {
        this.entrust_time = entrust_time;
    }

    public void setExchange_type(String exchange_type) {
        this.exchange_type = exchange_type;
    }

    public void setInit_date(String init_date) {
        this.init_date = init_date;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public void setStock_namegb(String stock_namegb) {
        this.stock_namegb = stock_namegb;
    }

    @Override
    public String toString() {
        // Builds a one-line dump that opens as "HisEntrust{, stock_code='601988', ...". Text
        // fields are wrapped in single quotes but the amount, price, date and time fields are not,
        // a null field prints as null, and curr_day is left out.
        return "HisEntrust{" +
                ", stock_code='" + stock_code + '\'' +
                ", stock_namegb='" + stock_namegb + '\'' +
                ", entrust_amount=" + entrust_amount +
                ", entrust_price=" + entrust_price +
                ", business_amount=" + business_amount +
                ", business_price=" + business_price +
                ", entrust_date=" + entrust_date +
                ", init_date=" + init_date +
                ", entrust_time=" + entrust_time +
                ", entrust_status='" + entrust_status + '\'' +
                ", entrust_bs='" + entrust_bs + '\'' +
                ", entrust_no='" + entrust_no + '\'' +
                ", exchange_type='" + exchange_type + '\'' +
                ", stock_name='" + stock_name + '\'' +
                ", status_name='" + status_name + '\'' +
                '}';
    }
}
