/*
 * Returns a value of type T for a given integer position.
 */
package com.solvotia.wt.main.chart.model;

public interface ValueProvider<T> {

    T get(int position);
}
