/*
 * Wraps the product groups in one list held by the field result.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

public class FundHotProductResultBean {
    public List<FundHotProductBean> result;
}
