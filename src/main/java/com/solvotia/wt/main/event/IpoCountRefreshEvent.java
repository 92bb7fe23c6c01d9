package com.solvotia.wt.main.event;

/**
 * The count of IPOs open for subscription is to be fetched again.
 */
public class IpoCountRefreshEvent {
}
