/*
 * Contract for items that report an integer index.
 */
package com.solvotia.wt.main.chart.model;

public interface IndexedItem {

    int getIndex();
}
