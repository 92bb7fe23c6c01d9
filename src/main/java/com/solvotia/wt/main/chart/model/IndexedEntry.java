/*
 * Marker extension of IndexedItem that adds no members of its own.
 */
package com.solvotia.wt.main.chart.model;

public interface IndexedEntry extends IndexedItem {
}
