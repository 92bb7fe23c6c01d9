/*
 * User callbacks: loaded user info, an error with code and message, logout, refresh, and a plain
 * error message.
 */
package com.solvotia.wt.mine.view;

import com.solvotia.wt.main.bean.UserBean;

public interface UserView {
    void onUserInfo(UserBean userBean);

    void onUserError(int errorCode, String errorMsg);

    void onLogout();

    void onUserRefresh();

    /**
     * 获取用户信息失败返回错误信息
     */
    void onUserMessage(String error);
}
