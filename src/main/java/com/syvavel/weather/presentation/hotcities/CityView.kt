/*
 * Holds one city for the hot-cities screen and carries it across a Parcel, building a placeholder
 * Weather or display text from its fields. A woeid equal to WeatherEntity.LOCATION_ID marks the
 * current-location entry, which unknown() creates and isUnknown() tests. The constructor sets the
 * name fields once, and the setters fill in position, exist and display later. HotCitiesAdapter
 * reads isUnknown and getExist to choose how an item looks.
 */
package com.syvavel.weather.presentation.hotcities

import android.os.Parcel
import android.os.Parcelable
import c.a.a.a.a_2.b_2
import com.syvavel.weather.core.base.ParcelableModel
import com.syvavel.weather.domain.bean.BuiltinCity
import com.syvavel.weather.domain.bean.DisplayCity
import com.syvavel.weather.domain.bean.Location
import com.syvavel.weather.domain.bean.Weather
import com.syvavel.weather.domain.bean.WeatherEntity
import com.syvavel.weather.domain.bean.Wind
import com.syvavel.weather.library.text.emptyString

/**
 * equals and hashCode cover all eight properties, including the mutable position, exist and
 * display, so the setters change both.
 */
data class CityView(
    private val woeid: Int,
    private val name: String,
    private val town: String?,
    private val state: String,
    private val country: String,
    private var position: b_2? = null,
    private var exist: Boolean = false,
    private var display: DisplayCity? = null
) : ParcelableModel {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<CityView> {

            // Reads fields in exactly the order writeToParcel writes them; the int before display
            // is a presence flag, with 0 meaning null.
            override fun createFromParcel(source: Parcel) = with(source) {
                CityView(
                    readInt(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readParcelable<b_2>(CityView::class.java.classLoader),
                    readInt() != 0,
                    if (readInt() != 0) DisplayCity.CREATOR.createFromParcel(this) else null
                )
            }


            override fun newArray(size: Int) = arrayOfNulls<CityView>(size)
        }

        internal fun ofBuiltin(city: BuiltinCity) =
            CityView(
                city.id,
                city.name,
                city.town,
                city.state,
                city.country,
                null,
                false,
                null
            )

        /**
         * Empty strings and the LOCATION_ID woeid make the entry that isUnknown recognizes.
         */
        internal fun unknown() = CityView(
            WeatherEntity.LOCATION_ID,
            String.emptyString(),
            null,
            String.emptyString(),
            String.emptyString(),
            null,
            false,
            null
        )
    }

    fun getWoeid() = woeid

    fun setPosition(position: b_2?) {
        this.position = position
    }

    fun setExist(exist: Boolean) {
        this.exist = exist
    }

    fun getExist() = exist

    fun setDisplay(display: DisplayCity?) {
        this.display = display
    }

    fun isUnknown() = woeid == WeatherEntity.LOCATION_ID

    /**
     * Only woeid and the location come from this city; every other Weather field is a fixed value.
     */
    fun toWeather(): Weather {
        return Weather(
            woeid,
            Location(woeid, name, town, state, country, position),
            44,
            0,
            0L,
            Wind.empty(),
            0,
            0F,
            0F,
            0,
            0,
            0,
            listOf()
        )
    }

    fun getDisplayName() = display?.name ?: name

    fun getDisplayDescription() = display?.description() ?: formatLocation()

    /**
     * State is shown only when it is non-blank and differs from the name. Example: name "Paris",
     * town null, state "Ile-de-France", country "France" gives "Ile-de-France, France"; name and
     * state both "Lyon", town "Centre", country "France" gives "Centre, France".
     */
    fun formatLocation() = if (state != name && state.isNotBlank()) {
        (if (town.isNullOrBlank()) "" else {
            "$town, "
        }).plus("$state, $country")
    } else {
        if (town.isNullOrBlank()) {
            country
        } else {
            "$town, $country"
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(woeid)
            writeString(name)
            writeString(town)
            writeString(state)
            writeString(country)
            writeParcelable(position, flags)
            writeInt(if (exist) 1 else 0)
            // Writes 1 and then the display, or just 0 when display is null, matching the flag
            // that createFromParcel reads.
            display?.let {
                writeInt(1)
                it.writeToParcel(this, 0)
            } ?: writeInt(0)
        }
    }
}
