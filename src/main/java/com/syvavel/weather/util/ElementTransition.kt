/*
 * Builds animations that move, scale and fade a View toward an end rectangle computed from
 * margins. create copies the target's current rectangle into an Element, runs a configuration
 * block, then animateFrom lays the margins out into that rectangle and builds a linear 0-to-1
 * ValueAnimator whose update listeners interpolate translation, scale and alpha. The animator is
 * not started here; setting currentFraction seeks it. toStart, toEnd and toBottom derive a
 * transition for another View placed beside this one's end rectangle, carrying over the margins
 * and the ElementTransitionSet. Scale, alpha and margins must be set inside the configuration
 * block, because animateFrom reads them only once.
 */
package com.syvavel.weather.util

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import com.syvavel.weather.core.base.ParcelableModel
import com.syvavel.weather.core.extension.display
import com.syvavel.weather.core.extension.fade
import com.syvavel.weather.library.text.emptyString
import java.lang.ref.WeakReference

/**
 * Margins live in a LinkedHashMap with Int keys, which this lint check would flag; layoutMargins
 * depends on insertion order, and a SparseArray stores entries in key order instead.
 */
@SuppressLint("UseSparseArrays")
class ElementTransition private constructor() {

    /**
     * Holds the end rectangle and end alpha; a new Element starts with empty bounds and alpha 1.
     */
    private val elementLazy = lazy { Element() }

    private val element get() = elementLazy.value

    /**
     * Keyed by sideOf, so there is at most one margin per key.
     */
    private val marginsLazy = lazy { LinkedHashMap<Int, Margin>() }

    private val margins get() = marginsLazy.value

    private var transitionSet: ElementTransitionSet? = null

    /**
     * Passes this transition to addTransition and stores the set so the to-methods can hand it to
     * their copies; null clears the stored set without calling anything.
     */
    fun setTransitionSet(transitionSet: ElementTransitionSet?): ElementTransition {
        transitionSet?.addTransition(this@ElementTransition)
        this@ElementTransition.transitionSet = transitionSet
        return this@ElementTransition
    }

    private var animator: ValueAnimator? = null

    /**
     * Sets the end alpha that animateFrom fades toward, so it only has an effect inside the init
     * block, before animateFrom reads element.alpha.
     */
    var alpha
        get() = 0f
        set(value) {
            element.alpha = value
        }

    private var widthScale: Float = 1f

    private var heightScale: Float = 1f

    /**
     * Scales the target's width and height in layoutMargins, so it must also be called before
     * animateFrom.
     */
    fun setScale(scale: Float) {
        widthScale = scale
        heightScale = scale
    }

    /**
     * Only applies once animateFrom has built the animator; while animator is null the call does
     * nothing.
     */
    fun setInterpolator(interpolator: TimeInterpolator) {
        animator?.interpolator = interpolator
    }

    /**
     * Seeking the animator runs its update listeners, which move the view to that point of the
     * transition; it does nothing for a target whose bounds had zero width or height.
     */
    var currentFraction: Float
        get() = 0f
        set(value) {
            animator?.setCurrentFraction(value)
        }

    /**
     * START and END share key 0, and TOP and BOTTOM share key 1, so putMargin(START, 16) followed
     * by putMargin(END, 8) leaves only the END margin.
     */
    fun putMargin(gravity: Int, margin: Int = 0, bounds: Rect? = null) {
        margins[sideOf(gravity)] = Margin(gravity, margin, bounds)
    }

    /**
     * Stores the other transition's edge or center coordinate plus offset as a margin with no
     * reference rect, so layoutMargins reads it with its window-relative formulas. For START, a
     * left of 40 with an offset of 10 gives a left of 50. The other transition's bounds are read
     * now, so it must already be laid out.
     */
    fun alignTo(transition: ElementTransition, gravity: Int, offset: Int) {
        val bounds = transition.element.bounds
        when {
            gravity matches Gravity.START || gravity matches Gravity.LEFT -> {
                putMargin(gravity, bounds.left + offset)
            }

            gravity matches Gravity.TOP -> {
                putMargin(gravity, bounds.top + offset)
            }

            gravity matches Gravity.END || gravity matches Gravity.RIGHT -> {
                putMargin(gravity, bounds.right + offset)
            }

            gravity matches Gravity.BOTTOM -> {
                putMargin(gravity, bounds.bottom + offset)
            }

            gravity matches Gravity.CENTER_HORIZONTAL -> {
                putMargin(gravity, bounds.centerX() + offset)
            }

            gravity matches Gravity.CENTER_VERTICAL -> {
                putMargin(gravity, bounds.centerY() + offset)
            }
        }
    }

    /**
     * The copy keeps this transition's margins, replaces the horizontal-edge margin with a START
     * margin relative to this element's end bounds, runs action, animates target and joins the
     * same transition set.
     */
    fun toStart(
        target: View,
        margin: Int = 0,
        action: (ElementTransition.() -> Unit)? = null
    ): ElementTransition {
        val bounds = element.bounds
        return copyWith(target) {
            putMargin(Gravity.START, margin, bounds)
            action?.invoke(this@copyWith)
        }.setTransitionSet(transitionSet)
    }

    /**
     * Same as toStart, but with an END margin that places target to the right of this element's
     * end bounds.
     */
    fun toEnd(
        target: View,
        margin: Int = 0,
        action: (ElementTransition.() -> Unit)? = null
    ): ElementTransition {
        val bounds = element.bounds
        return copyWith(target) {
            putMargin(Gravity.END, margin, bounds)
            action?.invoke(this@copyWith)
        }.setTransitionSet(transitionSet)
    }

    /**
     * Same as toStart, but with a BOTTOM margin that places target below this element's end
     * bounds.
     */
    fun toBottom(
        target: View,
        margin: Int = 0,
        action: (ElementTransition.() -> Unit)? = null
    ): ElementTransition {
        val bounds = element.bounds
        return copyWith(target) {
            putMargin(Gravity.BOTTOM, margin, bounds)
            action?.invoke(this@copyWith)
        }.setTransitionSet(transitionSet)
    }

    private fun copyWith(
        target: View,
        init: (ElementTransition.() -> Unit)?
    ): ElementTransition {
        // The copy starts with a fresh Element, so its bounds and alpha are its own.
        val copy = ElementTransition()
        margins.forEach {
            val value = it.value
            copy.margins[sideOf(value.gravity)] = value
        }
        // init runs before animateFrom so that any margins, scale or alpha it sets are used in the
        // layout.
        init?.invoke(copy)
        return copy.animateFrom(target)
    }

    private fun layoutMargins(target: View) {
        // With no margins, element.bounds keeps whatever it already holds, which for create is the
        // target's starting bounds.
        if (margins.isEmpty()) return
        val context = target.context
        val display = context.display()
        val bounds = element.bounds
        val width = (target.width * widthScale).toInt()
        val height = (target.height * heightScale).toInt()
        // Each margin sets one axis in insertion order, so a later margin on the same axis wins.
        // Re-putting an existing key keeps its original place in the order.
        for (margin in margins.values) when {
            margin.gravity matches Gravity.START || margin.gravity matches Gravity.LEFT -> {
                bounds.left = margin.bounds.startOf(margin.margin, width)
                bounds.right = bounds.left + width
            }
            margin.gravity matches Gravity.TOP -> {
                bounds.top = margin.bounds.topOf(margin.margin)
                bounds.bottom = bounds.top + height
            }
            margin.gravity matches Gravity.END || margin.gravity matches Gravity.RIGHT -> {
                bounds.right = margin.bounds.endOf(margin.margin, width, display.widthPixels)
                bounds.left = (bounds.right - width)
            }
            margin.gravity matches Gravity.BOTTOM -> {
                bounds.bottom = margin.bounds.bottomOf(margin.margin, height, display.heightPixels)
                bounds.top = (bounds.bottom - height)
            }
            margin.gravity matches Gravity.CENTER_HORIZONTAL -> {
                val left = margin.bounds.centerXOf(width, display.widthPixels) + margin.margin
                bounds.left = left
                bounds.right = left + width
            }
            margin.gravity matches Gravity.CENTER_VERTICAL -> {
                val top = margin.bounds.centerYOf(height, display.heightPixels) + margin.margin
                bounds.top = top
                bounds.bottom = top + height
            }
        }
    }

    /**
     * Without a rect, the margin is measured from the window's left edge. With one, the view ends
     * margin pixels left of the rect: a rect left of 200, margin 8 and width 100 give a left of
     * 92.
     */
    private fun Rect?.startOf(margin: Int, viewWidth: Int): Int {
        return if (this == null) margin else left - margin - viewWidth
    }

    private fun Rect?.topOf(margin: Int): Int {
        return if (this == null) margin else top - margin
    }

    /**
     * Without a rect, right is the window width minus the margin: 1080 - 16 = 1064. With one, the
     * view's left sits margin pixels right of the rect's right edge.
     */
    private fun Rect?.endOf(margin: Int, viewWidth: Int, windowWidth: Int): Int {
        return if (this == null) windowWidth - margin else right + margin + viewWidth
    }

    private fun Rect?.bottomOf(margin: Int, viewHeight: Int, windowHeight: Int): Int {
        return if (this == null) windowHeight - margin else bottom + margin + viewHeight
    }

    /**
     * Without a rect, the view is centered in the window: (1080 - 200) / 2 = 440. With one, it is
     * centered on the rect's center. The caller then adds the margin as an offset.
     */
    private fun Rect?.centerXOf(viewWidth: Int, windowWidth: Int): Int {
        return if (this == null) (windowWidth - viewWidth) / 2 else centerX() - viewWidth / 2
    }

    private fun Rect?.centerYOf(viewHeight: Int, windowHeight: Int): Int {
        return if (this == null) (windowHeight - viewHeight) / 2 else centerY() - viewHeight / 2
    }

    private fun animateFrom(target: View): ElementTransition {
        val bounds = target.getBounds()
        // A target with zero width or height gets no layout and no animator.
        if (bounds.width() > 0 && bounds.height() > 0) {
            layoutMargins(target)
            val scaleX = target.scaleX
            val scaleY = target.scaleY
            // Target scale is the end width over the current width; an end width of 200, a current
            // width of 100 and a scaleX of 1 give a delta of 1.
            val scaleXDelta = element.bounds.width() / bounds.width().toFloat() - scaleX
            val scaleYDelta = element.bounds.height() / bounds.height().toFloat() - scaleY
            val translationX = target.translationX
            val translationY = target.translationY
            // The end translation is absolute, not relative: translationX + translationXDelta equals
            // element.centerX - bounds.centerX. For example, centers 400 and 300 with a current
            // translationX of 20 give an offset of 80, ending at 100.
            val translationXDelta = element.bounds.centerX() - bounds.centerX() - translationX
            val translationYDelta = element.bounds.centerY() - bounds.centerY() - translationY
            val alpha = target.alpha
            val alphaDelta = element.alpha - alpha
            // The listeners hold only a weak reference, so the animator does not keep the View
            // alive; once it is collected, updates are skipped.
            val weakRef = WeakReference(target)
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                interpolator = LinearInterpolator()
                // A listener is added only for a property that changes.
                if (translationXDelta != 0f) {
                    addUpdateListener {
                        weakRef.get()?.let { view ->
                            view.translationX =
                                translationX + it.animatedFraction * translationXDelta
                        }
                    }
                }
                if (translationYDelta != 0f) {
                    addUpdateListener {
                        weakRef.get()?.let { view ->
                            view.translationY =
                                translationY + it.animatedFraction * translationYDelta
                        }
                    }
                }
                if (scaleXDelta != 0f) addUpdateListener {
                    weakRef.get()?.let { view ->
                        view.scaleX = scaleX + it.animatedFraction * scaleXDelta
                    }
                }
                if (scaleYDelta != 0f) addUpdateListener {
                    weakRef.get()?.let { view ->
                        view.scaleY = scaleY + it.animatedFraction * scaleYDelta
                    }
                }
                if (alphaDelta != 0f) addUpdateListener {
                    weakRef.get()?.let { view ->
                        view.fade(alpha + it.animatedFraction * alphaDelta)
                    }
                }
            }
        }

        return this@ElementTransition
    }

    // Key under which a margin is kept; a new margin replaces an older one with the same key.
    fun sideOf(gravity: Int): Int {
        return when {
            gravity matches Gravity.START || gravity matches Gravity.LEFT
                    || gravity matches Gravity.END || gravity matches Gravity.RIGHT -> 0
            gravity matches Gravity.TOP || gravity matches Gravity.BOTTOM -> 1
            gravity matches Gravity.CENTER_VERTICAL -> 2
            gravity matches Gravity.CENTER_HORIZONTAL -> 3
            else -> 4
        }
    }

    /**
     * Plain equality, not a bit test, so a combined gravity such as TOP or START matches nothing:
     * sideOf returns 4, layoutMargins ignores it and alignTo adds no margin.
     */
    private infix fun Int.matches(gravity: Int): Boolean = this == gravity

    /**
     * A null bounds means the margin is measured from the window edges; otherwise it is measured
     * from that rect.
     */
    data class Margin(val gravity: Int, val margin: Int, val bounds: Rect?)

    class Element(
        private val transitionName: String = String.emptyString(),
        val bounds: Rect = Rect(),
        var alpha: Float = 1f
    ) : ParcelableModel {

        /**
         * Float.compare treats NaN as equal to itself and keeps 0.0 and -0.0 apart, matching
         * alpha.hashCode in hashCode.
         */
        override fun equals(other: Any?): Boolean {
            return this === other
                    || other is Element
                    && transitionName == other.transitionName
                    && bounds == other.bounds
                    && java.lang.Float.compare(alpha, other.alpha) == 0
        }

        override fun hashCode(): Int {
            var result = transitionName.hashCode()
            result = 31 * result + bounds.hashCode()
            result = 31 * result + alpha.hashCode()
            return result
        }

        override fun toString(): String {
            return "Element(transitionName=$transitionName, bounds=$bounds, alpha=$alpha)"
        }

        class ElementCreator : Parcelable.Creator<Element> {

            override fun createFromParcel(parcel: Parcel): Element {
                // Fields are read in the same order writeToParcel writes them: name, rect, alpha.
                return Element(parcel.readString(), Rect.CREATOR.createFromParcel(parcel), parcel.readFloat())
            }

            override fun newArray(size: Int): Array<Element?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(transitionName)
            bounds.writeToParcel(parcel, 0)
            parcel.writeFloat(alpha)
        }

        companion object {
            @Suppress("JoinDeclarationAndAssignment")
            @JvmField
            val CREATOR: Parcelable.Creator<Element>

            init {
                CREATOR = ElementCreator()
            }
        }

    }

    companion object {

        /**
         * Rect.set copies the target's bounds into the Element's own Rect, then init runs before
         * animateFrom lays out the margins.
         */
        fun create(target: View, init: (ElementTransition.() -> Unit)?) = ElementTransition().init(target, init)

        private fun ElementTransition.init(
            target: View,
            init: (ElementTransition.() -> Unit)?
        ): ElementTransition {
            element.bounds.set(target.getBounds())
            init?.invoke(this@init)
            return animateFrom(target)
        }
    }
}
