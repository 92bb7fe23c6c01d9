/*
 * Holds one statement entry's four nullable strings and lets Android pass it between components as
 * a Parcelable. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.solvotia.wt.mine.model.bean

import android.os.Parcel
import android.os.Parcelable

data class Statement(var title: String? = "",
                     var date: String? = "",
                     var url: String? = "",
                     var type: String? = "") : Parcelable {
    /**
     * Reads the strings back in the order writeToParcel wrote them: title, date, url, then type.
     * Reordering either side silently swaps field values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(date)
        parcel.writeString(url)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that the Android framework can find it when rebuilding a Statement or an
     * array of them from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Statement> {
        override fun createFromParcel(parcel: Parcel): Statement {
            return Statement(parcel)
        }

        override fun newArray(size: Int): Array<Statement?> {
            return arrayOfNulls(size)
        }
    }
}
