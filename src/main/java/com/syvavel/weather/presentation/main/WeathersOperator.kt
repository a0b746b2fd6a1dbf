/*
 * Decides when the main screen's weather list should refresh, and runs the refresh. update()
 * checks needUpdate() and then starts loadWeathers. loadWeathers reads the stored list and may
 * replace the location entry with a new position. It then fetches fresh data for entries whose own
 * needUpdate() is true and merges the results back by woeid, keeping each entry's rank. It saves
 * the results and, when the save reports a change, posts the whole list to EventBus. The updating
 * flag and lastUpdateTime are shared by update, loadWeathers and needUpdate.
 */
package com.syvavel.weather.presentation.main

import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.view.Display
import android.view.WindowManager
import c.a.a.a.a_2 as LocationProvider
import com.syvavel.weather.core.base.EventBus
import com.syvavel.weather.core.extension.hasPermissions
import com.syvavel.weather.core.either.toOptional
import com.syvavel.weather.data.repository.CitiesRepository
import com.syvavel.weather.domain.bean.Weather
import com.syvavel.weather.domain.usecase.GetWeather
import com.syvavel.weather.domain.usecase.GetWeathers
import com.syvavel.weather.domain.usecase.SaveWeathers
import com.syvavel.weather.library.text.launchGlobal
import com.syvavel.weather.library.text.withIoContext
import com.syvavel.weather.presentation.weathers.WeatherView
import com.syvavel.weather.util.locationPermissions
import com.syvavel.weather.util.WeatherAction
import com.syvavel.weather.util.formatDuration
import com.syvavel.weather.util.isNetworkConnected
import com.syvavel.weather.util.isScreenOn
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Main页面的天气数据加载Model
 * 网络状况，加载频率等管理
 */
class WeathersOperator(
    private val context: Context,
    private val getWeathers: GetWeathers,
    private val getWeather: GetWeather,
    private val saveWeathers: SaveWeathers,
    private val repository: CitiesRepository,
    private val location: LocationProvider
) {
    /**
     * Set only in update() and cleared only by the callback update() passes to loadWeathers;
     * needUpdate() refuses to start while it is true.
     */
    private val updating = AtomicBoolean(false)
    /**
     * Starts 1800000 ms (30 minutes) in the past, so the first isTimeArrived() check already
     * passes: now - (now - 1800000) = 1800000 >= 1800000.
     */
    private var lastUpdateTime = SystemClock.elapsedRealtime() - 1800000L

    // 刷新数据
    fun update(onDone: () -> Unit = {}) {
        // The check and the flag set happen under one lock, so two concurrent update() calls
        // cannot both start a load. The flag is cleared only when loadWeathers invokes its
        // callback; onDone runs then, or at once when no load starts.
        synchronized(this) {
            if (needUpdate()) {
                updating.set(true)
                loadWeathers { updating.set(false); onDone() }
            } else {
                onDone()
            }
        }
    }

    // 加载天气数据
    private fun loadWeathers(callback: ((List<Weather>) -> Unit)?) {
        val start = SystemClock.elapsedRealtime()
        // lastUpdateTime is set when the stored list arrives, on success and failure alike, so
        // even a failed read starts the next 30-minute wait.
        getWeathers(GetWeathers.Params) { result ->
            lastUpdateTime = SystemClock.elapsedRealtime()
            result.fold({
                // A failed read still invokes the callback, which lets update() clear the updating
                // flag.
                callback?.invoke(emptyList())
            }, { weathers ->
                // 查找定位项来进行定位请求
                val allWeathers = ArrayList(weathers)
                // checkLocationPermission receives its own copy, so any entry it replaces lands in
                // that copy, which the filter below reads, while allWeathers keeps the stored
                // list.
                checkLocationPermission(ArrayList(weathers)) { updateWeathers ->
                    val weathersToLoad = updateWeathers.filter { it.needUpdate() }
                    if (weathersToLoad.isNotEmpty()) {
                        Log.d("Nimbus-Weather", "Start update ${weathersToLoad.map { it.location.name }}")
                        val params = weathersToLoad.map { weather ->
                            GetWeather.Params(weather.woeid, weather.location)
                        }
                        getWeather(params) { results ->
                            val newWeathers = results.map { it.toOptional() }.filter { it.isPresent }.map { it.get() }
                            if (newWeathers.isNotEmpty()) {
                                for (weather in newWeathers) {
                                    val index = allWeathers.indexOfFirst { it.woeid == weather.woeid }
                                    // A result whose woeid is not in allWeathers is left out of
                                    // the merged list but is still saved below.
                                    if (index >= 0) {
                                        // 先将原rank放入新的对象，再进行替换
                                        weather.rank = allWeathers[index].rank
                                        allWeathers[index] = weather
                                    }
                                }
                                Log.d("Nimbus-Weather", "updateWeathers: ${newWeathers.map { it.location.name }}")
                                // Only the fresh results are saved, but the full merged list is
                                // what gets published and handed to the callback.
                                saveWeathers(SaveWeathers.Params(newWeathers)) { saveResult ->
                                    saveResult.fold({}, { updated ->
                                        if (updated) {
                                            // Publishing happens only when the save reports an
                                            // update; a failed save does nothing here and skips
                                            // the timing log.
                                            setWeathers(allWeathers.map { WeatherView.fromWeather(it) })
                                        }
                                        Log.d("Nimbus-Weather", "updateWeather in ${formatElapsed(start)}")
                                    })
                                    // Runs after every save attempt, successful or not, so the
                                    // updating flag is always cleared.
                                    callback?.invoke(allWeathers)
                                }
                            } else {
                                callback?.invoke(allWeathers)
                            }
                        }
                    } else {
                        Log.d("Nimbus-Weather", "updateWeathers in ${formatElapsed(start)}")
                        callback?.invoke(allWeathers)
                    }
                }
            })
        }
    }

    // 获取定位
    private fun checkLocationPermission(weathers: ArrayList<Weather>, callback: (List<Weather>) -> Unit) {
        // Only the first location entry is considered; any later ones keep their stored position.
        val locationWeather = weathers.firstOrNull { it.isLocation() }
        if (locationWeather != null) {
            // Both the permission and the provider's isEnabled must hold; otherwise the list
            // passes through unchanged.
            val hasLocationPermission = context.hasPermissions(*locationPermissions)
            val locationEnabled = this.location.isEnabled
            if (hasLocationPermission && locationEnabled) {
                Log.d("Nimbus-Weather", "startLocation")
                // The position is read right after startLocating(), so it can still be null. stopLocating() runs
                // after the callback returns.
                this.location.startLocating()
                updateCurrentLocation(locationWeather, weathers, callback)
            } else {
                Log.d("Nimbus-Weather", "Location failed: hasPermissions[$hasLocationPermission], locationEnable[$locationEnabled]")
                callback.invoke(weathers)
            }
        } else {
            Log.d("Nimbus-Weather", "Has no location city")
            callback.invoke(weathers)
        }
    }

    // 更新城市中的定位城市信息
    private fun updateCurrentLocation(locationWeather: Weather, weathers: ArrayList<Weather>, callback: (List<Weather>) -> Unit) {
        val newPosition = this.location.getPosition()
        val oldPosition = locationWeather.location.position
        // Measures from lastUpdateTime, which was set when the stored list arrived.
        Log.d("Nimbus-Weather", "Location in ${formatElapsed(lastUpdateTime)}")
        if (newPosition != null) {
            Log.d("Nimbus-Weather", "Location success: $oldPosition to $newPosition [changed: ${newPosition.isChanged(oldPosition)}]")
            // With no stored position isChanged returns true, so the first successful position
            // always replaces the entry.
            if (newPosition.isChanged(oldPosition)) {
                // The new Weather built from the position takes the same index, keeping the list
                // order.
                weathers[weathers.indexOf(locationWeather)] = Weather.from(newPosition)
            }
        } else {
            Log.d("Nimbus-Weather", "Location failed, position is null")
        }
        callback.invoke(weathers)
        // 查找完毕后，关闭位置信息服务
        this.location.stopLocating()
    }

    // 更新数据，将结果发布出去
    private fun setWeathers(data: List<WeatherView>) {
        launchGlobal {
            val weathers = withIoContext {
                mutableListOf<WeatherView>().apply {
                    for (weather in data) {
                        // If the display city lookup fails, the weather keeps its current display
                        // value and is still added.
                        repository.getDisplayCity(weather.toBuiltinCity()).fold({}, {
                            weather.location.display = it
                        })
                        add(weather)
                    }
                }
            }
            // The list is built on the IO context and posted only after every entry has been
            // resolved.
            EventBus.channel<List<WeatherView>>(WeatherAction.UPDATE_WEATHERS).postValue(weathers)
        }
    }

    // 检测是否需要更新（屏幕打开，网络连接，间隔时间到达，未在更新中）
    fun needUpdate(): Boolean {
        Log.d("Nimbus-Weather",
            "needUpdate screenOn: ${display.isScreenOn()} networkConnected: ${context.isNetworkConnected()}, timeArrived: ${isTimeArrived()} [need wait ${remainingWaitTime()}], updating: ${updating.get()}"
        )
        // Conditions are evaluated left to right and stop at the first false one; the log above
        // evaluates every one of them.
        return display.isScreenOn() && context.isNetworkConnected() && isTimeArrived() && !updating.get()
    }

    // 时间是否达到
    private fun isTimeArrived() = SystemClock.elapsedRealtime() - lastUpdateTime >= 1800000L

    // 剩余等待时间
    private fun remainingWaitTime(): String = (1800000L - (SystemClock.elapsedRealtime() - lastUpdateTime)).formatDuration()

    /**
     * The time argument must be an elapsedRealtime() value, like start or lastUpdateTime.
     */
    private fun formatElapsed(time: Long) = (SystemClock.elapsedRealtime() - time).formatDuration()

    // 位置信息变化
    private fun LocationProvider.b_2.isChanged(position: LocationProvider.b_2?): Boolean {
        // Exact equality is compared, so any difference in latitude or longitude, however small,
        // counts as a change.
        return position == null || (latitude != position.latitude || longitude != position.longitude)
    }

    /**
     * Resolved once, on the first needUpdate() call, and reused afterwards.
     */
    private val display: Display by lazy {
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    }
}
