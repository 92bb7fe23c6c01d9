/*
 * Holds one order record as plain mutable state. Each private field has a matching getter and
 * setter that store or return the value unchanged, with no validation or cross-field checks, and
 * toString renders a subset of the fields as text. Quantities and the order price are doubles,
 * while the deal price and every time or date value stay as strings, so any parsing or formatting
 * is left to callers.
 */
package com.solvotia.wt.main.bean;

public class Order extends BaseBean {

	/**
	 * Unset String fields stay null, and the setters accept null or empty values without
	 * complaint.
	 */
	private String entrust_no, stock_name, stock_code, entrust_bs, exchange_type;
	private String entrust_prop, entrust_status, status_name, init_date, entrust_time;
	/**
	 * business_price is kept as a String even though entrust_price is a double, so comparing the
	 * two needs a conversion first.
	 */
	private String business_price, business_time, order_type, stock_namegb;
	/**
	 * The four amounts default to 0.0, so an amount that was never set looks the same as a real
	 * zero. Nothing ties entrust_amount_rest to entrust_amount minus business_amount: values such
	 * as 100, 30 and 50 can coexist.
	 */
	private double entrust_amount, entrust_price, business_amount, entrust_amount_rest;
	/**
	 * Defaults to false when never set, and is read through isCurr_day rather than a get prefix.
	 */
	private boolean curr_day;

	public double getBusiness_amount() {
		return business_amount;
	}

	public String getBusiness_price() {
		return business_price;
	}

	public String getBusiness_time() {
		return business_time;
	}

	public double getEntrust_amount() {
		return entrust_amount;
	}

	public double getEntrust_amount_rest() {
		return entrust_amount_rest;
	}

	public String getEntrust_bs() {
		return entrust_bs;
	}

	public String getEntrust_no() {
		return entrust_no;
	}

	public double getEntrust_price() {
		return entrust_price;
	}

	public String getEntrust_prop() {
		return entrust_prop;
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

	public String getOrder_type() {
		return order_type;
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

	public void setBusiness_amount(double business_amount) {
		this.business_amount = business_amount;
	}

	public void setBusiness_price(String business_price) {
		this.business_price = business_price;
	}

	public void setBusiness_time(String business_time) {
		this.business_time = business_time;
	}

	public void setCurr_day(boolean curr_day) {
		this.curr_day = curr_day;
	}

	public void setEntrust_amount(double entrust_amount) {
		this.entrust_amount = entrust_amount;
	}

	/**
	 * Stores the remaining amount as given; it is not recomputed when the total or dealt amount
	 * changes.
	 */
	public void setEntrust_amount_rest(double entrust_amount_rest) {
		this.entrust_amount_rest = entrust_amount_rest;
	}

	public void setEntrust_bs(String entrust_bs) {
		this.entrust_bs = entrust_bs;
	}

	public void setEntrust_no(String entrust_no) {
		this.entrust_no = entrust_no;
	}

	public void setEntrust_price(double entrust_price) {
		this.entrust_price = entrust_price;
	}

	public void setEntrust_prop(String entrust_prop) {
		this.entrust_prop = entrust_prop;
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

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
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
		// Prints fifteen fields in a fixed order, starting with stock_namegb. entrust_prop,
		// order_type, business_time and curr_day are left out, so two orders differing only in
		// those print identically. Strings appear in single quotes and show 'null' when unset, and
		// doubles use Java's default form, so an amount of 100 prints as entrust_amount=100.0.
		return "Order{" +
				"stock_namegb='" + stock_namegb + '\'' +
				", stock_code='" + stock_code + '\'' +
				", entrust_bs='" + entrust_bs + '\'' +
				", entrust_amount=" + entrust_amount +
				", entrust_price=" + entrust_price +
				", business_amount=" + business_amount +
				", entrust_amount_rest=" + entrust_amount_rest +
				", entrust_no='" + entrust_no + '\'' +
				", exchange_type='" + exchange_type + '\'' +
				", entrust_status='" + entrust_status + '\'' +
				", business_price='" + business_price + '\'' +
				", init_date='" + init_date + '\'' +
				", entrust_time='" + entrust_time + '\'' +
				", stock_name='" + stock_name + '\'' +
				", status_name='" + status_name + '\'' +
				'}';
	}
}
