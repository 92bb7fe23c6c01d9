package com.solvotia.wt.account.event;

/**
 * 登录成功（粘性事件，由 LoginPresenter 发送）。
 */
public class LoggedInEvent {
}
