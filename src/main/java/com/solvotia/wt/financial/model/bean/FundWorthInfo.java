/*
 * Carries a label, two string values and a list of dated change pairs, all as public fields.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

public class FundWorthInfo {

    public String label;
    public String one;
    public String other;
    public List<ListBean> list;

    public static class ListBean {

        public String date;
        public String oneChg;
        public String otherChg;
    }
}
