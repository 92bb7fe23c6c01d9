/*
 * Models one page of results, a list of DataBean items plus paging counters, with no @JsonProperty
 * anywhere, so Jackson binds keys by the camelCase property names of the getters and setters. A
 * missing "data" key leaves the list null and missing counters stay 0.
 */
package com.solvotia.wt.ipo.model.bean;

import java.util.List;

public class IntentionIpoInfoApiBean {
	/**
	 * data : [{"id":0,"stockIntroduce":"string","stockName":"string","userIsSubmit":true}]
	 * dataTotal : 0
	 * pageNo : 0
	 * pageSize : 0
	 * pageTotal : 0
	 */

	private List<DataBean> data;
	private int dataTotal;
	private int pageNo;
	private int pageSize;
	private int pageTotal;

	public List<DataBean> getData() {
		return data;
	}

	public int getDataTotal() {
		return dataTotal;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPageTotal() {
		return pageTotal;
	}

	/**
	 * The list is stored as passed, not copied, so later changes the caller makes to it show
	 * through getData.
	 */
	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public void setDataTotal(int dataTotal) {
		this.dataTotal = dataTotal;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageTotal(int pageTotal) {
		this.pageTotal = pageTotal;
	}

	/**
	 * Declared static so Jackson can create items without an enclosing instance; a non-static
	 * inner class could not be built during deserialization.
	 */
	public static class DataBean {
		/**
		 * id : 0
		 * stockIntroduce : string
		 * stockName : string
		 * userIsSubmit : true
		 */

		private int id;
		private String stockIntroduce;
		private String stockName;
		private boolean userIsSubmit;

		public int getId() {
			return id;
		}

		public String getStockIntroduce() {
			return stockIntroduce;
		}

		public String getStockName() {
			return stockName;
		}

		/**
		 * Jackson derives the property name userIsSubmit from this is-prefixed boolean getter,
		 * which matches the key in the sample.
		 */
		public boolean isUserIsSubmit() {
			return userIsSubmit;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setStockIntroduce(String stockIntroduce) {
			this.stockIntroduce = stockIntroduce;
		}

		public void setStockName(String stockName) {
			this.stockName = stockName;
		}

		public void setUserIsSubmit(boolean userIsSubmit) {
			this.userIsSubmit = userIsSubmit;
		}
	}
}
