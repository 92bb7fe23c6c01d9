/*
 * Reports a loaded TipBean, or signals an error state instead.
 */
package com.solvotia.wt.home.view;

import com.solvotia.wt.main.bean.TipBean;

public interface TipView {

    void dealErrorStatus();

    void dealTipSuccess(TipBean tipBean);
}
