/*
 * Parcelable snapshot of the weather for one location, with its forecasts and text helpers that
 * append the unit or a degree sign. writeToParcel nests the location and wind by calling their own
 * writers, and createFromParcel calls their CREATORs at the same positions, so both sides must
 * keep one field order. Forecasts are written as a count followed by each entry.
 */
package com.syvavel.weather.library.data

import android.os.Parcel
import android.os.Parcelable

data class RemoteWeather(
        val location : RemoteLocation,
        val code : Int,
        val condition : String?,
        val temperature : Int,
        val unit : String?,
        val date : Long,
        val wind: RemoteWind,
        val humidity : String?,
        val visibility : String?,
        val pressure : String?,
        val sunrise : Int,
        val sunset : Int,
        val forecasts : List<RemoteForecast>,
        val hasData : Boolean
):Parcelable{


    /**
     * Appends unit as it is, so unit "°C" turns 21 into "21°C", while a null unit gives "21null".
     */
    fun temperatureWithUnit(value:Int):String{
        return value.toString()+unit
    }

    fun temperatureShort(value: Int):String{
        return value.toString()+"°"
    }

    /**
     * Only the low value gets the bare degree sign and the high value gets the unit: low 12, high
     * 20 and unit "C" give "12°/20C".
     */
    fun temperatureRange(forecast: RemoteForecast):String{
        return "${temperatureShort(forecast.low)}/${temperatureWithUnit(forecast.high)}"
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        location.writeToParcel(dest,0)
        dest.writeInt(code)
        dest.writeString(condition)
        dest.writeInt(temperature)
        dest.writeString(unit)
        dest.writeLong(date)
        wind.writeToParcel(dest,0)
        dest.writeString(humidity)
        dest.writeString(visibility)
        dest.writeString(pressure)
        dest.writeInt(sunrise)
        dest.writeInt(sunset)
        // The count tells the reader how many forecast entries follow; an empty list writes only
        // 0.
        dest.writeInt(forecasts.size)
        forecasts.forEach {
            it.writeToParcel(dest,0)
        }
        dest.writeInt(if(hasData) 1 else 0)
    }

    /**
     * The companion object itself is the CREATOR, so the outer class exposes it as a static
     * CREATOR field for Parcelable lookup.
     */
    companion object CREATOR: Parcelable.Creator<RemoteWeather> {
        override fun createFromParcel(source: Parcel): RemoteWeather {
            return RemoteWeather(
                    location = RemoteLocation.CREATOR.createFromParcel(source),
                    code = source.readInt(),
                    condition = source.readString(),
                    temperature = source.readInt(),
                    unit = source.readString(),
                    date = source.readLong(),
                    wind = RemoteWind.CREATOR.createFromParcel(source),
                    humidity = source.readString(),
                    visibility = source.readString(),
                    pressure = source.readString(),
                    sunrise = source.readInt(),
                    sunset = source.readInt(),
                    forecasts = ArrayList<RemoteForecast>().apply {
                        // The stored count drives the loop; with 0, repeat adds no entries.
                        val size = source.readInt()
                        repeat(size){
                            add(RemoteForecast.CREATOR.createFromParcel(source))
                        }
                    },
                    hasData = source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<out RemoteWeather?> {
            return arrayOfNulls(size)
        }

    }
}
