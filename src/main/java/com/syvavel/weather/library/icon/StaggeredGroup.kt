package com.syvavel.weather.library.icon

import com.syvavel.weather.library.animation.Animatable
import com.syvavel.weather.library.math.Shape
import com.syvavel.weather.library.math.createShape

open class StaggeredGroup(components: Array<Shape>, withSunOrMoon: Boolean = false)
    : WeatherIcon(withSunOrMoon) {

    /**
     * Provide access to the group to let subclasses modify it
     */
    protected val group: Shape = createShape {
        parent = scene

        components.forEach { component ->
            addChild(component)
        }
    }

    init {
        // Spreads the children evenly over a 160-wide span. With 3 children the spacing is 40, so
        // they sit at x 40, 80 and 120, or -40, 0 and 40 once the group's -80 shift applies.
        val spacing = 160f / (group.children.size + 1)
        group.editTranslation {
            x = -80f
            y = 10f
            z = -8f
        }
        group.children.forEachIndexed { index, shape ->
            shape.editTranslation {
                x = spacing * (index + 1)
            }
        }
    }

    override fun onStart(isDay: Boolean) {
        super.onStart(isDay)

        // Move the container and the group into their start positions
        container.editTranslation {
            y = -40f
        }

        // Restores the init height, undoing the 60 set by onStop.
        group.editTranslation {
            y = 10f
        }

        // Each animatable child starts at its own offset within the cycle
        group.children.forEachIndexed { index, child ->
            if (child is Animatable)
                // A child's offset is its index divided by the child count, so 4 children start at
                // 0, 0.25, 0.5 and 0.75.
                playValueAnimator(child.animate(this, index.toFloat() / group.children.size))
        }
    }

    override fun onStop(isDay: Boolean) {
        super.onStop(isDay)

        // Move the container and the group into their stop positions
        container.editTranslation {
            y = -20f
        }

        group.editTranslation {
            y = 60f
        }
        group.children.forEach { child ->
            if (child is Animatable)
                child.tilt()
        }
    }

}
