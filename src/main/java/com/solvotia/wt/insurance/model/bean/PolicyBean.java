/*
 * Plain data holder for one insurance policy as shown on the insurance screen. It pairs the
 * policy's product, applicant, insured person and payment terms with a nested list of contribution
 * entries. It has only getters and setters and performs no validation, so any field may be null.
 */
package com.solvotia.wt.insurance.model.bean;

import java.util.List;

public class PolicyBean {
    private String  applicant_name; //投保人名字
    private String total_insured_amount;//被保人信息,总保额
    private String currency;//币种
    /**
     * The getter returns this stored list itself, so changes made through it are seen by this
     * bean.
     */
    private List<ContributionBean> contributionList;//缴费
    private String porpsed_insured_name;
    private String logo_url; // logo
    private String company_product_name; // 保险名称
    private String payment_year;//缴费年限
    private String payment_frequency;//缴费频率

    public String getApplicant_name() {
        return applicant_name;
    }

    public String getCompany_product_name() {
        return company_product_name;
    }

    public List<ContributionBean> getContributionList() {
        return contributionList;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getPayment_frequency() {
        return payment_frequency;
    }

    public String getPayment_year() {
        return payment_year;
    }

    public String getPorpsed_insured_name() {
        return porpsed_insured_name;
    }

    public String getTotal_insured_amount() {
        return total_insured_amount;
    }

    public void setApplicant_name(String applicant_name) {
        this.applicant_name = applicant_name;
    }

    public void setCompany_product_name(String company_product_name) {
        this.company_product_name = company_product_name;
    }

    public void setContributionList(List<ContributionBean> contributionList) {
        this.contributionList = contributionList;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public void setPayment_frequency(String payment_frequency) {
        this.payment_frequency = payment_frequency;
    }

    public void setPayment_year(String payment_year) {
        this.payment_year = payment_year;
    }

    public void setPorpsed_insured_name(String porpsed_insured_name) {
        this.porpsed_insured_name = porpsed_insured_name;
    }

    public void setTotal_insured_amount(String total_insured_amount) {
        this.total_insured_amount = total_insured_amount;
    }
}
