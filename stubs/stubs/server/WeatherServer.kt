// Stand-in for the weather API (forecastrss) and the city search server; it answers from stubs/places.json.
package stubs.server

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.TextStyle
import java.util.Locale
import kotlin.math.cos

/** Start: `java -cp ... stubs.server.WeatherServer [port] [places file]`, by default 8089 and stubs/places.json. */
object WeatherServer {

    class Current(val code: Int, val text: String, val temperature: Int, val chill: Int, val direction: Int,
                  val speed: Float, val humidity: Int, val visibility: Float, val pressure: Float, val rising: Int,
                  val sunrise: String, val sunset: String)

    class Day(val low: Int, val high: Int, val code: Int, val text: String)

    class Place(val woeid: Int, val city: String, val region: String, val country: String, val lat: Double,
                val lon: Double, val timezone: String, val current: Current, val forecasts: List<Day>)

    private val gson = Gson()

    @JvmStatic
    fun main(args: Array<String>) {
        start(args.getOrNull(0)?.toInt() ?: 8089, args.getOrNull(1) ?: "stubs/places.json")
        println("Weather stand-in server on http://127.0.0.1:${args.getOrNull(0) ?: 8089}/")
    }

    fun start(port: Int = 8089, placesFile: String = "stubs/places.json"): HttpServer {
        val places: List<Place> = gson.fromJson(File(placesFile).readText(), object : TypeToken<List<Place>>() {}.type)
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/forecastrss") { exchange ->
            val query = exchange.query()
            val place = query["woeid"]?.let { woeid -> places.firstOrNull { it.woeid.toString() == woeid } }
                ?: if (query["woeid"] == null && query["lat"] != null && query["lon"] != null)
                    nearest(places, query.getValue("lat").toDouble(), query.getValue("lon").toDouble()) else null
            if (place == null) exchange.reply(404, "application/json", "{\"error\":\"no such place\"}")
            else exchange.reply(200, "application/json", gson.toJson(weather(place)))
        }
        server.createContext("/gossip-gl-location/") { exchange ->
            val text = exchange.query()["command"].orEmpty()
            val found = places.filter { it.city.contains(text, ignoreCase = true) }
            exchange.reply(200, "text/xml", search(text, found))
        }
        server.start()
        return server
    }

    /** The place closest to the position (equirectangular distance, enough between cities). */
    private fun nearest(places: List<Place>, lat: Double, lon: Double): Place? = places.minByOrNull {
        val dx = Math.toRadians(it.lon - lon) * cos(Math.toRadians((it.lat + lat) / 2))
        val dy = Math.toRadians(it.lat - lat)
        dx * dx + dy * dy
    }

    /** The fields WeatherEntity reads; temperatures in Celsius, the unit the app asks for. */
    private fun weather(place: Place): Map<String, Any> {
        val zone = ZoneId.of(place.timezone)
        val today = LocalDate.now(zone)
        val now = place.current
        return mapOf(
            "location" to mapOf("woeid" to place.woeid, "city" to place.city, "region" to place.region,
                "country" to place.country, "lat" to place.lat, "long" to place.lon, "timezone_id" to place.timezone),
            "current_observation" to mapOf(
                "wind" to mapOf("chill" to now.chill, "direction" to now.direction, "speed" to now.speed),
                "atmosphere" to mapOf("humidity" to now.humidity, "visibility" to now.visibility,
                    "pressure" to now.pressure, "rising" to now.rising),
                "astronomy" to mapOf("sunrise" to now.sunrise, "sunset" to now.sunset),
                "condition" to mapOf("text" to now.text, "code" to now.code, "temperature" to now.temperature),
                "pubDate" to Instant.now().epochSecond),
            "forecasts" to place.forecasts.mapIndexed { i, day ->
                val date = today.plusDays(i.toLong())
                mapOf("day" to date.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.US),
                    "date" to date.atStartOfDay(zone).toEpochSecond(), "low" to day.low, "high" to day.high,
                    "text" to day.text, "code" to day.code)
            })
    }

    /** The XML that XmlBinder reads into CitiesEntity: v is "pt:" then key=value pairs joined by '&'. */
    private fun search(text: String, found: List<Place>): String = buildString {
        append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
        append("<m q=\"${xml(text)}\" gprid=\"\" n=\"${found.size}\">")
        for (place in found) {
            val v = "pt:id=${place.woeid}&lat=${place.lat}&lon=${place.lon}&state=${place.region}&country=${place.country}"
            append("<s k=\"${xml(place.city)}\" v=\"${xml(v)}\"/>")
        }
        append("</m>\n")
    }

    private fun xml(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")

    private fun HttpExchange.query(): Map<String, String> = requestURI.rawQuery.orEmpty().split('&')
        .filter { it.contains('=') }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun HttpExchange.reply(status: Int, type: String, body: String) {
        val bytes = body.toByteArray()
        responseHeaders.add("Content-Type", "$type; charset=utf-8")
        sendResponseHeaders(status, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }
}
