/*
 * Three public string fields, read and written directly without accessors.
 */
package com.solvotia.wt.financial.model.bean;

/**
 * description: 品牌馆科普文章数据
 *
 */
public class FinancialArticle {

    public String url;
    public String name;
    public String background;

}
