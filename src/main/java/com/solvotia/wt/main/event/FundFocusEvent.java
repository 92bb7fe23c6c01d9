package com.solvotia.wt.main.event;

/**
 * The followed funds changed.
 */
public class FundFocusEvent {
}
