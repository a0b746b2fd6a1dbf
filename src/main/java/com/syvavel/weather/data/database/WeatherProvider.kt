/*
 * Exposes the weathers table to other components through ContentResolver. The DAO, repository and
 * formatter are injected from the application component in onCreate, and every other method
 * depends on that having run. Insert and update both perform a REPLACE insert built from
 * ContentValues. Delete takes the woeid from the last URI segment, query returns the whole ranked
 * table, and call answers the single method "get_main_weather".
 */
package com.syvavel.weather.data.database

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import com.syvavel.weather.AndroidApplication
import com.syvavel.weather.core.di.AppComponent
import com.syvavel.weather.core.either.value
import com.syvavel.weather.data.repository.CitiesRepository
import com.syvavel.weather.domain.bean.Weather
import com.syvavel.weather.util.WeatherFormatter

import javax.inject.Inject

class WeatherProvider : ContentProvider() {

	/**
	 * Unsynchronized lazy; the cast throws if the application context is missing or not an
	 * AndroidApplication.
	 */
	val appComponent: AppComponent by lazy(LazyThreadSafetyMode.NONE) {
		(this.context?.applicationContext as AndroidApplication).getAppComponent()
	}

	@Inject
	lateinit var db: WeatherDatabase

	@Inject
	lateinit var repository: CitiesRepository

	@Inject
	lateinit var formatter: WeatherFormatter

	override fun onCreate(): Boolean {
		// Must run before any other method, otherwise the lateinit fields throw on first access.
		appComponent.injectWeatherProvider(this)
		return true
	}

	override fun insert(uri: Uri, values: ContentValues?): Uri? {
		// Null values throw here; the returned URI is the one passed in, not an item URI.
		db.weatherDao().insertWeather(Weather.from(values!!))
		context?.contentResolver?.notifyChange(uri, null)
		return uri
	}

	override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
		// Projection, selection and sortOrder are ignored; the whole table is always returned in
		// rank order.
		val cursor = db.weatherDao().getWeathersCursor()
		// Ties the cursor to notifyChange calls on this URI, so write methods here trigger
		// re-queries.
		cursor.setNotificationUri(context?.contentResolver, uri)
		return cursor
	}

	override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
		// Same REPLACE insert as insert(); the selection is ignored and the count is always 1.
		db.weatherDao().insertWeather(Weather.from(values!!))
		context?.contentResolver?.notifyChange(uri, null)
		return 1
	}

	override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
		// The last path segment becomes the woeid: for example …/weathers/42 deletes woeid 42; a
		// non-numeric segment throws.
		val deleted = db.weatherDao().deleteByWoeid(ContentUris.parseId(uri).toInt())
		context?.contentResolver?.notifyChange(uri, null)
		return deleted
	}

	override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
		return when (method) {
			"get_main_weather" -> {
				// An empty table gives a null weather and therefore a null Bundle.
				val weather = db.weatherDao().getMainWeather()
				if (null == weather) {
					null
				} else {
					val bundle = Bundle()
					// The weather is converted with the formatter and the repository's display
					// city, unwrapped by value(), and stored under the key "value".
					bundle.putParcelable("value", weather.toRemote(formatter, repository.getDisplayCity(weather.toBuiltinCity()).value()))
					bundle
				}
			}

			else -> null
		}
	}

	override fun getType(uri: Uri): String? {
		// /weathers gives vnd.android.cursor.dir/weathers; /weathers/5 gives
		// vnd.android.cursor.item/weathers because UriParts sets an _id selection.
		val urlParts = UriParts(uri, null, null)
		return if (TextUtils.isEmpty(urlParts.selection)) {
			"vnd.android.cursor.dir/" + urlParts.resource
		} else {
			"vnd.android.cursor.item/" + urlParts.resource
		}
	}

	// Splits a content URI into its table and, for item URIs, an _id selection
	class UriParts(url: Uri, selection: String?, selectionArgs: Array<String>?) {
		val resource: String
		val selection: String?
		private val selectionArgs: Array<String>?

		init {
			if (url.pathSegments.size == 1) {
				resource = url.pathSegments[0]
				this.selection = selection
				this.selectionArgs = selectionArgs
			} else if (url.pathSegments.size == 2) {
				// An item URI already names its row, so an extra selection is rejected.
				if (!TextUtils.isEmpty(selection)) {
					throw UnsupportedOperationException("WHERE clause not supported: $url")
				}
				resource = url.pathSegments[0]
				this.selection = "_id=" + ContentUris.parseId(url)
				this.selectionArgs = null
			} else {
				// Zero segments or three or more are invalid.
				throw IllegalArgumentException("Invalid URI: $url")
			}
		}
	}
}
