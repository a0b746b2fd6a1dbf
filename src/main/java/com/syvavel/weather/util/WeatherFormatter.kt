/*
 * Turns weather, forecast and city view data into display strings, using string resources, date
 * formats and a temperature unit kept in preferences. initFormats must run before any date,
 * weekday or time method, because the formats are lateinit. It also loads the saved unit, which
 * stays °C until then. Views without data get an "unknown" string through withUnknownFallback.
 * setTemperatureUnit changes the in-memory unit and persists it through the PreferenceStore
 * methods, which delegate to the object returned by getPrefs.
 */
package com.syvavel.weather.util

import android.content.Context
import android.icu.util.Calendar
import android.provider.Settings
import com.syvavel.weather.R
import com.syvavel.weather.core.base.PreferenceStore
import com.syvavel.weather.core.extension.getPrefs
import com.syvavel.weather.library.text.emptyString
import com.syvavel.weather.presentation.hotcities.CityView
import com.syvavel.weather.presentation.weathers.ForecastView
import com.syvavel.weather.presentation.weathers.WeatherView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 将天气数据格式化为显示文本，温度单位保存在设置中
 */
class WeatherFormatter constructor(private val context: Context) : PreferenceStore {

    /**
     * Backs put and get, and with them the saved temperature unit.
     */
    private val setting= context.getPrefs()

    private val resources=context.resources

    /**
     * All five formats are created in initFormats with the default locale of that moment. A later
     * locale change needs another initFormats call.
     */
    private lateinit var dateFormat: SimpleDateFormat

    private lateinit var weekdayShortFormat: SimpleDateFormat

    private lateinit var weekdayFormat: SimpleDateFormat

    private lateinit var time12Format: SimpleDateFormat

    private lateinit var time24Format: SimpleDateFormat

    fun getTemperatureUnit() = temperatureUnit
    /**
     * convertTemperature only checks for "°F". Any other value leaves degrees unconverted and is
     * shown as the suffix.
     */
    private var temperatureUnit: String = "°C"


    fun initFormats() {
        dateFormat = SimpleDateFormat("MMM d", Locale.getDefault())
        weekdayShortFormat = SimpleDateFormat("EEE", Locale.getDefault())

        weekdayFormat = SimpleDateFormat("EEEE", Locale.getDefault())

        time12Format = SimpleDateFormat("h:mm a", Locale.getDefault())

        time24Format = SimpleDateFormat("HH:mm", Locale.getDefault())

        temperatureUnit = get("temperature_unit", "°C")

    }


    fun getLocationLabel(view: WeatherView): String {
        // A located entry with no fetched data has no real name yet, so the generic location label
        // is shown.
        if (view.isLocated && !view.hasData) {
            return resources.getString(R.string.location)
        }

        return view.location.getDisplayName()
    }

    fun getLocationLabel(view: CityView): String {
        // An unknown city also gets the generic location label instead of its display name.
        if (view.isUnknown()) {
            return resources.getString(R.string.location)
        }

        return view.getDisplayName()
    }

    fun getRegionLabel(view: WeatherView): String {
        return view.location.getDisplayDescription()
    }

    fun getConditionText(view: WeatherView): String {
        return getConditionText(view.code)
    }

    fun getConditionText(code: Int): String {
        // code must be a valid index into the conditions array, or the lookup throws.
        return resources.getStringArray(R.array.conditions)[code]
    }

    fun getTemperatureText(view: WeatherView): String {
        // Without data the temperature is an empty string, not an "unknown" label.
        return if (view.hasData) convertTemperature(view.temperature)
            .toString() else ""
    }

    fun convertTemperature(degrees: Int): Int {
        if (temperatureUnit == "°F") {
            // Converts Celsius to Fahrenheit and rounds the result. For example, 21 gives 32 +
            // 37.8 = 69.8, which rounds to 70, and -5 gives 23.
            return Math.round(32 + degrees * 1.8).toInt()
        }
        return degrees
    }

    fun formatTemperature(degrees: Int): String {
        return convertTemperature(degrees).toString() + "°"
    }

    fun formatTemperatureWithUnit(degrees: Int): String {
        return convertTemperature(degrees).toString() + temperatureUnit
    }

    fun formatTemperatureRange(view: ForecastView): String {
        // For example, low 12 and high 20 in °C gives "12°/20°C"; only the high carries the unit.
        return formatTemperature(view.low) + "/" + formatTemperatureWithUnit(view.high)
    }

    fun getSunriseText(view: WeatherView): String {
        return resources.getString(
            R.string.text_sunrise,
            withUnknownFallback(view, formatTime(view.sunriseTime))
        )
    }

    fun getSunsetText(view: WeatherView): String {
        return resources.getString(
            R.string.text_sunset,
            withUnknownFallback(view, formatTime(view.sunsetTime))
        )
    }

    fun getHumidityText(view: WeatherView): String {
        return resources.getString(
            R.string.text_humidity, withUnknownFallback(
                view, formatHumidity(view.humidity)
            )
        )
    }

    fun formatHumidity(humidity: Int): String {
        return resources.getString(R.string.humidity, humidity.toString())
    }

    fun getPressureText(view: WeatherView): String {
        return resources.getString(
            R.string.text_pressure,
            withUnknownFallback(view, formatPressure(view.pressure))
        )
    }

    fun formatPressure(pressure: Float): String {
        return resources.getString(R.string.pressure, pressure.toString())
    }

    fun getVisibilityText(view: WeatherView): String {
        return resources.getString(
            R.string.text_visibility,
            withUnknownFallback(view, formatVisibility(view.visibility))
        )
    }

    fun formatVisibility(visibility: Float): String {
        return resources.getString(R.string.visibility, visibility.toString())
    }

    fun getWindChillText(view: WeatherView): String {
        return resources.getString(
            R.string.text_chill,
            withUnknownFallback(view, formatTemperatureWithUnit(view.wind.chill))
        )
    }

    fun getWindDirectionText(view: WeatherView): String {
        return resources.getString(
            R.string.text_direction,
            withUnknownFallback(view, getDirectionName(view.wind.direction))
        )
    }

    fun getDirectionName(direction: Int): String {
        // directionCode maps degrees to one of eight sectors, so the direction array needs at
        // least eight entries.
        return resources.getStringArray(R.array.direction)[directionCode(direction)]
    }

    fun getWindSpeedText(view: WeatherView): String {
        // Unlike the other fields, the no-data case replaces the whole template rather than just
        // the value, because this template takes two arguments.
        if (view.hasData) {
            return resources.getString(
                R.string.text_speed,
                getWindLevelName(view.wind.speed),
                formatSpeed(view.wind.speed)
            )

        }
        return resources.getString(R.string.text_unknown_wind_speed)
    }

    fun formatSpeed(speed: Float): String {
        return resources.getString(R.string.speed, speed.toString())
    }

    fun getWindLevelName(speed: Float): String {
        return resources.getStringArray(R.array.wind_level)[speedLevel(speed)]
    }

    fun getDateText(view: WeatherView): String {
        if (view.hasData) {
            return formatDate(view.date)
        }
        return String.emptyString()
    }

    fun getTimeText(view: WeatherView): String {
        if (view.hasData) {
            return formatTime(view.date)
        }
        return String.emptyString()
    }

    fun setTemperatureUnit(unit: String) {
        // The cached unit is updated first so formatting reflects it at once. It is then stored so
        // the next initFormats reloads it.
        temperatureUnit =unit
        put("temperature_unit", unit)
    }

    fun getRelativeDayLabel(view: ForecastView): String {
        // Compares day-of-year numbers from the calendar's default time zone. For example, today
        // 100 and forecast 101 gives the tomorrow label. Any other day gets the full weekday name.
        val day: Int=getDayOfYear(view.getDateTime())
        val today:Int = getDayOfYear(System.currentTimeMillis())

        val label:String
        if (day == today -1) {
            label =resources.getString(R.string.text_yesterday)
        } else if (day == today) {
            label =resources.getString(R.string.text_today)
        } else if (day == today + 1) {
            label =resources.getString(R.string.text_tomorrow)
        } else {
            label = weekdayFormat.format(view.getDateTime())
        }
        return label
    }

    fun getWeekdayShort(view: ForecastView): String {
       return weekdayShortFormat.format(view.getDateTime())
    }

    private fun getDayOfYear(time: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return calendar[Calendar.DAY_OF_YEAR]
    }

    private fun formatDate(time: Long): String {
        return dateFormat.format(Date(time))
    }

    private fun formatTime(time: Long): String {
        // The system setting is read on every call, so switching between 12 and 24 hours takes
        // effect at once. For example, 14:05 shows either as "14:05" or as "2:05" with an AM/PM
        // marker.
        return if (is24HourFormat()) time24Format.format(time) else time12Format.format(time)
    }

    private fun is24HourFormat(): Boolean {
        // Only "24" selects the 24-hour format. "12", or null when the setting is unset, selects
        // the 12-hour format.
        return VALUE_24_HOURS == Settings.System.getString(
            context.contentResolver,
            Settings.System.TIME_12_24
        )
    }

    private fun directionCode(direction: Int): Int {
        // Sectors start at multiples of 45°. For example, 44 gives 0, 100 gives 2, 359 gives 7 and
        // 360 wraps to 0. direction must be non-negative to yield a valid index.
        return direction % 360 / 45
    }

    // 风速对应的风力等级
    private fun speedLevel(speed: Float): Int {
       // Truncates to an integer, then buckets into levels 0 to 12. For example, 15.9 becomes 15,
       // which is level 3, and anything above 117 is level 12. The wind_level array therefore
       // needs 13 entries.
       return when(speed.toInt()){
            in 0 until 1 ->0
            in 1..5 ->1
            in 6..11 ->2
            in 12..19 ->3
            in 20..28 ->4
            in 29..38 ->5
            in 39..49 ->6
            in 50..61 ->7
            in 62..74 ->8
            in 75..88 ->9
            in 89..102 ->10
            in 103..117 ->11
            else ->12
       }
    }

    private fun withUnknownFallback(view: WeatherView, value: String): String {
        // Only hasData decides the result. The formatted value is still computed even when it is
        // discarded.
        return if (view.hasData) value else resources.getString(R.string.text_unknown)
    }

    override fun put(key: String, value: Any) {
        setting.put(key, value)
    }

    override fun <T : Any> get(key: String, defaultValue: T): T {
        return setting.get(key, defaultValue)
    }

    companion object {
        private const val VALUE_24_HOURS = "24"
    }
}
