package com.syvavel.weather.data.remote

import com.syvavel.weather.domain.bean.WeatherEntity
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface WeatherApi {

    /**
     * WOEID（which one）  = Where On Earth ID ，
     * Yahoo!地名搜索接口可以利用位置名称获取WOEID
     *
     * u只有c和f2个参数（c-摄氏度，f-华氏度）
     */
    @Headers(
        "Content-Type: application/json",
        "X-Yahoo-App-Id: YOUR_YAHOO_APP_ID"
    )
    @GET("forecastrss")
    fun getWeatherByWoeid(
        @Query("woeid") woeid: Int,
        @Query("format") format: String,
        @Query(value = "u") unit: String
    ): Call<WeatherEntity>

    /**
     * Same endpoint as getWeatherByWoeid, but it selects the place by latitude and longitude
     * instead of a WOEID. unit accepts only c or f, as above.
     */
    @Headers(
            "Content-Type: application/json",
            "X-Yahoo-App-Id: YOUR_YAHOO_APP_ID"
    )
    @GET("forecastrss")
    fun getWeatherByLocation(
            @Query("lat") latitude: Double,
            @Query("lon") longitude: Double,
            @Query("format") format: String,
            @Query("u") unit: String
    ): Call<WeatherEntity>

    companion object

}
