/*
 * Binds a WeatherView into a list item's views and drives the item's animations and its
 * fold-driven expand transition. bindWeather first runs prepareBinding, which sets texts, icons,
 * the forecast list, transition names and the condition scale. It then runs bindSections, which
 * wires the more button, a layout listener on the expand area, the sun path, the detail texts and
 * the seven-day chart. Two view tags carry shared state: itemRoot holds the bound WeatherView, and
 * the animation and header methods skip any item without one. The expand tag holds the
 * ElementTransitionSet that expand builds once and collapse clears. displayState is one value for
 * every item this binder serves, so newly built transitions and sun paths pick up the current
 * fold.
 */
package com.syvavel.weather.presentation.weathers

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvavel.weather.R
import com.syvavel.weather.R.id as ViewIds
import com.syvavel.weather.core.extension.fade
import com.syvavel.weather.core.extension.realSize
import com.syvavel.weather.core.ui.chart.SunPathDrawable
import com.syvavel.weather.core.ui.chart.TemperatureChart
import com.syvavel.weather.core.ui.spinner.BounceArrowDrawable
import com.syvavel.weather.core.ui.widget.DynamicImageView
import com.syvavel.weather.core.ui.widget.FoldState
import com.syvavel.weather.library.icon.WeatherIconSet
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.util.ElementTransitionSet
import com.syvavel.weather.util.WeatherFormatter
import com.syvavel.weather.util.forEachChild
import com.syvavel.weather.util.getBounds
import com.syvavel.weather.util.setCurrentFraction
import com.syvavel.weather.util.setThrottledClickListener
import kotlin.math.min

class WeatherItemBinder(internal val formatter: WeatherFormatter) {
    /**
     * Written by applyDisplayState; startAnimations reads it for the sun path, and the expand
     * layout listener reads its fraction to place a freshly built transition.
     */
    var displayState: FoldState = FoldState.Normal

    /**
     * Called from the throttled click listener on every bound more button; it takes no argument,
     * so the handler gets no indication of which item was clicked.
     */
    var onMoreClick: () -> Unit = NoOpAction

    /**
     * expand is passed on as running, so an expanded item's animated icon plays and its forecast
     * adapter starts running during the bind itself.
     */
    fun bindWeather(itemView: View, weather: WeatherView, expand: Boolean) {
        prepareBinding(itemView, weather, expand)
        bindSections(itemView, weather)
    }

    /**
     * The existing transition set is driven to 0 before the tag is cleared; once the tag is null,
     * the next expand-area layout or expandSafely builds a new set.
     */
    fun collapse(itemView: View) {
        pauseAnimations(itemView)

        setExpandFraction(itemView, 0F)

        itemView.findViewById<RelativeLayout>(ViewIds.expand).tag = null
    }

    /**
     * Unlike resumeAnimations, this restarts the icon with playAnimation, reapplies the folded sun
     * path, and starts forecast icons through the adapter's running flag rather than child by
     * child.
     */
    fun startAnimations(itemView: View) {
        val weather = itemView.findViewById<RelativeLayout>(ViewIds.itemRoot).tag
        if (weather !is WeatherView) {
            return
        }

        itemView.findViewById<DynamicImageView>(ViewIds.icon).playAnimation()
        val drawable = itemView.findViewById<DynamicImageView>(ViewIds.astronomy).drawable as? SunPathDrawable
        drawable?.apply {
            setProgress(weather.sunProgress)
            if (displayState.isFolded()) {
                applyFoldedState()
            }
        }
        // Without data, bindWeatherDetails installs no adapter and fades the list, so nothing is
        // started here.
        if (weather.hasData) {
            (itemView.findViewById<RecyclerView>(ViewIds.forecastsItem).adapter as? ForecastAdapter)?.running = true
        }
    }

    /**
     * Forecast icons are paused by clearing the adapter's running flag, the same flag
     * startAnimations sets again.
     */
    fun pauseAnimations(itemView: View) {
        // suspendAnimation stops a running drawable (resumeAnimation would resume it), and
        // startAnimations can play it again.
        itemView.findViewById<DynamicImageView>(ViewIds.icon).suspendAnimation()
        itemView.findViewById<DynamicImageView>(ViewIds.astronomy).suspendAnimation()
        (itemView.findViewById<RecyclerView>(ViewIds.forecastsItem).adapter as? ForecastAdapter)?.running = false
    }

    fun expandSafely(itemView: View?) {
        // A null itemView, such as a view already recycled or detached, is ignored, and so is one
        // not laid out yet: the expand area's layout listener expands it once it is.
        itemView?.takeIf { it.isLaidOut }?.let { expand(it) }
    }

    /**
     * Counterpart of stopAnimations: it resumes the suspended icon, refreshes the sun progress and
     * plays each forecast child directly. Every child of forecastsItem must be a ForecastIconView,
     * or the cast throws.
     */
    fun resumeAnimations(itemView: View?) {
        itemView?.let {
            val weather = it.findViewById<RelativeLayout>(ViewIds.itemRoot).tag

            if (weather !is WeatherView) {
                return
            }

            it.findViewById<DynamicImageView>(ViewIds.icon).resumeAnimation()
            (it.findViewById<DynamicImageView>(ViewIds.astronomy).drawable as? SunPathDrawable)
                ?.setProgress(weather.sunProgress)
            if (weather.hasData) {
                it.findViewById<RecyclerView>(ViewIds.forecastsItem)
                    .forEachChild { child -> (child as ForecastIconView).playAnimation() }
            }
        }
    }

    /**
     * Stops forecast children one by one instead of through the adapter flag used by
     * pauseAnimations; the same ForecastIconView cast rule applies.
     */
    fun stopAnimations(itemView: View?) {
        itemView?.let {
            val weather = it.findViewById<RelativeLayout>(ViewIds.itemRoot).tag

            if (weather !is WeatherView) {
                return
            }

            it.findViewById<DynamicImageView>(ViewIds.icon).suspendAnimation()
            it.findViewById<DynamicImageView>(ViewIds.astronomy).suspendAnimation()
            if (weather.hasData) {
                it.findViewById<RecyclerView>(ViewIds.forecastsItem)
                    .forEachChild { child -> (child as ForecastIconView).stopAnimation() }
            }
        }
    }

    /**
     * The updater runs later on the UI thread, after messages already queued for this view, not
     * during this call.
     */
    fun postUnitUpdate(itemView: View) {
        itemView.post(TemperatureUnitUpdater(itemView, this))
    }

    /**
     * Refreshes time, date and chart for the weather stored at bind time. The chart cast relies on
     * bindForecasts having installed a TemperatureChart, which it does whenever hasData was true.
     */
    fun updateForecastHeader(itemView: View) {
        val weather = itemView.findViewById<RelativeLayout>(ViewIds.itemRoot).tag as? WeatherView ?: return
        if (!weather.hasData) {
            return
        }
        itemView.findViewById<TextView>(ViewIds.time).text = formatter.getTimeText(weather)
        itemView.findViewById<TextView>(ViewIds.date).text = formatter.getDateText(weather)
        (itemView.findViewById<ImageView>(ViewIds.forecasts).drawable as TemperatureChart).refresh()
    }

    /**
     * Only exactly 0 hides city and region; any other fraction, even 0.01, shows them fully, so
     * they switch rather than fade. The transition set is applied only after expand has stored it
     * in the tag.
     */
    fun setExpandFraction(itemView: View?, fraction: Float) {
        itemView?.run {
            (findViewById<RelativeLayout>(ViewIds.expand).tag as? ElementTransitionSet)?.setFraction(fraction)
            findViewById<ImageButton>(ViewIds.more).setCurrentFraction(fraction)
            if (fraction == 0F) {
                findViewById<TextView>(ViewIds.city).alpha = 0F
                findViewById<TextView>(ViewIds.region).alpha = 0F
            } else {
                findViewById<TextView>(ViewIds.city).alpha = 1F
                findViewById<TextView>(ViewIds.region).alpha = 1F
            }
        }
    }

    /**
     * The state is stored even when itemView is null, so later layouts and startAnimations still
     * see it; a state that is neither folded nor normal leaves the sun path unchanged.
     */
    fun applyDisplayState(itemView: View?, state: FoldState) {
        displayState = state
        itemView?.run {
            (findViewById<DynamicImageView>(ViewIds.astronomy).drawable as? SunPathDrawable)?.run {
                when {
                    state.isFolded() -> applyFoldedState()
                    state.isNormal() -> applyNormalState()
                }
            }
        }
    }

    /**
     * Stores weather in the itemRoot tag first, which the animation and header methods depend on.
     * loadIcon picks the animated or static icon and also gates the date and tempRange writes.
     * With hasData true, forecasts needs at least three entries: forecasts[0] feeds the range, and
     * subList(0, 3) throws with fewer.
     */
    fun bindWeatherDetails(
        itemView: View,
        weather: WeatherView,
        loadIcon: Boolean = true,
        running: Boolean = false
    ) {
        itemView.findViewById<RelativeLayout>(ViewIds.itemRoot).tag = weather

        with(itemView) {
            findViewById<TextView>(ViewIds.city).text = formatter.getLocationLabel(weather)

            // Clearing with zeros in the other branch keeps a reused view from showing the
            // location icon of an earlier binding.
            if (weather.isLocated) {
                findViewById<TextView>(ViewIds.city)
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location, 0, 0, 0)
            } else {
                findViewById<TextView>(ViewIds.city).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            findViewById<TextView>(ViewIds.region).text = formatter.getRegionLabel(weather)
            findViewById<TextView>(ViewIds.condition).text = formatter.getConditionText(weather)

            if (loadIcon) {
                findViewById<DynamicImageView>(ViewIds.icon)
                    .setImageDrawable(WeatherIconSet.WeatherIcons.animatedIcon(weather.code))
                if (running) {
                    findViewById<DynamicImageView>(ViewIds.icon).playAnimation()
                }
            } else {
                findViewById<DynamicImageView>(ViewIds.icon)
                    .setImageDrawable(WeatherIconSet.WeatherIcons.staticIcon(weather.code))
            }

            findViewById<TextView>(ViewIds.temperature).text = formatter.getTemperatureText(weather)
            findViewById<TextView>(ViewIds.unit).text = formatter.getTemperatureUnit()

            if (loadIcon) {
                findViewById<TextView>(ViewIds.date).text = formatter.getDateText(weather)
            }

            findViewById<TextView>(ViewIds.time).text = formatter.getTimeText(weather)

            if (weather.hasData) {
                if (loadIcon) {
                    findViewById<TextView>(ViewIds.tempRange).text =
                        formatter.formatTemperatureRange(weather.forecasts[0])
                    findViewById<TextView>(ViewIds.tempRange).fade(0F)
                }

                findViewById<RecyclerView>(ViewIds.forecastsItem).adapter =
                    ForecastAdapter(formatter, loadIcon).apply {
                        collection = weather.forecasts.subList(0, 3)
                        this.running = running
                    }
                // Three grid columns match the three forecasts in the sub list, so they fill one
                // row.
                findViewById<RecyclerView>(ViewIds.forecastsItem).layoutManager = GridLayoutManager(context, 3)
                findViewById<RecyclerView>(ViewIds.forecastsItem).fade(1F)
            } else {
                if (loadIcon) {
                    findViewById<TextView>(ViewIds.tempRange).fade(0F)
                }

                findViewById<RecyclerView>(ViewIds.forecastsItem).fade(0F)
            }
        }
    }

    // 根据加载到的新数据，刷新条目的各个部分
    private fun prepareBinding(itemView: View, weather: WeatherView, expand: Boolean) {
        // 刷新城市名、地区、条件描述、天气图标、当前温度、单位、日期、时间、温度范围和预报列表
        bindWeatherDetails(itemView, weather, true, expand)
        // 设置共享元素过渡所用的 transitionName
        bindTransitionNames(itemView, weather)

        // City and region stay invisible until setExpandFraction receives a non-zero fraction.
        itemView.run {
            findViewById<TextView>(ViewIds.city).alpha = 0F
            findViewById<TextView>(ViewIds.region).alpha = 0F

            // The condition is scaled to the screen width minus 20dp, capped at 17/7. Example: a
            // real width of 1080 px with 20dp = 60 px leaves 1020; text measuring 600 px gives
            // 1.7, while 300 px gives 3.4 and is capped at about 2.43. Empty text measures 0, the
            // quotient becomes infinite and the cap applies.
            val width = findViewById<TextView>(ViewIds.condition).paint
                .measureText(findViewById<TextView>(ViewIds.condition).text.toString())
            val scale = min(17F / 7F, (context.realSize().x - 20.dpToPx) / width)
            findViewById<TextView>(ViewIds.condition).scaleX = scale
            findViewById<TextView>(ViewIds.condition).scaleY = scale
        }
    }

    /**
     * setupExpandListener is what normally triggers expand; the other sections only fill content.
     */
    private fun bindSections(itemView: View, weather: WeatherView) {
        setupMoreButton(itemView)
        setupExpandListener(itemView)
        bindAstronomy(itemView, weather)
        bindDetails(itemView, weather)
        bindForecasts(itemView, weather)
    }

    /**
     * Each bind gets a new arrow drawable; setExpandFraction later hands the fold fraction to this
     * button.
     */
    private fun setupMoreButton(itemView: View) {
        itemView.findViewById<ImageButton>(ViewIds.more).setImageDrawable(BounceArrowDrawable())
        itemView.findViewById<ImageButton>(ViewIds.more).setThrottledClickListener { onMoreClick() }
    }

    // 展开区域布局变化时，重建各 view 间的过渡动画并应用当前的折叠进度
    private fun setupExpandListener(itemView: View) {
        // After the first build, the tag guard in expand returns early, so later layouts only
        // reapply displayState.fraction.
        itemView.findViewById<RelativeLayout>(ViewIds.expand).addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            expand(itemView)
            setExpandFraction(itemView, displayState.fraction)
        }
    }

    /**
     * Returns the space kept above the details, 120dp unless the cap below lowers it, and shrinks
     * expandRoot when its bounds do not fit in what remains of the expand area.
     */
    private fun computeExpandHeight(itemView: View): Int {
        with(itemView) {
            val totalHeight = findViewById<RelativeLayout>(ViewIds.expand).height - 24.dpToPx
            var expandHeight = 120.dpToPx
            val remainHeight = totalHeight - expandHeight
            val rect = findViewById<RelativeLayout>(ViewIds.expandRoot).getBounds()

            // Example with 20dp = 40 px: total 400 leaves remain 280; bounds 350 high and 300 wide
            // give scale 0.8 and spaceLeft 60. Because 60 > 40, scale becomes 1 - 40/300 ≈ 0.867
            // and expandHeight = 400 - 350 × 0.867 ≈ 96, now below 120dp.
            if (remainHeight < rect.height()) {
                var scale = remainHeight / rect.height().toFloat()
                val spaceLeft = rect.width() * (1 - scale)
                if (spaceLeft > 20.dpToPx) {
                    scale = 1 - 20.dpToPx.toFloat() / rect.width()
                    expandHeight = (totalHeight - rect.height() * scale).toInt()
                }
                findViewById<RelativeLayout>(ViewIds.expandRoot).scaleX = scale
                findViewById<RelativeLayout>(ViewIds.expandRoot).scaleY = scale
                // With the default centre pivot, scaling moves the top edge down by half the lost
                // height; this negative shift puts it back in place.
                findViewById<RelativeLayout>(ViewIds.expandRoot).translationY = rect.height() * (scale - 1) / 2
            }

            return expandHeight
        }
    }

    private fun expand(itemView: View) {
        // Do nothing if already set
        if (itemView.findViewById<RelativeLayout>(ViewIds.expand).tag != null) {
            return
        }

        // The builder depends on how expandOffset compares with the temperature row and with
        // temperature plus tempRange. Example with temperature 100 and tempRange 40: an offset of
        // 90 picks the expanded set and 120 the mid set. An offset of 150 picks the low set only
        // when capped scaling pushed expandHeight below 120dp; otherwise it picks the collapsed
        // set.
        with(itemView) {
            // 计算展开区域的高度，必要时缩放 expandRoot
            val expandHeight = computeExpandHeight(itemView)
            // 额外留出的空间
            val expandOffset = expandHeight + 25.dpToPx

            // 构建条目随着主界面折叠的动画
            val animation =
                if (expandOffset < findViewById<TextView>(ViewIds.temperature).height) {
                    buildExpandedAnimation(itemView)
                } else if (expandOffset >= findViewById<TextView>(ViewIds.temperature).height
                    && expandOffset < findViewById<TextView>(ViewIds.temperature).height +
                        findViewById<TextView>(ViewIds.tempRange).height
                ) {
                    buildMidAnimation(itemView, expandOffset)
                } else if (expandOffset >= findViewById<TextView>(ViewIds.temperature).height +
                        findViewById<TextView>(ViewIds.tempRange).height
                    && expandHeight < 120.dpToPx
                ) {
                    buildLowAnimation(itemView, expandOffset)
                } else {
                    buildCollapsedAnimation(itemView)
                }

            // Pushes the expand area down by its height less 24dp, so only its top 24dp stays
            // inside its laid-out bounds.
            findViewById<RelativeLayout>(ViewIds.expand).translationY =
                (findViewById<RelativeLayout>(ViewIds.expand).height - 24.dpToPx).toFloat()
            // Storing the set in the tag lets setExpandFraction drive it and makes later layout
            // callbacks skip this rebuild.
            findViewById<RelativeLayout>(ViewIds.expand).tag = animation
            animation.createTransition(findViewById<RelativeLayout>(ViewIds.expand), ExpandTopOffset(itemView))
            animation.setInterpolator(FastOutSlowInInterpolator())
        }
    }

    // 设置天文图并加载天文数据，设置日出日落时间
    private fun bindAstronomy(itemView: View, weather: WeatherView) {
        // A new SunPathDrawable on each bind; the animation methods find it again through the
        // astronomy view and set the same sunProgress.
        val astronomy = SunPathDrawable()
        itemView.findViewById<DynamicImageView>(ViewIds.astronomy).setImageDrawable(astronomy)
        astronomy.setProgress(weather.sunProgress)

        itemView.findViewById<TextView>(ViewIds.sunrise).text = formatter.getSunriseText(weather)
        itemView.findViewById<TextView>(ViewIds.sunset).text = formatter.getSunsetText(weather)
    }

    // 设置详情界面的内容
    private fun bindDetails(itemView: View, weather: WeatherView) {
        itemView.run {
            findViewById<TextView>(ViewIds.humidity).text = formatter.getHumidityText(weather)
            findViewById<TextView>(ViewIds.pressure).text = formatter.getPressureText(weather)
            findViewById<TextView>(ViewIds._visibility).text = formatter.getVisibilityText(weather)
            findViewById<TextView>(ViewIds.direction).text = formatter.getWindDirectionText(weather)
            findViewById<TextView>(ViewIds.speed).text = formatter.getWindSpeedText(weather)
            findViewById<TextView>(ViewIds.chill).text = formatter.getWindChillText(weather)
        }
    }

    // 加载 7 日预测数据
    private fun bindForecasts(itemView: View, weather: WeatherView) {
        if (weather.hasData) {
            val chart = TemperatureChart(formatter)
            itemView.findViewById<ImageView>(ViewIds.forecasts).setImageDrawable(chart)
            // take(7) also accepts shorter lists, so fewer than seven forecasts give a chart with
            // fewer items.
            val temperatures = weather.forecasts.take(7).toCollection(ArrayList())
            chart.setItems(temperatures)
        } else {
            // With the drawable cleared, updateForecastHeader must not reach its chart cast, and
            // it returns early when there is no data.
            itemView.findViewById<ImageView>(ViewIds.forecasts).setImageDrawable(null)
        }
    }

    private fun bindTransitionNames(itemView: View, weather: WeatherView) {
        with(itemView) {
            // The root name comes from woeid, and each child name adds a suffix to it, so names
            // differ per location and per element.
            transitionName = weather.woeid.toString()
            findViewById<TextView>(ViewIds.condition).transitionName = transitionName + "_condition"
            findViewById<DynamicImageView>(ViewIds.icon).transitionName = transitionName + "_icon"
            findViewById<TextView>(ViewIds.temperature).transitionName = transitionName + "_temperature"
            findViewById<TextView>(ViewIds.unit).transitionName = transitionName + "_unit"
            findViewById<TextView>(ViewIds.tempRange).transitionName = transitionName + "_tempRange"
        }
    }

    private fun buildExpandedAnimation(itemView: View): ElementTransitionSet {
        // The unit view must sit in a RelativeLayout, or this cast throws. The same params object,
        // not a copy, is passed to several actions.
        val params = itemView.findViewById<TextView>(ViewIds.unit).layoutParams as RelativeLayout.LayoutParams

        return ElementTransitionSet().apply {
            createTransition(itemView.findViewById<TextView>(ViewIds.city), StartGravityFade)
                .toBottom(itemView.findViewById<TextView>(ViewIds.region)).alpha = 0F
            val temperatureTransition = createTransition(
                itemView.findViewById<TextView>(ViewIds.unit),
                TopMarginEndFade(params)
            ).toStart(
                itemView.findViewById<TextView>(ViewIds.temperature),
                params.leftMargin,
                TopGravityReset
            )
            // The forecast list, icon, condition, time and date are all chained off the
            // temperature transition rather than off the city link.
            temperatureTransition.toStart(
                itemView.findViewById<RecyclerView>(ViewIds.forecastsItem),
                action = ZeroAlphaReset
            )
            temperatureTransition.toStart(
                itemView.findViewById<DynamicImageView>(ViewIds.icon),
                10.dpToPx,
                TopMarginFadeOut(itemView, params)
            )
                .toStart(itemView.findViewById<TextView>(ViewIds.condition), action = HideConditionExpanded)
                .toStart(itemView.findViewById<TextView>(ViewIds.time), action = HideTimeExpanded)
                .toStart(itemView.findViewById<TextView>(ViewIds.date), action = HideAlphaReset)
        }
    }

    /**
     * Used when expandOffset covers the temperature row but not tempRange as well; halfSpace is
     * shared by the unit, temperature and icon actions.
     */
    private fun buildMidAnimation(itemView: View, expandOffset: Int): ElementTransitionSet {
        val params = itemView.findViewById<TextView>(ViewIds.unit).layoutParams as RelativeLayout.LayoutParams

        return ElementTransitionSet().apply {
            // halfSpace is half the space left once the temperature row is taken out of expandOffset.
            // Example: offset 160 and temperature 100 give halfSpace = 30.
            val halfSpace = (expandOffset - itemView.findViewById<TextView>(ViewIds.temperature).height) / 2
            createTransition(
                itemView.findViewById<TextView>(ViewIds.city),
                CenterTextsVertically(itemView, expandOffset)
            )
                .toBottom(itemView.findViewById<TextView>(ViewIds.region), action = FitRegionMid(itemView, params))
            val temperatureTransition =
                createTransition(itemView.findViewById<TextView>(ViewIds.unit), MoveToRightEdge(params, halfSpace))
                    .toStart(
                        itemView.findViewById<TextView>(ViewIds.temperature),
                        params.leftMargin,
                        MoveToTopOffset(itemView, params, halfSpace)
                    )
            temperatureTransition.toStart(
                itemView.findViewById<RecyclerView>(ViewIds.forecastsItem),
                action = HideForecastsMid
            )
            temperatureTransition.toStart(
                itemView.findViewById<DynamicImageView>(ViewIds.icon),
                10.dpToPx,
                MoveBelowShrinkMid(itemView, params, halfSpace)
            )
                .toStart(itemView.findViewById<TextView>(ViewIds.condition), action = HideConditionMid)
                .toStart(itemView.findViewById<TextView>(ViewIds.time), action = HideTextAlpha)
                .toStart(itemView.findViewById<TextView>(ViewIds.date), action = HideDateMid)
        }
    }

    /**
     * Used when the offset covers temperature and tempRange and expandHeight was lowered by capped
     * scaling.
     */
    private fun buildLowAnimation(itemView: View, expandOffset: Int): ElementTransitionSet {
        val params = itemView.findViewById<TextView>(ViewIds.unit).layoutParams as RelativeLayout.LayoutParams
        // Here halfSpace also takes out the tempRange row. Example: offset 200, temperature 100 and
        // tempRange 40 give halfSpace = 30.
        val halfSpace = (expandOffset - (itemView.findViewById<TextView>(ViewIds.temperature).height) -
            itemView.findViewById<TextView>(ViewIds.tempRange).height) / 2

        return ElementTransitionSet().apply {
            createTransition(itemView.findViewById<TextView>(ViewIds.city), CityLayoutOffset(itemView))
                .toBottom(itemView.findViewById<TextView>(ViewIds.region), action = FitRegionLow(itemView, params))
            val temperatureTransition =
                createTransition(itemView.findViewById<TextView>(ViewIds.unit), TopMarginOffset(params, halfSpace))
                    .toStart(
                        itemView.findViewById<TextView>(ViewIds.temperature),
                        params.leftMargin,
                        MoveToTop(itemView, params, halfSpace)
                    )
            // The tempRange action receives the temperature transition itself, not only its view.
            temperatureTransition.toBottom(
                itemView.findViewById<TextView>(ViewIds.tempRange),
                action = CenterFadeIn(temperatureTransition)
            )
            temperatureTransition.toStart(itemView.findViewById<TextView>(ViewIds.condition), action = FullScaleAtStart)
                .toStart(itemView.findViewById<RecyclerView>(ViewIds.forecastsItem), action = HideForecastsLow)
            temperatureTransition.toStart(
                itemView.findViewById<DynamicImageView>(ViewIds.icon),
                10.dpToPx,
                MoveBelowShrinkLow(itemView, params, halfSpace)
            )
                .toStart(itemView.findViewById<TextView>(ViewIds.time), action = HideTimeLow)
                .toStart(itemView.findViewById<TextView>(ViewIds.date), action = HideDateLow)
        }
    }

    /**
     * Chosen when expandHeight is still 120dp and the offset exceeds both rows. Icon, condition,
     * time and date form one chain. City, region, temperature, unit, tempRange and forecasts form
     * a second chain, with the unit placed at the temperature's end using its own left margin.
     */
    private fun buildCollapsedAnimation(itemView: View): ElementTransitionSet {
        return ElementTransitionSet().apply {
            createTransition(itemView.findViewById<DynamicImageView>(ViewIds.icon), HalfScaleTopEnd)
                .toStart(itemView.findViewById<TextView>(ViewIds.condition), action = FullScale)
                .toStart(itemView.findViewById<TextView>(ViewIds.time))
                .toStart(itemView.findViewById<TextView>(ViewIds.date))
            val temperatureTransition =
                createTransition(itemView.findViewById<TextView>(ViewIds.city), StartMargin)
                    .toBottom(
                        itemView.findViewById<TextView>(ViewIds.region),
                        action = FitRegionCollapsed(itemView)
                    )
                    .toBottom(itemView.findViewById<TextView>(ViewIds.temperature))
            val params = itemView.findViewById<TextView>(ViewIds.unit).layoutParams as RelativeLayout.LayoutParams
            temperatureTransition.toEnd(
                itemView.findViewById<TextView>(ViewIds.unit),
                params.leftMargin,
                AlignTopToAnchor(temperatureTransition, params)
            )
            temperatureTransition.toBottom(
                itemView.findViewById<TextView>(ViewIds.tempRange),
                action = CenterFadeInCollapsed(temperatureTransition)
            )
            temperatureTransition.toStart(
                itemView.findViewById<RecyclerView>(ViewIds.forecastsItem),
                action = HideForecastsCollapsed
            )
        }
    }
}
