/*
 * Carries a circular reveal's center, radius and color and moves it through a Parcel.
 * writeToParcel stores the four values in declaration order, and CREATOR rebuilds them through the
 * Parcel constructor, which reads them in that same order.
 */
package com.syvavel.weather.presentation.weathers

import android.os.Parcel
import android.os.Parcelable
import com.syvavel.weather.core.base.ParcelableModel

data class RevealView(
        val x: Int,
        val y: Int,
        val radius: Float,
        val color: Int
) : ParcelableModel {

    /**
     * Reads must follow writeToParcel's order (x, y, radius, color), or fields get swapped values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readFloat(),
            parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(x)
        parcel.writeInt(y)
        parcel.writeFloat(radius)
        parcel.writeInt(color)
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are reported.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RevealView> {
        override fun createFromParcel(parcel: Parcel): RevealView {
            return RevealView(parcel)
        }

        override fun newArray(size: Int): Array<RevealView?> {
            // Returns size empty slots for the caller to fill.
            return arrayOfNulls(size)
        }
    }
}
