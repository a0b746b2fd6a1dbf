/*
 * Parcelable carrier for one wind reading. writeToParcel stores the fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.syvavel.weather.library.data

import android.os.Parcel
import android.os.Parcelable

data class RemoteWind(
    val chill: Int,
    val direction: String?,
    val speed: String?,
    val speedLevel: String?
) : Parcelable {
    /**
     * Reads must follow the order writeToParcel uses (chill, direction, speed, speedLevel). Any
     * change to one side must be made on the other, or the fields come back shifted.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(chill)
        parcel.writeString(direction)
        parcel.writeString(speed)
        parcel.writeString(speedLevel)
    }

    companion object CREATOR : Parcelable.Creator<RemoteWind> {
        override fun createFromParcel(parcelData: Parcel): RemoteWind {
            return RemoteWind(parcelData)
        }

        override fun newArray(size: Int): Array<RemoteWind?> {
            return arrayOfNulls(size)
        }
    }
}
