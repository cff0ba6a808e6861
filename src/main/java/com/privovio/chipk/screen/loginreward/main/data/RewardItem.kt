/*
 * A login reward parcelled between screens. writeToParcel and createFromParcel must keep the same
 * field order, and the type travels as its enum name.
 */
package com.privovio.chipk.screen.loginreward.main.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A login reward, given at the [day]th check-in of the campaign. [itemId] is the article or video it opens,
 * [itemData] the address of a link.
 */
data class RewardItem(
    val day: Int,
    val type: RewardType,
    val itemId: Long,
    val itemData: String,
    val name: String,
    val image: String,
    val giftDetail: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(day)
        parcel.writeString(type.name)
        parcel.writeLong(itemId)
        parcel.writeString(itemData)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(giftDetail)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<RewardItem> {
        /**
         * A missing or unknown type name throws, through the !! or valueOf; a missing string field
         * becomes an empty string.
         */
        override fun createFromParcel(parcel: Parcel) = RewardItem(
            parcel.readInt(), RewardType.valueOf(parcel.readString()!!), parcel.readLong(),
            parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readString().orEmpty(),
            parcel.readString().orEmpty()
        )

        override fun newArray(size: Int) = arrayOfNulls<RewardItem>(size)
    }
}
