/*
 * A stock that can travel in an Intent or Bundle as a Parcelable.
 */
package com.privovio.chipk.internal

import android.os.Parcel
import android.os.Parcelable

/**
 * A stock by its id (e.g. "2330") and name.
 */
data class Stock(val id: String, val name: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes id, then name; createFromParcel reads them back in the same order, and a null
        // string read back becomes empty.
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Stock> {
        override fun createFromParcel(parcel: Parcel) = Stock(parcel.readString().orEmpty(), parcel.readString().orEmpty())
        override fun newArray(size: Int) = arrayOfNulls<Stock>(size)
    }
}
