/*
 * Status is made Parcelable by hand, and writing and reading follow one order: id, image, isLiked.
 * isLiked travels as an int, 1 or 0, and reads back true only for 1. image may be null, and
 * readString returns it as null.
 */
package com.priletia.status.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One status image. It travels whole between screens in intents under "status".
 */
data class Status(
    val id: Int,
    val image: String?,
    var isLiked: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(image)
        parcel.writeInt(if (isLiked) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Status> {
        override fun createFromParcel(parcel: Parcel) =
            Status(parcel.readInt(), parcel.readString(), parcel.readInt() == 1)

        override fun newArray(size: Int) = arrayOfNulls<Status>(size)
    }
}
