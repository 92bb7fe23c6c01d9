/*
 * Carries one security's asset id, name, MarketType and secType between Android components, both
 * as a Parcelable and as Serializable. writeToParcel and the Parcel constructor must handle the
 * four values in the same order. CREATOR is how Android rebuilds an instance from a Parcel.
 */
package com.solvotia.wt.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvotia.wt.main.constant.MarketType;

import java.io.Serializable;

public class IndividualBean implements Parcelable, Serializable {

    private String assetId;
    private String stockName;
    private MarketType marketType;
    private int secType;

    public IndividualBean(String uKey, String stockname, MarketType marketType, int secType) {
        this.assetId = uKey;
        this.stockName = stockname;
        this.marketType = marketType;
        this.secType = secType;
    }


    public String getAssetId() {
        return assetId;
    }

    public MarketType getMarketType() {
        return marketType;
    }

    public int getSecType() {
        return secType;
    }

    public String getStockName() {
        return stockName;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setMarketType(MarketType marketType) {
        this.marketType = marketType;
    }

    public void setSecType(int secType) {
        this.secType = secType;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.assetId);
        dest.writeString(this.stockName);
        // The enum is stored by ordinal, with -1 standing for null, so reordering MarketType
        // constants changes what a written parcel decodes to.
        dest.writeInt(this.marketType == null ? -1 : this.marketType.ordinal());
        dest.writeInt(this.secType);

    }

    /**
     * Leaves secType at 0 and the other fields null until set.
     */
    public IndividualBean() {
    }

    protected IndividualBean(Parcel in) {
        this.assetId = in.readString();
        this.stockName = in.readString();
        int tmpMarketType = in.readInt();
        // Reverses the write: -1 gives null, and any other value indexes values(), so 2 yields the
        // third constant; an out-of-range number throws.
        this.marketType = tmpMarketType == -1 ? null : MarketType.values()[tmpMarketType];
        this.secType = in.readInt();

    }

    public static final Parcelable.Creator<IndividualBean> CREATOR = new Parcelable.Creator<IndividualBean>() {
        @Override
        public IndividualBean createFromParcel(Parcel source) {
            return new IndividualBean(source);
        }

        @Override
        public IndividualBean[] newArray(int i) {
            return new IndividualBean[i];
        }
    };
}
