/*
 * Holds a place for the UI with an optional display override, parcels it between screens, and
 * converts to and from the domain Location. The display name and description prefer the
 * DisplayCity values and fall back to the location's own name and full address.
 */
package com.syvavel.weather.presentation.weathers

import android.os.Parcel
import android.os.Parcelable
import c.a.a.a.a_2.b_2
import com.syvavel.weather.core.base.ParcelableModel
import com.syvavel.weather.domain.bean.DisplayCity
import com.syvavel.weather.domain.bean.Location

data class LocationView(
    val id: Int,
    val name: String,
    val town: String?,
    val state: String,
    val country: String,
    val position: b_2? = null,
    var display: DisplayCity? = null
) : ParcelableModel {
    /**
     * Reads in writeToParcel's order. An int flag says whether a DisplayCity follows, and each !!
     * throws if a required string came back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(LocationView::class.java.classLoader) as b_2?,
        if (parcel.readInt() != 0) DisplayCity.CREATOR.createFromParcel(parcel) else null
    )

    fun toLocation() = Location(id, name, town, state, country, position)

    fun getDisplayName(): String = display?.name ?: name

    fun getDisplayDescription(): String = display?.description() ?: getFullAddress()

    /**
     * Leaves out state when it is blank or equal to name, and town when it is null or blank. For
     * example, name Paris, state Paris, no town and country France give France, while a distinct
     * state S with town T gives T, S, France.
     */
    fun getFullAddress(): String {
        return if (state == name || state.isBlank()) {
            if (town.isNullOrBlank()) country else "$town, $country"
        } else {
            buildString {
                if (!town.isNullOrBlank()) append("$town, ")
                append("$state, $country")
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(town)
        parcel.writeString(state)
        parcel.writeString(country)
        parcel.writeParcelable(position, flags)
        // Copied to a local because display is a var, so the null check can smart-cast it.
        val city = display
        if (city != null) {
            parcel.writeInt(1)
            city.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationView> {
        override fun createFromParcel(parcel: Parcel): LocationView {
            return LocationView(parcel)
        }

        override fun newArray(size: Int): Array<LocationView?> {
            return arrayOfNulls(size)
        }

        fun fromLocation(location: Location) = LocationView(
            location.id,
            location.name,
            location.town,
            location.state,
            location.country,
            location.position
        )
    }
}
