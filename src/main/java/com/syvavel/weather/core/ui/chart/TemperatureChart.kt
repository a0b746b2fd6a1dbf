package com.syvavel.weather.core.ui.chart

import android.graphics.Canvas
import android.graphics.Rect
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.library.animation.AnimatorDrawable
import com.syvavel.weather.library.math.PathCommand
import com.syvavel.weather.library.math.PathShape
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

    private var items: List<ForecastView> = emptyList()

    private val topLayer = ShapeFactory.group {
        parent = scene
        color = Colors.white.color
    }

    private val bottomLayer = ShapeFactory.group {
        parent = scene
        color = Colors.white.color
    }

    private val icons = mutableListOf<AnimatedShapeDrawable>()

    private val topLine = ShapeFactory.path {
        parent = scene
        color = Colors.white.color
    }

    /**
     * Shares the dot commands, but is drawn at twice the width and lower alpha to form a halo.
     */
    private val topShadow = ShapeFactory.copy(topLine) {
        alpha = 0.3F
    } as PathShape

    private val lowerLine = ShapeFactory.path {
        parent = scene
        color = Colors.white.color
        setRoundCap(false)
    }

    private val lowerGuide = ShapeFactory.copy(lowerLine) {
    } as PathShape

    private val pointLine = ShapeFactory.path {
        parent = scene
        isClosed = true
        strokeWidth = 0F
        color = "#ddd".toColour().toColorInt()
        alpha = 0.3F
    }

    /**
     * Updates only the weekday text of labels that redraw already built. Icons and curves stay as
     * they are.
     */
    fun refresh() {
        val text = items.map { formatter.getWeekdayShort(it) }
        drawLabels(text)
        invalidateSelf()
    }

    /**
     * Updates only the temperature text. The curves are not rebuilt.
     */
    fun refreshLines(){
        val hThem = items.map { it.high }
        val lThem = items.map { it.low }
        drawTemperatureLabels(hThem, lThem)
        invalidateSelf()
    }

    /**
     * Handle forecast entity list
     */
    fun setItems(list: List<ForecastView>) {
        // An empty list keeps the previous items, because the draw routines divide by size - 1.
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

        drawLabels(labels)
        drawIcons(codes)
        drawTemperatureLabels(highTemps, lowTemps)
        drawCurves(highTemps, lowTemps)

        invalidateSelf()
    }

    private fun drawLabels(labels: List<String>) {
        // The usable width is 40dp less than the scene, in scene units, and is centred on 0. E.g.
        // len 300 with 5 labels gives x = -150, -75, 0, 75, 150.
        val len = (scene.width - 40.dpToPx) / scene.scale
        val step = len / (labels.size - 1)
        val startX = len / 2

        // A list of another length than the labels built so far builds them anew.
        if (topLayer.children.size != labels.size) {
            topLayer.children.clear()
            labels.forEachIndexed { i, text ->
                ShapeFactory.build(TextShape()) {
                    this.text = text
                    textSize = 14.dpToPx / scene.scale
                    editTranslation {
                        x = (i * step) - startX
                        y = -110F
                    }

                    parent = topLayer
                }
            }
        } else {
            // Existing labels are reused by position.
            labels.forEachIndexed { index, text ->
                (topLayer.children[index] as TextShape).apply {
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

    private fun drawTemperatureLabels(hThem: List<Int>, lThen: List<Int>) {
        val len = (scene.width - 40.dpToPx) / scene.scale
        val step = len / (lThen.size - 1)
        val startX = len / 2

        if (bottomLayer.children.size != hThem.size + lThen.size) {
            bottomLayer.children.clear()
            hThem.forEachIndexed { index, value ->
                ShapeFactory.build(TextShape()) {
                    text = formatter.formatTemperatureWithUnit(value)
                    textSize = 12.dpToPx / scene.scale
                    editTranslation {
                        x = (index * step) - startX
                        y = -50F
                    }
                    parent = bottomLayer
                }
            }

            lThen.forEachIndexed { index, value ->
                ShapeFactory.build(TextShape()) {
                    text = formatter.formatTemperatureWithUnit(value)
                    textSize = 12.dpToPx / scene.scale
                    editTranslation {
                        x = (index * step) - startX
                        y = 110F
                    }
                    parent = bottomLayer
                }
            }
        } else {
            hThem.forEachIndexed { index, value ->
                (bottomLayer.children[index] as TextShape).apply {
                    text = formatter.formatTemperatureWithUnit(value)
                    textSize = 12.dpToPx / scene.scale
                    editTranslation {
                        x = (index * step) - startX
                        y = -50F
                    }
                }.update()
            }

            lThen.forEachIndexed { index, value ->
                (bottomLayer.children[lThen.size + index] as TextShape).apply {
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

    private fun drawCurves(hThem: List<Int>, lThen: List<Int>) {
        // The scale takes its top from the week's highest high and its bottom from its lowest
        // low. Each value then becomes an offset below that top, e.g. max 30 and min 10 give
        // factor 120 / 20 = 6, and 20° maps to (30 - 20) * 6 - 30 = 30.
        val max = hThem.maxOrNull() ?: 1
        val min = lThen.minOrNull() ?: 1
        val hmi = hThem.map { (max - it).toFloat() }
        val lmi = lThen.map { (max - it).toFloat() }

        val size = lmi.size
        val len = (scene.width - 40.dpToPx) / scene.scale
        val step = len / (size - 1).toFloat()
        // A week of one temperature throughout gets a span of 1, not a division by zero.
        val factor = 120F / (max - min).coerceAtLeast(1)
        val xOf = len / 2
        // Shifts the 120-unit band so it spans -30..90 around the scene centre.
        val yOf = (120F / 2) - 30

        if (size <= 0) return

        // A dot at the low and at the high temperature of every day
        val mainPath = mutableListOf<PathCommand>()
        repeat(size) { i ->
            val x = i * step - xOf
            // A moveTo followed by a lineTo to the same point is a zero-length segment. Only the
            // stroke width makes it visible as a dot.
            mainPath += ShapeFactory.moveTo(
                x = x,
                y = lmi[i] * factor - yOf,
            )
            mainPath += ShapeFactory.lineTo(
                x = x,
                y = lmi[i] * factor - yOf
            )
            mainPath += ShapeFactory.moveTo(
                x = x,
                y = hmi[i] * factor - yOf
            )
            mainPath += ShapeFactory.lineTo(
                x = x,
                y = hmi[i] * factor - yOf,
            )
        }
        topLine.replaceCommands(*mainPath.toTypedArray())
        topLine.normalizeCommands()
        topShadow.replaceCommands(*mainPath.toTypedArray())
        topShadow.normalizeCommands()

        // The first curve follows the lows and the second the highs, whatever the variable names
        // say.
        val topPath = buildUpperPath(lmi, step, factor, xOf, yOf)
        val lowerPath = buildUpperPath(hmi, step, factor, xOf, yOf)

        lowerLine.replaceCommands(*topPath.toTypedArray())
        lowerLine.normalizeCommands()

        lowerGuide.replaceCommands(*lowerPath.toTypedArray())
        lowerGuide.normalizeCommands()

        // Closed area between both curves
        mainPath.clear()
        // The band runs forward along the lows and back along the highs. pointLine is closed, so
        // the outline shuts into a filled area.
        mainPath += topPath
        mainPath += ShapeFactory.lineTo((size - 1) * step - xOf, hmi[size - 1] * factor - yOf)
        mainPath += buildLowerPath(hmi, step, factor, xOf, yOf)
        mainPath += ShapeFactory.lineTo(-xOf, lmi[size - 1] * factor - yOf)

        pointLine.replaceCommands(*mainPath.toTypedArray())
        pointLine.normalizeCommands()
    }

    private fun drawIcons(codes: List<Int>) {
        // Icons are rebuilt from the codes on every redraw, not reused.
        icons.clear()
        icons += codes.map { WeatherIconSet.WeatherIcons.fromCode(it) }
        layoutIcons()
    }

    private fun layoutIcons() {
        // Icons are laid out in canvas pixels from bounds, so the width is not divided by
        // scene.scale here.
        val step = (scene.width - 40.dpToPx) / (icons.size - 1)
        icons.forEachIndexed { index, icon ->
            val left = bounds.left + (index * step).toInt() + 5.dpToPx
            val top = bounds.top + 17.dpToPx
            icon.setBounds(left, top, left + 30.dpToPx, top + 30.dpToPx)
        }
    }


    // endregion

    // region Utils
    private fun buildUpperPath(
        lmi: List<Float>,
        step: Float,
        factor: Float,
        xOf: Float,
        yOf: Float,
    ): List<PathCommand> {
        // Scratch points reused on each pass. Only their values go into the emitted commands.
        val current = ShapeFactory.point()
        val next = ShapeFactory.point()
        val path = mutableListOf<PathCommand>()

        if (lmi.isEmpty()) return path

        current.set(0F, lmi[0])
        path += ShapeFactory.moveTo(
            x = current.x * step - xOf,
            y = current.y * factor - yOf
        )

        // Both control points sit at the horizontal midpoint at each end's own height. The curve
        // is flat at every data point, e.g. between days 0 and 1 both controls use x = 0.5 * step
        // - xOf.
        repeat(lmi.size - 1) { i ->
            current.set(i.toFloat(), lmi[i])
            next.set((i.toFloat() + 1), lmi[i + 1])
            val midpointX = ((current.x + next.x) / 2) * step - xOf
            path += ShapeFactory.cubicTo(
                control1 = ShapeFactory.point(midpointX, current.y * factor - yOf),
                control2 = ShapeFactory.point(midpointX, next.y * factor - yOf),
                end = ShapeFactory.point(next.x * step - xOf, next.y * factor - yOf)
            )
        }

        return path
    }

    private fun buildLowerPath(
        lmi: List<Float>,
        step: Float,
        factor: Float,
        xOf: Float,
        yOf: Float,
    ): List<PathCommand> {
        val current = ShapeFactory.point()
        val previous = ShapeFactory.point()
        val path = mutableListOf<PathCommand>()

        if (lmi.isEmpty()) return path

        // Walks from the last index down to 1, tracing the same shape as buildUpperPath in reverse
        // so it can follow it in one outline.
        repeat(lmi.size - 1) { index ->
            val i = (lmi.size - 1) - index
            current.set(i.toFloat(), lmi[i])
            previous.set(i.toFloat() - 1, lmi[i - 1])
            val midpointX = ((current.x + previous.x) / 2) * step - xOf
            path += ShapeFactory.cubicTo(
                control1 = ShapeFactory.point(midpointX, current.y * factor - yOf),
                control2 = ShapeFactory.point(midpointX, previous.y * factor - yOf),
                end = ShapeFactory.point(previous.x * step - xOf, previous.y * factor - yOf)
            )
        }

        return path
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Widths are given in dp and converted to scene units, which depend on the new bounds.
        // That is why redraw follows.
        topLine.strokeWidth = 4.dpToPx / scene.scale
        topShadow.strokeWidth = 8.dpToPx / scene.scale
        lowerGuide.strokeWidth = 1.dpToPx / scene.scale
        lowerLine.strokeWidth = 1.dpToPx / scene.scale
        redraw()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Icons are drawn after the scene, so they sit above the chart.
        icons.forEach { icon ->
            canvas.save()
            canvas.translate(icon.bounds.left.toFloat(), icon.bounds.top.toFloat())
            icon.draw(canvas)
            canvas.restore()
        }
    }


    // endregion
}
