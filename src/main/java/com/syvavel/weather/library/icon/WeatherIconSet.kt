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
    private val sun = { DustRingAnimation() }
    private val cold = { ComponentGroup() }

    /**
     * Used for both codes 15 and 16.
     */
    private val blizzard = {
        StaggeredGroup(
            arrayOf(
                Snowflake(),
                Snowflake(),
                Snowflake()
            )
        )
    }

    private val wind = {
        StaggeredGroup(
            arrayOf(
                Snowflake(),
                Snowflake(),
                Snowflake(),
                Snowflake()
            )
        )
    }

    private val gust = {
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
    private val squall = {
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
    private val storm = {
        StaggeredGroup(
            arrayOf(
                Snowflake(),
                Snowflake(),
                Snowflake()
            ), true
        )
    }

    private val snow = {
        StaggeredGroup(
            arrayOf(
                Sleet(), Sleet()
            )
        )
    }

    private val flurry = {
        StaggeredGroup(
            arrayOf(
                Sleet(), Sleet(), Sleet()
            )
        )
    }

    private val fog = {
        StaggeredGroup(
            arrayOf(
                Hail(), Hail(), Hail()
            )
        )
    }

    private val haze = {
        StaggeredGroup(
            arrayOf(
                Raindrop(),
                Raindrop(),
                Raindrop(),
                Raindrop()
            )
        )
    }

    private val rain = { WindAnimation() }

    private val drizzle = {
        StaggeredGroup(
            arrayOf(
                Raindrop(), Hail(), Raindrop()
            )
        )
    }

    private val cloudyPair = {
        StaggeredGroup(
            arrayOf(
                Raindrop(), Raindrop()
            )
        )
    }

    private val hail = {
        StaggeredGroup(
            arrayOf(
                Raindrop(), Snowflake(), Raindrop()
            )
        )
    }

    private val sleet = {
        StaggeredGroup(
            arrayOf(
                Raindrop(), Sleet(), Raindrop()
            )
        )
    }

    private val frost = {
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
    private val steam = { PendulumAnimation() }

    private val ash = { BouncingGroup() }

    private val warming = { TiltAnimation() }

    /**
     * Serves codes 25 to 28.
     */
    private val dust = { BounceIndicator() }

    private val tornado = {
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
    private val moon = { RainAnimator() }

    /**
     * Serves codes 3, 4, 37, 38 and 47. Any reordering of the table must keep these slots.
     */
    private val eclipse = { WindSwayAnimation() }

    /**
     * Serves codes 31 to 34 and 36. Code 35 between them is drizzle.
     */
    private val freezing = { SunAndMoon() }

    private val aurora = { TwoDotsIndicator() }

    // 按编号（0 ~ 47）排列的图标工厂
    private val icons: Array<() -> AnimatedShapeDrawable> = arrayOf(
        warming, cold, warming, eclipse, eclipse,
        hail, sleet, frost, snow, cloudyPair,
        flurry, squall, tornado, storm, gust,
        blizzard, blizzard, fog, flurry, sun,
        moon, moon, moon, rain, rain,
        dust, dust, dust, dust, ash,
        ash, freezing, freezing, freezing, freezing,
        drizzle, freezing, eclipse, eclipse, squall,
        haze, storm, wind, aurora, steam,
        squall, storm, eclipse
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

    val WeatherIcons = com.syvavel.weather.library.icon.WeatherIcons

    fun getIcon(code: Int) = dynamicDay(code)

    // 超出范围的编号使用第 44 个图标
    private fun createIcon(index: Int): AnimatedShapeDrawable =
        (if (index >= 0 && index <= 47) icons[index] else icons[44]).invoke()

}
