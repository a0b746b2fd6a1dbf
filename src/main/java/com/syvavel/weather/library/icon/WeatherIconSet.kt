/*
 * Turns a numeric weather code from 0 to 47 into a new icon drawable shown in one of four modes.
 * Each private property holds a factory lambda, and the icons array lists them in code order so
 * that a code is used directly as the array index. createIcon picks the lambda, using slot 44 for
 * any out-of-range code, and invokes it. The four public accessors then call asStaticDay,
 * asStaticNight, asDynamicDay or asDynamicNight on the new instance. Several codes share one
 * factory, so editing a factory changes every code that points to it.
 */
package com.syvavel.weather.library.icon

import com.syvavel.weather.library.animation.Hail
import com.syvavel.weather.library.animation.Raindrop
import com.syvavel.weather.library.animation.Sleet
import com.syvavel.weather.library.animation.Snowflake

/**
 *  天气图标集合
 */
object WeatherIconSet {

    /**
     * Each entry is a factory lambda rather than a shared drawable, so createIcon builds a new
     * instance for every request.
     */
    private val dust = { DustRingAnimation() }
    /**
     * Used only for code 1.
     */
    private val tropicalStorm = { ComponentGroup() }

    /**
     * Used for both codes 15 and 16.
     */
    private val snow = {
        StaggeredGroup(
            arrayOf(
                Snowflake(),
                Snowflake(),
                Snowflake()
            )
        )
    }

    /**
     * Used for code 42 and differs from snow only by a fourth Snowflake.
     */
    private val scatteredSnowShowers = {
        StaggeredGroup(
            arrayOf(
                Snowflake(),
                Snowflake(),
                Snowflake(),
                Snowflake()
            )
        )
    }

    /**
     * Used for code 14. It passes the same true second argument to StaggeredGroup as showers and
     * snowFlurries.
     */
    private val lightSnowShowers = {
        StaggeredGroup(
            arrayOf(
                Snowflake(),
                Snowflake()
            ), true
        )
    }

    /**
     * Serves codes 11, 39 and 45.
     */
    private val showers = {
        StaggeredGroup(
            arrayOf(
                Raindrop(),
                Raindrop(),
                Raindrop()
            ), true
        )
    }

    /**
     * Serves codes 13, 41 and 46.
     */
    private val snowFlurries = {
        StaggeredGroup(
            arrayOf(
                Snowflake(),
                Snowflake(),
                Snowflake()
            ), true
        )
    }

    /**
     * Used for code 8. It has two Sleet children, while freezingRain has three.
     */
    private val freezingDrizzle = {
        StaggeredGroup(
            arrayOf(
                Sleet(), Sleet()
            )
        )
    }

    /**
     * Used for codes 10 and 18.
     */
    private val freezingRain = {
        StaggeredGroup(
            arrayOf(
                Sleet(), Sleet(), Sleet()
            )
        )
    }

    /**
     * Used only for code 17.
     */
    private val hail = {
        StaggeredGroup(
            arrayOf(
                Hail(), Hail(), Hail()
            )
        )
    }

    /**
     * Used for code 40. It is like showers with one more Raindrop and without the true second
     * argument.
     */
    private val scatteredShowers = {
        StaggeredGroup(
            arrayOf(
                Raindrop(),
                Raindrop(),
                Raindrop(),
                Raindrop()
            )
        )
    }

    /**
     * Used for codes 23 and 24.
     */
    private val wind = { WindAnimation() }

    /**
     * Used only for code 35, which sits between the clear slots at 34 and 36.
     */
    private val rainAndHail = {
        StaggeredGroup(
            arrayOf(
                Raindrop(), Hail(), Raindrop()
            )
        )
    }

    /**
     * Used only for code 9.
     */
    private val drizzle = {
        StaggeredGroup(
            arrayOf(
                Raindrop(), Raindrop()
            )
        )
    }

    /**
     * Used for code 5. The Snowflake sits between two Raindrops, in the middle slot of the array.
     */
    private val rainAndSnow = {
        StaggeredGroup(
            arrayOf(
                Raindrop(), Snowflake(), Raindrop()
            )
        )
    }

    /**
     * Used for code 6.
     */
    private val rainAndSleet = {
        StaggeredGroup(
            arrayOf(
                Raindrop(), Sleet(), Raindrop()
            )
        )
    }

    /**
     * Used for code 7.
     */
    private val snowAndSleet = {
        StaggeredGroup(
            arrayOf(
                Snowflake(), Sleet(), Snowflake()
            )
        )
    }

    /**
     * This is slot 44 in the table, and createIcon also falls back to it for any index below 0 or
     * above 47. Changing it therefore changes the icon for every out-of-range code.
     */
    private val unknown = { PendulumAnimation() }

    /**
     * Used for codes 29 and 30.
     */
    private val partlyCloudy = { BouncingGroup() }

    /**
     * Used for codes 0 and 2, with tropicalStorm at code 1 between them.
     */
    private val tornado = { TiltAnimation() }

    /**
     * Serves codes 25 to 28.
     */
    private val cloudy = { BounceIndicator() }

    /**
     * Used for code 12. It has the same two Raindrops as drizzle and is kept as a separate
     * factory.
     */
    private val lightShowers = {
        StaggeredGroup(
            arrayOf(
                Raindrop(),
                Raindrop()
            )
        )
    }

    /**
     * Serves codes 20, 21 and 22.
     */
    private val fog = { RainAnimator() }

    /**
     * Serves codes 3, 4, 37, 38 and 47. Any reordering of the table must keep these slots.
     */
    private val thunderstorms = { WindSwayAnimation() }

    /**
     * Serves codes 31 to 34 and 36. Code 35 between them is rainAndHail.
     */
    private val clear = { SunAndMoon() }

    /**
     * Used only for code 43.
     */
    private val heavySnow = { TwoDotsIndicator() }

    // 按编号（0 ~ 47）排列的图标工厂
    private val icons: Array<() -> AnimatedShapeDrawable> = arrayOf(
        tornado, tropicalStorm, tornado, thunderstorms, thunderstorms,
        rainAndSnow, rainAndSleet, snowAndSleet, freezingDrizzle, drizzle,
        freezingRain, showers, lightShowers, snowFlurries, lightSnowShowers,
        snow, snow, hail, freezingRain, dust,
        fog, fog, fog, wind, wind,
        cloudy, cloudy, cloudy, cloudy, partlyCloudy,
        partlyCloudy, clear, clear, clear, clear,
        rainAndHail, clear, thunderstorms, thunderstorms, showers,
        scatteredShowers, snowFlurries, scatteredSnowShowers, heavySnow, unknown,
        showers, snowFlurries, thunderstorms
    )

    /**
     *  获取指定状态的静态实现
     */
    fun staticDay(index: Int) = createIcon(index).asStaticDay()

    /**
     *  获取指定状态的静态实现
     */
    fun staticNight(index: Int) = createIcon(index).asStaticNight()

    /**
     *  获取指定状态的动画实现
     */
    fun dynamicDay(index: Int) = createIcon(index).asDynamicDay()

    /**
     *  获取指定状态的动画实现
     */
    fun dynamicNight(index: Int) = createIcon(index).asDynamicNight()

    /**
     * Makes the WeatherIcons object in this package reachable as WeatherIconSet.WeatherIcons.
     */
    val WeatherIcons = com.syvavel.weather.library.icon.WeatherIcons

    /**
     * Same as dynamicDay. For example, getIcon(50) and getIcon(-1) both fall outside 0 to 47, so
     * each returns a new PendulumAnimation from slot 44 in its dynamic day form.
     */
    fun getIcon(code: Int) = dynamicDay(code)

    // 超出范围的编号使用第 44 个图标
    private fun createIcon(index: Int): AnimatedShapeDrawable =
        (if (index >= 0 && index <= 47) icons[index] else icons[44]).invoke()

}
