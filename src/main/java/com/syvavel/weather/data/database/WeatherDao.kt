/*
 * Stores and reads weather rows in the weathers table through Room, and wraps those calls in
 * WeatherTasks as OptionalLoader objects whose work runs only when load() is called. Reads return
 * rows by rank, highest first, and the main weather is the row holding the top rank. Every write
 * task performs its database change first and then notifies AppConstants.CONTENT_URI, so cursors
 * registered on that URI see the new data when they re-query.
 */
package com.syvavel.weather.data.database

import android.content.Context
import android.database.Cursor

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.syvavel.weather.domain.bean.Weather
import com.syvavel.weather.library.app.AppConstants
import com.syvavel.weather.util.OptionalLoader
import com.syvavel.weather.util.notifyUriChanged

import java.util.Optional

@Dao
interface WeatherDao {

	@WorkerThread
	@Query("SELECT COUNT(*) FROM weathers")
	fun getWeathersCount(): Int

	/**
	 * Returns rows ordered from highest to lowest rank; the return type admits null.
	 */
	@WorkerThread
	@Query("SELECT * FROM weathers ORDER BY rank DESC")
	fun getWeathers(): List<Weather>?

	@Query("SELECT * FROM weathers ORDER BY rank DESC")
	fun getWeathersCursor(): Cursor

	/**
	 * On an empty table MAX(rank) is NULL, no row matches and the result is null; if several rows
	 * share the top rank, all of them match the subquery.
	 */
	@Query("SELECT * FROM weathers WHERE rank = (SELECT MAX(rank) FROM weathers)")
	fun getMainWeather(): Weather?

	@WorkerThread
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertWeather(weather: Weather)

	/**
	 * REPLACE deletes any existing row with a conflicting key before inserting, so saving the same
	 * weather twice updates it instead of failing.
	 */
	@WorkerThread
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertWeathers(weathers: List<Weather>)

	@WorkerThread
	@Delete
	fun deleteWeather(weather: Weather)

	@WorkerThread
	@Delete
	fun deleteWeathers(weathers: List<Weather>)

	/**
	 * Returns the number of rows removed, 0 when no row has that woeid.
	 */
	@Query("DELETE FROM weathers WHERE woeid = :id")
	fun deleteByWoeid(id: Int): Int

	/**
	 * Each method builds a new loader; nothing touches the database until its load() runs, and
	 * every load() fetches the DAO from db again.
	 */
	class WeatherTasks(private val db: WeatherDatabase, private val context: Context) {

		fun weathersTask(): OptionalLoader<List<Weather>> {
			return object : OptionalLoader<List<Weather>> {
				override fun load(): Optional<List<Weather>> {
					// ofNullable turns a null list from Room into an empty Optional instead of
					// throwing.
					return Optional.ofNullable(db.weatherDao().getWeathers())
				}
			}
		}

		fun mainWeatherTask(): OptionalLoader<Weather> {
			return object : OptionalLoader<Weather> {
				override fun load(): Optional<Weather> {
					return Optional.ofNullable(db.weatherDao().getMainWeather())
				}
			}
		}

		/**
		 * Always a present Optional: an empty table gives count 0 and so false.
		 */
		fun hasWeathersTask(): OptionalLoader<Boolean> {
			return object : OptionalLoader<Boolean> {
				override fun load(): Optional<Boolean> {
					return Optional.of(db.weatherDao().getWeathersCount() > 0)
				}
			}
		}

		/**
		 * Insert runs before the notification so observers never re-query ahead of the write; an
		 * exception from insert propagates out of load() and skips both the notification and the
		 * true result.
		 */
		fun saveWeatherTask(weather: Weather): OptionalLoader<Boolean> {
			return object : OptionalLoader<Boolean> {
				override fun load(): Optional<Boolean> {
					db.weatherDao().insertWeather(weather)
					context.notifyUriChanged(AppConstants.CONTENT_URI)
					return Optional.of(true)
				}
			}
		}

		fun saveWeathersTask(weathers: List<Weather>): OptionalLoader<Boolean> {
			return object : OptionalLoader<Boolean> {
				override fun load(): Optional<Boolean> {
					db.weatherDao().insertWeathers(weathers)

					context.notifyUriChanged(AppConstants.CONTENT_URI)
					return Optional.of(true)
				}
			}
		}

		/**
		 * Delete matches rows by the entity's primary key; a weather not stored deletes nothing
		 * but still notifies and returns true.
		 */
		fun removeWeatherTask(weather: Weather): OptionalLoader<Boolean> {
			return object : OptionalLoader<Boolean> {
				override fun load(): Optional<Boolean> {
					db.weatherDao().deleteWeather(weather)

					context.notifyUriChanged(AppConstants.CONTENT_URI)
					return Optional.of(true)
				}
			}
		}

		fun removeWeathersTask(weathers: List<Weather>): OptionalLoader<Boolean> {
			return object : OptionalLoader<Boolean> {
				override fun load(): Optional<Boolean> {
					db.weatherDao().deleteWeathers(weathers)

					context.notifyUriChanged(AppConstants.CONTENT_URI)
					return Optional.of(true)
				}
			}
		}

	}

}
