package com.solvotia.wt.main.event;

/**
 * 关闭当前页面
 */

public class CancelEvent {
}
