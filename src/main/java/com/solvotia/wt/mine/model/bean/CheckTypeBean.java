/*
 * Carries one verification option (type name, type code, region code, user name), filled by
 * Jackson from snake_case keys and passed between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must stay in step, because both handle the same
 * four strings in the same fixed order.
 */
package com.solvotia.wt.mine.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 验证信息 bean
 */
public class CheckTypeBean implements Parcelable {
    /**
     * Values for the type field: "0" marks email and "1" phone verification; the type field is a
     * String, so compare it with equals, not ==.
     */
    public static final String AUTH_TYPE_EMAIL = "0";
    public static final String AUTH_TYPE_PHONE = "1";
    @JsonProperty("type_name")
    private String typeName; // 验证类型名称
    private String type; // 验证类型 0:邮箱 1:手机
    @JsonProperty("region_code")
    private String regionCode; // 区域码
    @JsonProperty("user_name")
    private String userName; // 用户名

    public String getRegionCode() {
        return regionCode;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUserName() {
        return userName;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes typeName, type, regionCode, userName in that order; a new field must be added here
     * and in the Parcel constructor at the same position, or every later read shifts by one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeName);
        dest.writeString(this.type);
        dest.writeString(this.regionCode);
        dest.writeString(this.userName);
    }

    public static final Creator<CheckTypeBean> CREATOR = new Creator<CheckTypeBean>() {
        @Override
        public CheckTypeBean createFromParcel(Parcel source) {
            return new CheckTypeBean(source);
        }

        @Override
        public CheckTypeBean[] newArray(int size) {
            // Math.max turns a negative size into 0, so array creation cannot throw
            // NegativeArraySizeException.
            return new CheckTypeBean[Math.max(size, 0)];
        }
    };

    /**
     * Reads the strings back in the order writeToParcel wrote them; a null that was written comes
     * back as null.
     */
    private CheckTypeBean(Parcel parcel){
        this.typeName = parcel.readString();
        this.type = parcel.readString();
        this.regionCode = parcel.readString();
        this.userName = parcel.readString();
    }

    /**
     * Public no-argument constructor, which Jackson needs to create the bean before it sets the
     * fields.
     */
    public CheckTypeBean(){}
}
