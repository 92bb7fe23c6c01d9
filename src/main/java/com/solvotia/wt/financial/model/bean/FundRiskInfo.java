/*
 * Holds a user's risk tolerance record as four strings that are set and read through accessors.
 * Dates and ratings are stored without parsing.
 */
package com.solvotia.wt.financial.model.bean;

/**
 * 风险承受能力信息
 */
public class FundRiskInfo {

    private String expireDate;
    /**
     * Both ratings are kept as text, so any ordering or comparison between the user rating and the
     * maximum product rating is left to callers.
     */
    private String maxProductRiskRating;
    private String ratingDate;
    private String userRiskRating;

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getMaxProductRiskRating() {
        return maxProductRiskRating;
    }

    public void setMaxProductRiskRating(String maxProductRiskRating) {
        this.maxProductRiskRating = maxProductRiskRating;
    }

    public String getRatingDate() {
        return ratingDate;
    }

    public void setRatingDate(String ratingDate) {
        this.ratingDate = ratingDate;
    }

    public String getUserRiskRating() {
        return userRiskRating;
    }

    public void setUserRiskRating(String userRiskRating) {
        this.userRiskRating = userRiskRating;
    }
}
