/*
 * Draws a multi-day temperature chart as a drawable. It shows weekday labels, weather icons, high
 * and low labels, a dot at each day's high and low, smooth curves through the highs and through
 * the lows, and a shaded band between the curves. setItems stores the forecast list, and redraw
 * rebuilds every part from it. onBoundsChange resets stroke widths and redraws, because every x
 * position comes from scene.width. Labels, dots, curves and band are shapes parented to the scene
 * and drawn by super.draw, while the icons are separate drawables placed in pixels and drawn on
 * top afterwards.
 */
package com.syvavel.weather.core.ui.chart

import android.graphics.Canvas
import android.graphics.Rect
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.library.animation.AnimatorDrawable
import com.syvavel.weather.library.math.PathCommand
import com.syvavel.weather.library.math.ShapeFactory
import com.syvavel.weather.library.math.TextShape
import com.syvavel.weather.library.math.toColour
import com.syvavel.weather.library.icon.AnimatedShapeDrawable
import com.syvavel.weather.library.icon.Colors
import com.syvavel.weather.library.icon.WeatherIconSet
import com.syvavel.weather.presentation.weathers.ForecastView
import com.syvavel.weather.util.WeatherFormatter

/**
 * File: TemperatureChart
 * Description: Chart Drawer
 */
class TemperatureChart(
    private val formatter: WeatherFormatter
) : AnimatorDrawable() {

    /**
     * The forecast days, one per column. setItems never replaces this with an empty list, so once
     * set it stays non-empty.
     */
    private var items: List<ForecastView> = emptyList()

    /**
     * Holds one TextShape per day. Its child count is compared with the label count to choose
     * between rebuilding the labels and updating them in place.
     */
    private val weekdayLabels = ShapeFactory.group {
        parent = scene
        color = Colors.white.color
    }

    /**
     * Holds the high labels at indices 0 until n and the low labels at n until 2n, where n is the
     * day count. The in-place update in drawTemperatureLabels relies on this order.
     */
    private val temperatureLabels = ShapeFactory.group {
        parent = scene
        color = Colors.white.color
    }

    /**
     * Refilled by drawIcons on every redraw and drawn by draw after the scene, so the icons sit
     * above all shapes.
     */
    private val icons = mutableListOf<AnimatedShapeDrawable>()

    private val dotPath = ShapeFactory.path {
        parent = scene
        color = Colors.white.color
    }

    /**
     * Gets the same commands as the dots but is drawn at 30% alpha with a stroke of 8dp against
     * 4dp, which makes a faint ring around each dot.
     */
    private val dotHalo = ShapeFactory.copy(dotPath) {
        alpha = 0.3F
    }

    private val lowCurve = ShapeFactory.path {
        parent = scene
        color = Colors.white.color
        setRoundCap(false)
    }

    /**
     * Takes lowCurve's styling, including caps that are not round. drawCurves gives it the path
     * through the highs.
     */
    private val highCurve = ShapeFactory.copy(lowCurve) {
    }

    /**
     * Has a stroke width of 0 and is closed. It receives the outline that runs along the lows and
     * back along the highs.
     */
    private val band = ShapeFactory.path {
        parent = scene
        isClosed = true
        strokeWidth = 0F
        color = "#ddd".toColour().toColorInt()
        alpha = 0.3F
    }

    /**
     * Relabels only the weekday texts from the current items and leaves icons, curves and
     * temperature labels unchanged. With an unchanged day count, the existing TextShapes are
     * updated in place.
     */
    fun refresh() {
        val text = items.map { formatter.getWeekdayShort(it) }
        drawLabels(text)
        invalidateSelf()
    }

    /**
     * Rewrites only the high and low labels from the current items through
     * formatter.formatTemperatureWithUnit.
     */
    fun refreshLines(){
        val highs = items.map { it.high }
        val lows = items.map { it.low }
        drawTemperatureLabels(highs, lows)
        invalidateSelf()
    }

    /**
     * Handle forecast entity list
     */
    fun setItems(list: List<ForecastView>) {
        // An empty list is ignored, so the previous days stay drawn and nothing is redrawn.
        if (list.isEmpty()) return
        this.items = list
        redraw()
    }


    // region Main Drawer
    private fun redraw() {
        val labels = items.map { formatter.getWeekdayShort(it) }
        val codes = items.map { it.code }
        val highTemps = items.map { it.high }
        val lowTemps = items.map { it.low }

        // All four parts read lists mapped from the same items, so they stay aligned by day index.
        drawLabels(labels)
        drawIcons(codes)
        drawTemperatureLabels(highTemps, lowTemps)
        drawCurves(highTemps, lowTemps)

        invalidateSelf()
    }

    private fun drawLabels(labels: List<String>) {
        // This is the usable width in scene units. For example, len 700 with 8 labels gives step
        // 100 and startX 350, so the labels sit at x = -350, -250, …, 350.
        val len = (scene.width - 40.dpToPx) / scene.scale
        val step = len / (labels.size - 1)
        val startX = len / 2

        // A list of another length than the labels built so far builds them anew.
        if (weekdayLabels.children.size != labels.size) {
            weekdayLabels.children.clear()
            labels.forEachIndexed { i, text ->
                ShapeFactory.build(TextShape()) {
                    this.text = text
                    textSize = 14.dpToPx / scene.scale
                    editTranslation {
                        // x runs from -startX for the first day to +startX for the last, which
                        // centres the row on 0.
                        x = (i * step) - startX
                        y = -110F
                    }

                    parent = weekdayLabels
                }
            }
        } else {
            // Existing labels are reused by position.
            labels.forEachIndexed { index, text ->
                (weekdayLabels.children[index] as TextShape).apply {
                    this.text = text
                    textSize = 14.dpToPx / scene.scale
                    editTranslation {
                        x = (index * step) - startX
                        y = -110F
                    }
                }.update()
            }
        }
    }

    private fun drawTemperatureLabels(highs: List<Int>, lows: List<Int>) {
        val len = (scene.width - 40.dpToPx) / scene.scale
        val step = len / (lows.size - 1)
        val startX = len / 2

        // The labels are rebuilt when the child count differs from twice the day count, for
        // example on the first call or when 7 days become 5.
        if (temperatureLabels.children.size != highs.size + lows.size) {
            temperatureLabels.children.clear()
            highs.forEachIndexed { index, value ->
                ShapeFactory.build(TextShape()) {
                    text = formatter.formatTemperatureWithUnit(value)
                    textSize = 12.dpToPx / scene.scale
                    editTranslation {
                        x = (index * step) - startX
                        y = -50F
                    }
                    parent = temperatureLabels
                }
            }

            lows.forEachIndexed { index, value ->
                ShapeFactory.build(TextShape()) {
                    text = formatter.formatTemperatureWithUnit(value)
                    textSize = 12.dpToPx / scene.scale
                    editTranslation {
                        x = (index * step) - startX
                        y = 110F
                    }
                    parent = temperatureLabels
                }
            }
        } else {
            highs.forEachIndexed { index, value ->
                (temperatureLabels.children[index] as TextShape).apply {
                    text = formatter.formatTemperatureWithUnit(value)
                    textSize = 12.dpToPx / scene.scale
                    editTranslation {
                        x = (index * step) - startX
                        y = -50F
                    }
                }.update()
            }

            lows.forEachIndexed { index, value ->
                (temperatureLabels.children[lows.size + index] as TextShape).apply {
                    text = formatter.formatTemperatureWithUnit(value)
                    textSize = 12.dpToPx / scene.scale
                    editTranslation {
                        x = (index * step) - startX
                        y = 110F
                    }
                }.update()
            }
        }
    }

    private fun drawCurves(highs: List<Int>, lows: List<Int>) {
        // The scale takes its top from the week's highest high and its bottom from its lowest
        // low. Each value then becomes an offset below that top, e.g. max 30 and min 10 give
        // factor 120 / 20 = 6, and 20° maps to (30 - 20) * 6 - 30 = 30.
        val max = highs.maxOrNull() ?: 1
        val min = lows.minOrNull() ?: 1
        // Offsets measure the distance below the week's highest high, so the hottest value has
        // offset 0.
        val highOffsets = highs.map { (max - it).toFloat() }
        val lowOffsets = lows.map { (max - it).toFloat() }

        val size = lowOffsets.size
        val len = (scene.width - 40.dpToPx) / scene.scale
        val step = len / (size - 1).toFloat()
        // A week of one temperature throughout gets a span of 1, not a division by zero.
        val factor = 120F / (max - min).coerceAtLeast(1)
        val xOffset = len / 2
        // yOffset is 30, so a value equal to max lands at y = -30. When max exceeds min, the
        // lowest low lands at (max - min) * factor - 30 = 90.
        val yOffset = (120F / 2) - 30

        // With no days, this returns before step, which was divided by -1, is ever used.
        if (size <= 0) return

        // A dot at the low and at the high temperature of every day
        val mainPath = mutableListOf<PathCommand>()
        repeat(size) { i ->
            val x = i * step - xOffset
            // moveTo and lineTo to the same point make a zero-length segment at each day's low and
            // high. The stroke widths set in onBoundsChange give these dots their size.
            mainPath += ShapeFactory.moveTo(
                x = x,
                y = lowOffsets[i] * factor - yOffset,
            )
            mainPath += ShapeFactory.lineTo(
                x = x,
                y = lowOffsets[i] * factor - yOffset
            )
            mainPath += ShapeFactory.moveTo(
                x = x,
                y = highOffsets[i] * factor - yOffset
            )
            mainPath += ShapeFactory.lineTo(
                x = x,
                y = highOffsets[i] * factor - yOffset,
            )
        }
        dotPath.replaceCommands(*mainPath.toTypedArray())
        dotPath.normalizeCommands()
        // The halo gets the same commands, so it stays centred on the dots.
        dotHalo.replaceCommands(*mainPath.toTypedArray())
        dotHalo.normalizeCommands()

        // The first curve follows the lows and the second the highs.
        val lowPath = buildForwardPath(lowOffsets, step, factor, xOffset, yOffset)
        val highPath = buildForwardPath(highOffsets, step, factor, xOffset, yOffset)

        lowCurve.replaceCommands(*lowPath.toTypedArray())
        lowCurve.normalizeCommands()

        highCurve.replaceCommands(*highPath.toTypedArray())
        highCurve.normalizeCommands()

        // Closed area between both curves
        mainPath.clear()
        // The band runs forward along the lows and back along the highs. band is closed, so
        // the outline shuts into a filled area.
        mainPath += lowPath
        // buildBackwardPath starts with a cubicTo and has no moveTo. This line therefore first
        // carries the outline from the last low up to the last high.
        mainPath += ShapeFactory.lineTo((size - 1) * step - xOffset, highOffsets[size - 1] * factor - yOffset)
        mainPath += buildBackwardPath(highOffsets, step, factor, xOffset, yOffset)
        mainPath += ShapeFactory.lineTo(-xOffset, lowOffsets[size - 1] * factor - yOffset)

        band.replaceCommands(*mainPath.toTypedArray())
        band.normalizeCommands()
    }

    private fun drawIcons(codes: List<Int>) {
        icons.clear()
        // The icons are recreated on every redraw, one per weather code, in day order.
        icons += codes.map { WeatherIconSet.WeatherIcons.fromCode(it) }
        layoutIcons()
    }

    private fun layoutIcons() {
        // Icon spacing is in pixels, not scene units. It uses the same width less 40dp but does
        // not divide by scene.scale.
        val step = (scene.width - 40.dpToPx) / (icons.size - 1)
        icons.forEachIndexed { index, icon ->
            val left = bounds.left + (index * step).toInt() + 5.dpToPx
            val top = bounds.top + 17.dpToPx
            icon.setBounds(left, top, left + 30.dpToPx, top + 30.dpToPx)
        }
    }


    // endregion

    // region Utils
    private fun buildForwardPath(
        offsets: List<Float>,
        step: Float,
        factor: Float,
        xOffset: Float,
        yOffset: Float,
    ): List<PathCommand> {
        val current = ShapeFactory.point()
        val next = ShapeFactory.point()
        val path = mutableListOf<PathCommand>()

        if (offsets.isEmpty()) return path

        // x is kept as a day index and is multiplied by step only when a command is built. A
        // single offset yields just this moveTo.
        current.set(0F, offsets[0])
        path += ShapeFactory.moveTo(
            x = current.x * step - xOffset,
            y = current.y * factor - yOffset
        )

        // Both control points sit at the horizontal midpoint at each end's own height. The curve
        // is flat at every data point, e.g. between days 0 and 1 both controls use x = 0.5 * step
        // - xOffset.
        repeat(offsets.size - 1) { i ->
            current.set(i.toFloat(), offsets[i])
            next.set((i.toFloat() + 1), offsets[i + 1])
            val midpointX = ((current.x + next.x) / 2) * step - xOffset
            path += ShapeFactory.cubicTo(
                control1 = ShapeFactory.point(midpointX, current.y * factor - yOffset),
                control2 = ShapeFactory.point(midpointX, next.y * factor - yOffset),
                end = ShapeFactory.point(next.x * step - xOffset, next.y * factor - yOffset)
            )
        }

        return path
    }

    private fun buildBackwardPath(
        offsets: List<Float>,
        step: Float,
        factor: Float,
        xOffset: Float,
        yOffset: Float,
    ): List<PathCommand> {
        val current = ShapeFactory.point()
        val previous = ShapeFactory.point()
        val path = mutableListOf<PathCommand>()

        if (offsets.isEmpty()) return path

        // Walks from the last index down to 1, tracing the same shape as buildForwardPath in
        // reverse so it can follow it in one outline.
        repeat(offsets.size - 1) { index ->
            val i = (offsets.size - 1) - index
            current.set(i.toFloat(), offsets[i])
            previous.set(i.toFloat() - 1, offsets[i - 1])
            val midpointX = ((current.x + previous.x) / 2) * step - xOffset
            path += ShapeFactory.cubicTo(
                control1 = ShapeFactory.point(midpointX, current.y * factor - yOffset),
                control2 = ShapeFactory.point(midpointX, previous.y * factor - yOffset),
                end = ShapeFactory.point(previous.x * step - xOffset, previous.y * factor - yOffset)
            )
        }

        return path
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Stroke widths are dp in pixels divided by scene.scale, the same conversion used for the
        // text sizes. They are recomputed on every bounds change, followed by redraw, because
        // every x position depends on scene.width.
        dotPath.strokeWidth = 4.dpToPx / scene.scale
        dotHalo.strokeWidth = 8.dpToPx / scene.scale
        highCurve.strokeWidth = 1.dpToPx / scene.scale
        lowCurve.strokeWidth = 1.dpToPx / scene.scale
        // Before any items arrive, this runs on empty lists. No labels are built, the icons are
        // cleared, and drawCurves returns early.
        redraw()
    }

    override fun draw(canvas: Canvas) {
        // The scene shapes are drawn first, then the icons over them.
        super.draw(canvas)
        icons.forEach { icon ->
            canvas.save()
            // save and restore keep each icon's translate from carrying over to the next icon.
            canvas.translate(icon.bounds.left.toFloat(), icon.bounds.top.toFloat())
            icon.draw(canvas)
            canvas.restore()
        }
    }


    // endregion
}
