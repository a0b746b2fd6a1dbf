/*
 * Room database holding the Weather entity at schema version 1, exposing its DAO.
 */
package com.syvavel.weather.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.syvavel.weather.domain.bean.Weather

@Database(entities = [Weather::class], version = 1)
abstract class WeatherDatabase : RoomDatabase() {
    abstract fun weatherDao(): WeatherDao

    companion object
}
