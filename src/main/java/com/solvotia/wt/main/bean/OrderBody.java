/*
 * Groups a list of Order records with three counts, stored side by side with no link between them.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class OrderBody {
	/**
	 * The counts default to 0 and are set separately; nothing checks them against the list size or
	 * each other.
	 */
	private int all_count, undeal_count, deal_cancel_count;
	private List<Order> list;

	public int getAll_count() {
		return all_count;
	}

	public int getDeal_cancel_count() {
		return deal_cancel_count;
	}

	/**
	 * Returns the stored list itself, so changes made through it are seen here; it is null until
	 * setList runs.
	 */
	public List<Order> getList() {
		return list;
	}

	public int getUndeal_count() {
		return undeal_count;
	}

	public void setAll_count(int all_count) {
		this.all_count = all_count;
	}

	public void setDeal_cancel_count(int deal_cancel_count) {
		this.deal_cancel_count = deal_cancel_count;
	}

	public void setList(List<Order> list) {
		this.list = list;
	}

	public void setUndeal_count(int undeal_count) {
		this.undeal_count = undeal_count;
	}

}
