/*
 * Stores the signed-in user's profile, account and trading state as a mutable bean that is mapped
 * from JSON with Jackson. Snake_case JSON keys are bound to camelCase fields through JsonProperty,
 * while the rest use their plain names. clone gives a field-by-field copy, and compareTo orders
 * users by numeric user id, with accounts that are not fully opened placed after open ones.
 */
package com.solvotia.wt.main.bean;

import com.solvotia.wt.main.constant.AccountStatus;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.StringUtils2;

/**
 * Cloneable makes the super.clone call in clone legal, and Comparable lets lists of users be
 * sorted by the rule in compareTo.
 */
public class UserBean implements Cloneable, Comparable<UserBean> {
    private String avatar;
    private String capitalInFlag;//入金标记
    @JsonProperty("certificate_type")
    private String certificateType;//证件类型
    private String email;
    private String fundAccount;
    @JsonProperty("id_card")
    private String idCard;//证件号
    @JsonProperty("is_double_check")
    private int isDoubleCheck;//证件双录状态
    @JsonProperty("is_witness")
    private int isWitness;
    /**
     * Because the getter is isMark and the setter is setMark, Jackson names this bean property
     * mark, not isMark; the same holds for rememberTradePassword below.
     */
    private boolean isMark;//是否为标记账户
    private String launchAdId;//开屏广告id
    private String loginFollowAllGroupId;//登录默认全量分组
    private String loginUserName;//登录用的账户名
    private String marketLevelHk;//港股行情等级
    private String marketLevelUs;//美股行情等级
    private String name;//姓名
    @JsonProperty("nick_name")
    private String nickName;
    @JsonProperty("open_status")
    private String openStatus;//开户状态
    private String phone;
    private String session;
    @JsonProperty("stock_account")
    private String stockAccount;//交易账号
    private String tradeToken;
    private String tradeTokenStartTime;
    @JsonProperty("user_id")
    private String userId;
    private String usExpiringTime;//美股, 到期时间
    private boolean isRememberTradePassword;

    /**
     * Object.clone copies every field value, and each field is a String or a primitive, so
     * assigning a field on the copy leaves the original unchanged.
     */
    @Override
    public UserBean clone() {
        UserBean userBean = null;
        try {
            userBean = (UserBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw here; this branch
            // would only return null if that interface were dropped.
            e.printStackTrace();
        }
        return userBean;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCapitalInFlag() {
        return capitalInFlag;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public String getEmail() {
        return email;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public String getIdCard() {
        return idCard;
    }

    public int getIsDoubleCheck() {
        return isDoubleCheck;
    }

    public int getIsWitness() {
        return isWitness;
    }

    public String getLaunchAdId() {
        return launchAdId;
    }

    public String getLoginFollowAllGroupId() {
        return loginFollowAllGroupId;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public String getMarketLevelHk() {
        return marketLevelHk;
    }

    public String getMarketLevelUs() {
        return marketLevelUs;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public String getPhone() {
        return phone;
    }

    public String getSession() {
        return session;
    }

    public String getStockAccount() {
        return stockAccount;
    }

    public String getTradeToken() {
        return tradeToken;
    }

    public String getTradeTokenStartTime() {
        return tradeTokenStartTime;
    }

    public String getUsExpiringTime() {
        return usExpiringTime;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isMark() {
        return isMark;
    }

    public boolean isRememberTradePassword() {
        return isRememberTradePassword;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCapitalInFlag(String capitalInFlag) {
        this.capitalInFlag = capitalInFlag;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIsDoubleCheck(int isDoubleCheck) {
        this.isDoubleCheck = isDoubleCheck;
    }

    public void setIsWitness(int isWitness) {
        this.isWitness = isWitness;
    }

    public void setLaunchAdId(String launchAdId) {
        this.launchAdId = launchAdId;
    }

    public void setLoginFollowAllGroupId(String loginFollowAllGroupId) {
        this.loginFollowAllGroupId = loginFollowAllGroupId;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public void setMark(boolean mark) {
        isMark = mark;
    }

    public void setMarketLevelHk(String marketLevelHk) {
        this.marketLevelHk = marketLevelHk;
    }

    public void setMarketLevelUs(String marketLevelUs) {
        this.marketLevelUs = marketLevelUs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRememberTradePassword(boolean rememberTradePassword) {
        isRememberTradePassword = rememberTradePassword;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setStockAccount(String stockAccount) {
        this.stockAccount = stockAccount;
    }

    public void setTradeToken(String tradeToken) {
        this.tradeToken = tradeToken;
    }

    public void setTradeTokenStartTime(String tradeTokenStartTime) {
        this.tradeTokenStartTime = tradeTokenStartTime;
    }

    public void setUsExpiringTime(String usExpiringTime) {
        this.usExpiringTime = usExpiringTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * String fields are quoted except launchAdId, marketLevelUs and usExpiringTime, which print
     * bare; null values appear as the text null.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "avatar='" + avatar + '\'' +
                ", email='" + email + '\'' +
                ", isWitness=" + isWitness +
                ", nickName='" + nickName + '\'' +
                ", phone='" + phone + '\'' +
                ", session='" + session + '\'' +
                ", userId='" + userId + '\'' +
                ", stockAccount='" + stockAccount + '\'' +
                ", openStatus='" + openStatus + '\'' +
                ", name='" + name + '\'' +
                ", certificateType='" + certificateType + '\'' +
                ", idCard='" + idCard + '\'' +
                ", isDoubleCheck=" + isDoubleCheck +
                ", loginUserName='" + loginUserName + '\'' +
                ", isMark=" + isMark +
                ", tradeToken='" + tradeToken + '\'' +
                ", tradeTokenStartTime='" + tradeTokenStartTime + '\'' +
                ", marketLevelHk='" + marketLevelHk + '\'' +
                ", loginFollowAllGroupId='" + loginFollowAllGroupId + '\'' +
                ", fundAccount='" + fundAccount + '\'' +
                ", isRememberTradePassword=" + isRememberTradePassword +
                ", launchAdId=" + launchAdId +
                ", marketLevelUs=" + marketLevelUs +
                ", usExpiringTime=" + usExpiringTime +
                '}';
    }

    /**
     * Sorts ascending by user id read as a number, with any account whose openStatus is not the
     * open-success code treated as id Long.MAX_VALUE. For example, open users 12 and 7 order as 7,
     * then 12, and a user with id 3 that is not open compares as 9223372036854775807, so it comes
     * after both. Two accounts that are both not open compare as equal. A null openStatus also
     * counts as not open, and a null argument fails at o.userId.
     */
    @Override
    public int compareTo(UserBean o) {
        // Local copies let the id be replaced for ordering without changing the stored userId
        // fields.
        String userId = this.userId;
        String otherUserId = o.userId;
        // accounts that are not fully opened sort last
        if (!AccountStatus.OPEN_SUCCESS.getCode().equals(openStatus)) {
            userId = String.valueOf(Long.MAX_VALUE);
        }
        if (!AccountStatus.OPEN_SUCCESS.getCode().equals(o.openStatus)) {
            otherUserId = String.valueOf(Long.MAX_VALUE);
        }
        // Only the sign of the difference matters, so it is taken directly; this also holds for a
        // gap outside int range, such as MAX_VALUE minus a small id.
        return StringUtils2.subtract(NumberUtils.parseNumber(userId), NumberUtils.parseNumber(otherUserId)).signum();
    }
}
