package com.solvotia.wt.quotation.event;

/**
 * The chart is to be drawn again.
 */
public class ChartEvent {
}
