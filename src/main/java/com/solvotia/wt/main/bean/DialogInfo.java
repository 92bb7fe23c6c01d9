/*
 * Describes a dialog. isTwoButton is true only when type equals "2", so null, "1" or any other
 * value makes it false.
 */
package com.solvotia.wt.main.bean;

import android.text.TextUtils;

public class DialogInfo {
    private static final String DIALOG_TWO_BUTTON = "2";
    private static final String DIALOG_ONE_BUTTON = "1";

    public String title;
    public String type;//弹窗类型：1：一个按钮；2：两个按钮
    public String message;//弹窗内容
    public String positiveBtn;//确定按钮内容
    public String negativeBtn;//取消按钮内容
    public String gotoUrl;//跳转链接地址

    public boolean isTwoButton() {
        return TextUtils.equals(type, DIALOG_TWO_BUTTON);
    }
}
