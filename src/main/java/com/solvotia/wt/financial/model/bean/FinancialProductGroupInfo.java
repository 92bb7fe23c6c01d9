/*
 * Three public strings, id, name and describe, for one product group.
 */
package com.solvotia.wt.financial.model.bean;

public class FinancialProductGroupInfo {

    public String describe;
    public String id;
    public String name;
}
