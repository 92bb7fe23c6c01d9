package com.solvotia.wt.main.event;

/**
 * 强制刷新F10详情
 */
public class RefreshEvent {

}
