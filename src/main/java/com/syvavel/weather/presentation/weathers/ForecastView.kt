/*
 * Holds one day's forecast for the UI and carries it between screens as a Parcelable, converting
 * to and from the domain Forecast. The parcel constructor reads the fields in the same order
 * writeToParcel writes them: date, low, high, code, time.
 */
package com.syvavel.weather.presentation.weathers

import android.os.Parcel
import android.os.Parcelable
import com.syvavel.weather.core.base.ParcelableModel
import com.syvavel.weather.domain.bean.Forecast

data class ForecastView(
        val date: Long,
        val low: Int,
        val high: Int,
        val code: Int,
        var time: Long = 0
) : ParcelableModel {

    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong()
    )

    /**
     * Drops time, so a round trip through fromForecast resets it to 0.
     */
    fun toForecast() = Forecast(date, low, high, code)

    /**
     * Adds time to date. For example, date 1000 and time 500 give 1500, and with the default time
     * of 0 it returns date unchanged.
     */
    fun getDateTime(): Long {
        return date + time
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(date)
        parcel.writeInt(low)
        parcel.writeInt(high)
        parcel.writeInt(code)
        parcel.writeLong(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ForecastView> {
        override fun createFromParcel(parcel: Parcel): ForecastView {
            return ForecastView(parcel)
        }

        override fun newArray(size: Int): Array<ForecastView?> {
            return arrayOfNulls(size)
        }

        fun fromForecast(forecast: Forecast) = ForecastView(
                forecast.date,
                forecast.low,
                forecast.high,
                forecast.code
        )
    }
}
