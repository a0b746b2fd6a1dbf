package com.syvavel.weather.data.remote

import com.syvavel.weather.core.support.XmlBinder
import com.syvavel.weather.domain.bean.CitiesEntity
import com.syvavel.weather.util.OptionalLoader
import java.net.URL
import java.net.URLEncoder
import java.util.Optional

class SearchCitiesService {

    fun searchCities(text: String): OptionalLoader<CitiesEntity> = SearchCitiesRequest(text)

    /**
     * Nothing is fetched when the request is built; the query runs each time load() is called.
     */
    private class SearchCitiesRequest(private val text: String): OptionalLoader<CitiesEntity> {
        override fun load(): Optional<CitiesEntity> {

            // The text is URL-encoded as UTF-8 so spaces and non-ASCII names survive. Exceptions
            // are not caught here and reach the caller.
            val result = XmlBinder.parseUrl(
                URL("http://sugg.us.search.yahoo.net/gossip-gl-location/?appid=YOUR_APP_ID&output=xml&command=${URLEncoder.encode(text, "UTF-8")}"),
                CitiesEntity::class.java)

            return Optional.of(result)
        }
    }

    companion object

}
