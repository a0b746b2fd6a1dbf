/*
 * Holds a Parcelable city for display. Its description never includes the name, and it drops a
 * town that is null or blank and a state that is blank or equal to the name.
 */
package com.syvavel.weather.domain.bean

import android.os.Parcel
import android.os.Parcelable
import com.syvavel.weather.library.text.emptyString

data class DisplayCity(val name: String,
                       val town: String?,
                       val state: String,
                       val country: String): Parcelable {
    companion object {
        @JvmField val CREATOR = Creator()

        fun empty(): DisplayCity {
            return DisplayCity(String.emptyString(), null, String.emptyString(), String.emptyString())
        }
    }

    /**
     * When state is not blank and differs from the name, the result is town (if any), state and
     * country. Otherwise it is town and country, or country alone. For example, name A, state A,
     * town T and country C give "T, C".
     */
    fun description() = when {
        (state != name && !state.isBlank()) -> (if (town.isNullOrBlank()) StringBuilder() else StringBuilder().append(town).append(", ")).append(state).append(", ").append(country).toString()
        town.isNullOrBlank() -> country
        else -> town + ", " + country
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the order createFromParcel reads them back, so both must change
     * together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(town)
        parcel.writeString(state)
        parcel.writeString(country)
    }

    class Creator : Parcelable.Creator<DisplayCity> {
        override fun createFromParcel(parcel: Parcel): DisplayCity {
            return DisplayCity(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<DisplayCity?> {
            return arrayOfNulls(size)
        }
    }
}
