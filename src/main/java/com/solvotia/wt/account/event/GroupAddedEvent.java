package com.solvotia.wt.account.event;

/**
 * A watch group was added (sticky event, sent by MinePresenter).
 */
public class GroupAddedEvent {
}
