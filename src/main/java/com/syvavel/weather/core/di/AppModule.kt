/*
 * Supplies shared objects to the dependency graph: the application context, a Retrofit client
 * backed by a logging and signing HTTP stack, the Room database, helpers built from the
 * application context, and bindings from repository and data-source interfaces to their
 * implementation classes. No provider carries a scope annotation, so Dagger runs the method again
 * for each request. For example, two injected Retrofit fields get two separate Retrofit instances,
 * each with its own OkHttpClient.
 */
package com.syvavel.weather.core.di

import android.content.Context
import androidx.room.Room
import c.a.a.a.a_2
import com.syvavel.weather.AndroidApplication
import com.syvavel.weather.data.database.WeatherDatabase
import com.syvavel.weather.data.repository.CitiesRepository
import com.syvavel.weather.data.repository.CitiesRepository.CitiesRepositoryImpl
import com.syvavel.weather.data.repository.CitiesSearchRepository
import com.syvavel.weather.data.repository.CitiesSearchRepository.CitiesSearchRepositoryImpl
import com.syvavel.weather.data.repository.WeatherLocalDataSource
import com.syvavel.weather.data.repository.WeatherRemoteDataSource
import com.syvavel.weather.data.repository.WeatherRemoteDataSource.Impl
import com.syvavel.weather.presentation.notification.NotificationChannels
import com.syvavel.weather.presentation.main.AlarmScheduler
import com.syvavel.weather.presentation.main.JobSchedulerHelper
import com.syvavel.weather.util.SignatureInterceptor
import com.syvavel.weather.util.WeatherFormatter
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class AppModule(private val application: AndroidApplication, private val baseUrl: String) {
    @Provides
    fun provideContext(): Context = application

    @Provides
    fun provideRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(createHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    @Provides
    fun provideDatabase() = Room.databaseBuilder(application.applicationContext,
        WeatherDatabase::class.java, "weather.db")
        .build()


    @Provides
    fun provideWeatherFormatter() = WeatherFormatter(application.applicationContext)

    @Provides
    fun provideJobSchedulerHelper() = JobSchedulerHelper.getInstance(application.applicationContext)

    @Provides
    fun provideAlarmScheduler() = AlarmScheduler(application.applicationContext)

    @Provides
    fun provideLocationProvider() = a_2(application.applicationContext)

    @Provides
    fun provideNotificationManager() = NotificationChannels.createChannel(application.applicationContext)

    private fun createHttpClient(): OkHttpClient {
        val httpClientBuilder = OkHttpClient.Builder()
        // Application interceptors run in the order they are added, so this BASIC logger records
        // the method, URL and response code of the request before SignatureInterceptor changes it.
        httpClientBuilder.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
        val signatureInterceptor = SignatureInterceptor()
        httpClientBuilder.addInterceptor(signatureInterceptor)
        return httpClientBuilder.build()
    }

    /**
     * These four methods only map each interface onto the implementation Dagger builds for the
     * parameter, so injecting the interface yields that implementation instance.
     */
    @Provides
    fun provideCitySource(dataSource: CitiesRepositoryImpl): CitiesRepository = dataSource

    @Provides
    fun provideCitiesSearchSource(dataSource: CitiesSearchRepositoryImpl) : CitiesSearchRepository = dataSource

    @Provides
    fun provideWeatherSource(dataSource: Impl): WeatherRemoteDataSource = dataSource

    @Provides
    fun provideWeatherLocalSource(dataSource: WeatherLocalDataSource.Impl): WeatherLocalDataSource = dataSource
}
