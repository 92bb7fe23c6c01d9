package com.solvotia.wt.ipo.model.bean;

/**
 * Answer of adding an IPO stock to the watch list; callers read nothing from it.
 */
public class AddSubStockBean {

}
