package com.syvavel.weather.library.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Weather forecast model
 * @property date The forecast date
 * @property low The "low" temperature forecast
 * @property high The "high" temperature forecast
 * @property code The condition code for this entry
 */
data class RemoteForecast(val date: Long, val low: Int, val high: Int, val code: Int) : Parcelable {

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents() = 0

    /**
     * Field order must match createFromParcel exactly: one long, then low, high, code as ints.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(date)
        dest.writeInt(low)
        dest.writeInt(high)
        dest.writeInt(code)
    }

    companion object {
        @JvmField final val CREATOR: Parcelable.Creator<RemoteForecast> = object : Parcelable.Creator<RemoteForecast> {
            override fun createFromParcel(source: Parcel): RemoteForecast = RemoteForecast(
                    source.readLong(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt()
            )
            override fun newArray(size: Int): Array<RemoteForecast?> {
                return arrayOfNulls(size)
            }
        }
    }
}
