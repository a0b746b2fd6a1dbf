/*
 * Exercises the app's background paths under Robolectric against a WeatherServer on port 8089.
 * These are the alarm that schedules MainService's job, the network callback, the notification and
 * widget that the job's result reaches, the content provider, and the start broadcast. Each test
 * resets JobSchedulerHelper's singleton and waits for the provider to serve a main weather before
 * acting. Database and provider reads go through io, and settleUntil advances the main looper and
 * sleeps so that server answers can land.
 */
package com.syvavel.weather.presentation.main

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.ContentUris
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.syvavel.weather.AndroidApplication
import com.syvavel.weather.R
import com.syvavel.weather.core.di.AppModule
import com.syvavel.weather.domain.bean.Weather
import com.syvavel.weather.library.app.AppConstants
import com.syvavel.weather.library.app.ServiceStarter
import com.syvavel.weather.library.data.RemoteWeather
import com.syvavel.weather.presentation.appwidgets.WeatherAppWidget
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetwork
import stubs.server.WeatherServer
import java.time.Duration
import kotlin.concurrent.thread

/** Background jobs: scheduled refresh, network return, notification, widget, provider, start broadcast. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy Bitmap.asShared freezes the notifier's and widget's reused icon
class BackgroundJobsTest {

    private val app = RuntimeEnvironment.getApplication() as AndroidApplication
    private val server = WeatherServer.start(8089)
    /**
     * Read anew on each access from the current application.
     */
    private val jobs get() = app.getSystemService(JobScheduler::class.java)

    /** The helper is a process-wide singleton; drop the one holding an earlier test's application. */
    @Before
    fun setUp() {
        JobSchedulerHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Every test starts only once the provider serves a main weather, or once settleUntil
        // gives up.
        settleUntil { mainWeather() != null }
    }

    @After
    fun stop() = server.stop(0)

    private fun settleUntil(condition: () -> Boolean) {
        // Checks the condition before each round, for up to 60 rounds of 200 ms looper time and 50
        // ms real sleep, 12 s and 3 s in all. It returns without failing, so callers assert
        // afterwards.
        repeat(60) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
    }

    private fun <T> io(block: () -> T): T {
        var result: T? = null
        // join waits for the thread and makes result visible here. The cast is unchecked, so a
        // null result comes back as is for a nullable T.
        thread { result = block() }.join()
        @Suppress("UNCHECKED_CAST") return result as T
    }

    private fun storedMain(): Weather? = io { AppModule(app, app.getString(R.string.weather_api_url)).provideDatabase().weatherDao().getMainWeather() }

    /**
     * The Bundle needs a class loader that knows RemoteWeather before getParcelable can rebuild
     * the object. A null Bundle or a missing value gives null.
     */
    private fun mainWeather(): RemoteWeather? =
        io { app.contentResolver.call(AppConstants.CONTENT_URI, "get_main_weather", null, null) }
            ?.apply { classLoader = RemoteWeather::class.java.classLoader }?.getParcelable("value")

    private fun temperature(view: View) = view.findViewById<TextView>(R.id.temperature).text.toString()

    /** The alarm fires its receiver, which schedules the job; the job's service runs it. */
    private fun runScheduledJob(done: () -> Boolean = { storedMain()?.hasData == true }): MainService {
        // !! fails the test when no alarm is set; sending the alarm's PendingIntent fires the
        // receiver, and idle() below delivers it.
        shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one job must be pending, and it must target MainService.
        assertEquals(MainService::class.java.name, jobs.allPendingJobs.single().service.className)
        val service = Robolectric.buildService(MainService::class.java).create().get()
        // The service is created by hand, and its job is started directly with null JobParameters.
        service.onStartJob(null)
        settleUntil(done)
        return service
    }

    @Test
    fun scheduledJobStoresTheServersWeather() {
        val service = runScheduledJob()
        // 2151330 is Beijing; 27 is the served temperature, the figure that SettingsTest rewrites
        // to 20 in its copy of stubs/places.json.
        assertEquals(2151330 to 27, storedMain()!!.let { it.woeid to it.temperature })
        // The job tells the scheduler once its update has ended.
        settleUntil { shadowOf(service).isJobFinished }
        assertTrue(shadowOf(service).isJobFinished)
    }

    @Test
    fun networkReturnSchedulesTheJob() {
        val observer = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks
            .filterIsInstance<NetworkObserver>().single()
            .apply { jobScheduler = JobSchedulerHelper.getInstance(app) } // this test's, see setUp
        // Two availability callbacks arrive in turn: after the first no job is pending, and after
        // the second exactly one is, carrying key_param 1.
        observer.onAvailable(ShadowNetwork.newInstance(1))
        assertEquals(0, jobs.allPendingJobs.size)
        observer.onAvailable(ShadowNetwork.newInstance(2))
        assertEquals(1, jobs.allPendingJobs.single().extras.getInt("key_param"))
    }

    @Test
    fun changedWeatherIsNotifiedWithItsTemperature() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The wait condition inflates notification 1's RemoteViews into a FrameLayout and reads
        // its temperature, just as the assertion below does.
        runScheduledJob { notifications.getNotification(1)?.let { temperature(it.contentView.apply(app, FrameLayout(app))) } == "27" }
        val views = notifications.getNotification(1).contentView
        assertEquals("27", temperature(views.apply(app, FrameLayout(app))))
    }

    @Test
    fun widgetShowsTheMainWeather() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(WeatherAppWidget::class.java, R.layout.layout_notification)
        // runCatching counts a read of weather that throws as not ready yet.
        runScheduledJob { runCatching { WeatherAppWidget.weather.hasData }.getOrDefault(false) }
        // Its "weahter_update" redraw goes by ComponentName, which the shadow does not keep; the
        // host's periodic update (updatePeriodMillis) redraws the instance.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .setComponent(ComponentName(app, WeatherAppWidget::class.java))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("27", temperature(widgets.getViewFor(id)))
        // Every tap opens the app, not only the first.
        repeat(2) {
            // nextStartedActivity takes the intent off the queue, so the second round sees only
            // the second tap's start.
            widgets.getViewFor(id).findViewById<View>(R.id.rootLayout).performClick()
            assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun widgetWithoutAStoredWeatherShowsNoData() {
        // Deletes Beijing's row, id 2151330, through the provider so that no main weather is
        // stored.
        io { app.contentResolver.delete(ContentUris.withAppendedId(AppConstants.CONTENT_URI, 2151330), null, null) }
        // The widget's weather lives as long as the process; this test's starts without one.
        WeatherAppWidget::class.java.getDeclaredField("weather").apply { isAccessible = true }.set(null, null)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(WeatherAppWidget::class.java, R.layout.layout_notification)
        // Waits until weather can be read at all after the reset above.
        settleUntil { runCatching { WeatherAppWidget.weather }.isSuccess }
        WeatherAppWidget.updateWidget(app, AppWidgetManager.getInstance(app), id)
        assertEquals("N/A", temperature(widgets.getViewFor(id)))
        assertEquals("", widgets.getViewFor(id).findViewById<TextView>(R.id.city).text.toString())
    }

    @Test
    fun providerAnswersQueriesAndTheMainWeather() {
        val woeids = io {
            // use closes the cursor. The sequence ends at the first null, which comes when
            // moveToNext returns false.
            app.contentResolver.query(AppConstants.CONTENT_URI, null, null, null, null)!!.use { c ->
                generateSequence { if (c.moveToNext()) c.getInt(c.getColumnIndexOrThrow("woeid")) else null }.toList()
            }
        }
        // Only the default Beijing is stored in a fresh run.
        assertEquals(listOf(2151330), woeids)
        assertEquals("Beijing", mainWeather()!!.location.name)
    }

    @Test
    fun startBroadcastReachesTheReceiver() {
        ServiceStarter.sendStartBroadcast(app)
        // idle() lets the broadcast reach its receiver, which schedules the job checked below.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainService::class.java.name, jobs.allPendingJobs.single().service.className)
    }
}
