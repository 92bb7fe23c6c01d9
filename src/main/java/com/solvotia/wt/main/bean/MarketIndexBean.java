/*
 * Pairs a list of IndexBean (idxs) with a list of ConceptIndustryBean (induLabs). Both stay null
 * until set, unlike the lists in KQuotationParams, so readers must check for null.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class MarketIndexBean {
    private List<ConceptIndustryBean> induLabs;
    private List<IndexBean> idxs;

    public List<IndexBean> getIdxs() {
        return idxs;
    }

    public List<ConceptIndustryBean> getInduLabs() {
        return induLabs;
    }

    public void setIdxs(List<IndexBean> idxs) {
        this.idxs = idxs;
    }

    public void setInduLabs(List<ConceptIndustryBean> induLabs) {
        this.induLabs = induLabs;
    }
}
