/*
 * Category is made Parcelable by hand. createFromParcel must read back what writeToParcel wrote,
 * in the same order: id as an int, then name. The !! throws if the string comes back null.
 */
package com.priletia.status.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A category of statuses, passed to the statuses screen in intents under "category".
 */
data class Category(
    val id: Int,
    val name: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel) = Category(parcel.readInt(), parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<Category>(size)
    }
}
