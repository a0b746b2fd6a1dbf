/*
 * Starts the app. On creation it builds the dependency graph, injects itself, runs MainInitialize,
 * and then starts the analytics and ad SDKs. The order matters: mainInitialize is a lateinit field
 * that only injectApplication fills, so calling it before initialize would throw. getResources is
 * overridden to keep fontScale at 1.0, and onConfigurationChanged relies on that override.
 */
package com.syvavel.weather

import android.app.Application
import android.content.res.Configuration
import android.content.res.Resources
import com.qq.e.comm.managers.GDTADManager
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.syvavel.weather.core.di.AppModule
import com.syvavel.weather.core.di.AppComponent
import com.syvavel.weather.core.di.DaggerAppComponent
import com.syvavel.weather.presentation.main.MainInitialize
import com.syvavel.weather.util.ExtraConfig
import javax.inject.Inject

class AndroidApplication : Application() {

    /**
     * The component is built on first access through getAppComponent. NONE skips locking, so it
     * must first be touched from a single thread, as onCreate does on the main thread.
     */
    private val appComponentProvider by lazy(LazyThreadSafetyMode.NONE) {
        DaggerAppComponent.builder()
            .setModule(AppModule(this, getString(R.string.weather_api_url)))
            .build()
    }

    @Inject
    lateinit var mainInitialize: MainInitialize

    override fun onCreate() {
        super.onCreate()
        initialize()
        setupExtras()

        mainInitialize.initialize()

        //集成SDK
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        //优量汇广告
        GDTADManager.getInstance().initWith(applicationContext, ExtraConfig.adAppId)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reading resources runs the getResources override, which resets the scale on the live
        // Resources whenever the system scale changes.
        if (newConfig.fontScale != 1.0f) {
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    // 字体大小不随系统设置缩放
    override fun getResources(): Resources {
        val resources = super.getResources()
        // For example, a system scale of 1.3 copies the configuration, sets fontScale to 1.0 and
        // updates the Resources in place, so sp text renders as at 1.0. When the scale is already
        // 1.0, no copy is made.
        if (resources.configuration.fontScale != 1.0f) {
            val newConfig = Configuration()
            newConfig.setTo(resources.configuration)
            newConfig.fontScale = 1.0f
            resources.updateConfiguration(newConfig, resources.displayMetrics)
        }
        return resources
    }

    /**
     * Every call returns the same lazily built component.
     */
    fun getAppComponent(): AppComponent = appComponentProvider

    private fun initialize() {
        getAppComponent().injectApplication(this)
    }

    private fun setupExtras() {

    }
}
