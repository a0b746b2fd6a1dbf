/*
 * Builds a city-search request from the search_api_url and search_app_id string resources and
 * binds the XML reply into a CitiesEntity; nothing reaches the network until load() is called on
 * the returned loader.
 */
package com.syvavel.weather.data.remote

import android.content.Context
import com.syvavel.weather.R
import com.syvavel.weather.core.support.XmlBinder
import com.syvavel.weather.domain.bean.CitiesEntity
import com.syvavel.weather.util.OptionalLoader
import java.net.URL
import java.net.URLEncoder
import java.util.Optional

class SearchCitiesService(private val context: Context) {

    fun searchCities(text: String): OptionalLoader<CitiesEntity> =
        SearchCitiesRequest(context.getString(R.string.search_api_url), context.getString(R.string.search_app_id), text)

    private class SearchCitiesRequest(private val host: String, private val appId: String, private val text: String): OptionalLoader<CitiesEntity> {
        override fun load(): Optional<CitiesEntity> {

            // The host is joined straight to the path, so the resource must end with a separator;
            // the search text is URL-encoded, turning "new york" into new+york.
            val result = XmlBinder.parseUrl(
                URL("${host}gossip-gl-location/?appid=$appId&output=xml&command=${URLEncoder.encode(text, "UTF-8")}"),
                CitiesEntity::class.java)

            return Optional.of(result)
        }
    }

    companion object

}
