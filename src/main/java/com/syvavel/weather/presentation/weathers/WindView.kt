/*
 * Carries wind data (chill, direction, speed) in the presentation layer and across Parcel
 * boundaries, converting to and from the domain Wind. Fields are written and read in one fixed
 * order, chill, direction, speed, and the two sides must stay in step.
 */
package com.syvavel.weather.presentation.weathers

import android.os.Parcel
import android.os.Parcelable
import com.syvavel.weather.core.base.ParcelableModel
import com.syvavel.weather.domain.bean.Wind

data class WindView(
        val chill: Int,
        val direction: Int,
        val speed: Float
) : ParcelableModel {

    fun toWind() = Wind(chill, direction, speed)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(chill)
        dest.writeInt(direction)
        // This write order must match the reads in createFromParcel, or values shift into the
        // wrong fields.
        dest.writeFloat(speed)
    }

    /**
     * 0 because no file descriptors are held.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WindView> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                WindView(
                    readInt(),
                    readInt(),
                    readFloat()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<WindView>(size)
        }

        fun fromWind(wind: Wind) : WindView {
            return WindView(
                wind.chill,
                wind.direction,
                wind.speed
            )
        }
    }
}
