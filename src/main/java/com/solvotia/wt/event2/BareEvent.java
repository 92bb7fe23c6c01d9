package com.solvotia.wt.event2;

/**
 * 简单事件，不带任何参数
 */
public class BareEvent {
}
