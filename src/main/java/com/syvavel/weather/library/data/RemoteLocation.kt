/*
 * Parcelable holder for a location's name, description and located flag, written and read in the
 * same field order.
 */
package com.syvavel.weather.library.data

import android.os.Parcel
import android.os.Parcelable

data class RemoteLocation(
        val name: String?,
        val description: String?,
        val isLocated: Boolean = false,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(description)
        // The flag is stored as an int: true writes 1, and on reading any nonzero value becomes
        // true.
        dest.writeInt((if (isLocated) 1 else 0))
    }

    companion object {
        @JvmField final val CREATOR: Parcelable.Creator<RemoteLocation> = object : Parcelable.Creator<RemoteLocation> {

            // Reads must follow writeToParcel's order exactly: name, description, then the flag
            // int; a null string that was written comes back null.
            override fun createFromParcel(source: Parcel): RemoteLocation {
                return RemoteLocation(
                        source.readString(),
                        source.readString(),
                        source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<RemoteLocation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
