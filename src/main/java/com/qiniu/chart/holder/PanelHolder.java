/*
 * Holds one PanelBean in a public field that callers may read or replace.
 */
package com.qiniu.chart.holder;

import com.solvotia.wt.main.bean.PanelBean;

public class PanelHolder {
    public PanelBean panel;

    public PanelHolder(PanelBean bean) {
        panel = bean;
    }
}
