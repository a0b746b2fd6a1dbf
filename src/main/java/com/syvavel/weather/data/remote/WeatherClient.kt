/*
 * Gives callers unexecuted Retrofit calls for weather by WOEID or by position, always asking for
 * JSON in Celsius; the API proxy is created lazily on first use.
 */
package com.syvavel.weather.data.remote

import c.a.a.a.a_2
import retrofit2.Retrofit

class WeatherClient(retrofit: Retrofit) {

    private val weatherApi by lazy {
        retrofit.create(WeatherApi::class.java)
    }

    fun getWeather(woeid: Int) = weatherApi.getWeatherByWoeid(woeid, "json", "c")

    /**
     * latitude is sent as lat and longitude as lon.
     */
    fun getWeatherByPosition(position: a_2.b_2)
            = weatherApi.getWeatherByLocation(position.latitude, position.longitude, "json", "c")

}
