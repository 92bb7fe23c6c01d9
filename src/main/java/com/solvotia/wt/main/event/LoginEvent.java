package com.solvotia.wt.main.event;

/**
 * 登录事件
 */

public class LoginEvent {
}
