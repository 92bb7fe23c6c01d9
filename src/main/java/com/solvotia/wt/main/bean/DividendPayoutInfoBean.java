/*
 * Declares an empty type with no fields or methods of its own.
 */
package com.solvotia.wt.main.bean;

public class DividendPayoutInfoBean {
}
