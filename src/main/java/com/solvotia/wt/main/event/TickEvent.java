package com.solvotia.wt.main.event;

/**
 * 滴答事件
 */

public class TickEvent {
}
