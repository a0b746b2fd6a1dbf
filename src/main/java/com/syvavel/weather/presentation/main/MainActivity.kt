/*
 * Hosts the main screen. On creation it injects its fields from the application's component,
 * prepares the date and number formats, and, on a fresh start only, shows the main fragment
 * whenever a SHOW_WEATHERS event arrives. Until the user accepts the privacy notice, a dialog is
 * shown on every creation, and declining closes the activity. getResources keeps the font scale at
 * 1 so text ignores the system size, and back presses are throttled.
 */
package com.syvavel.weather.presentation.main

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import com.syvavel.weather.R
import com.syvavel.weather.AndroidApplication
import com.syvavel.weather.core.base.BaseActivity
import com.syvavel.weather.core.base.EventBus
import com.syvavel.weather.core.extension.DialogCallback
import com.syvavel.weather.core.extension.alertDialog
import com.syvavel.weather.core.extension.getPrefs
import com.syvavel.weather.core.extension.observeEvent
import com.syvavel.weather.core.factory.FragmentNavigator
import com.syvavel.weather.util.ActionThrottle
import com.syvavel.weather.util.WeatherAction
import com.syvavel.weather.util.WeatherFormatter
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class MainActivity : BaseActivity() {

    /**
     * Unsynchronized lazy, so it must be read from the main thread, as onCreate does.
     */
    val appComponent by lazy(LazyThreadSafetyMode.NONE) {
        (application as AndroidApplication).getAppComponent()
    }


    private val clickThrottle = ActionThrottle(500, TimeUnit.MILLISECONDS)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills formatter and navigator, so it must run before either is used below.
        appComponent.injectMainActivity(this)

        formatter.initFormats()
        // After recreation from saved state no observer is registered, so this instance does not
        // react to SHOW_WEATHERS events.
        if (savedInstanceState == null) {
            observeShowWeathers()
        }

        showPrivacyDialog()
    }

    private fun isPrivacyShown() : Boolean{
        // Defaults to false, so a fresh install always gets the dialog.
        return getPrefs().get("showedPrivcy", false)
    }

    private fun showPrivacyDialog(){
        if (!isPrivacyShown()){
            alertDialog(getString(R.string.title_policy), getString(R.string.app_tips),
                    getString(R.string.agree), getString(R.string.exit), object : DialogCallback{
                override fun onConfirm() {
                    // Storing true is what stops the dialog on later launches; dismissing by
                    // cancel stores nothing, so it reappears next time.
                    getPrefs().put("showedPrivcy", true)
                }

                override fun onCancel() {
                    super.onCancel()
                    finish()
                }
            }).show()
        }
    }

    @field:Inject
    lateinit var formatter: WeatherFormatter

    @field:Inject
    lateinit var navigator: FragmentNavigator

    private fun showWeathers(show: Boolean) {
        navigator.showMainFragment(this, show)
    }

    private fun observeShowWeathers() {
        observeEvent<Boolean>(WeatherAction.SHOW_WEATHERS) {
            showWeathers(it)
        }
        // Replays the most recently posted value, so an event sent before this activity subscribed
        // still shows or hides the fragment.
        EventBus.latestValue<Boolean>(WeatherAction.SHOW_WEATHERS)?.let {
            showWeathers(it)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1f) {
            // Only the getter's side effect is wanted: it rewrites the scale to 1 before super
            // sees the change.
            resources // getResources() resets the font scale
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        // Example: a system scale of 1.3 is rewritten to 1.0 on the shared Resources, so later
        // calls find 1 and skip this branch.
        if (res.configuration.fontScale != 1f) {
            res.apply { // Fix font scale
                val config = Configuration()
                config.setTo(configuration)
                config.fontScale = 1f
                updateConfiguration(config, displayMetrics)
            }
        }
        return res
    }

    override fun onBackPressed() {
        // Back presses that isThrottled reports within the 500 ms window set above are dropped.
        if (clickThrottle.isThrottled()) return
        super.onBackPressed()
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, MainActivity::class.java).apply {
            // Clears any existing task so this activity becomes its root.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }
}
