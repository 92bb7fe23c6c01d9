package com.solvotia.wt.main.event;

/**
 * 程序退出
 */

public class ExitEvent {
}
