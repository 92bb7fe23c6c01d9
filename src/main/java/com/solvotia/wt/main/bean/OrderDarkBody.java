/*
 * Wraps one list of OrderDarkResultBean entries, which is null until setResult runs and is
 * returned by reference.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class OrderDarkBody {

	private List<OrderDarkResultBean> result;

	public List<OrderDarkResultBean> getResult() {
		return result;
	}

	public void setResult(List<OrderDarkResultBean> result) {
		this.result = result;
	}
}
