/*
 * Wraps a list of net value entries, each built by its array deserializer.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

/**
 * 场外基金净值
 */
public class FundPublicWorthResultBean {

    public List<FundPublicWorthBean> result;

}
