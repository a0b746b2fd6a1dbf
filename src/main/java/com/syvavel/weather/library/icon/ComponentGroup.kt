/*
 * Draws the wind shape with a set of shapes beside it, two Raindrops by default, each added to the
 * scene when the object is built. onStart resets the container, the wind shape and each shape
 * before calling the parent, then plays one animator for each Animatable shape. onStop calls the
 * parent first, then spreads the shapes along a diagonal, rotates them and tilts each Animatable.
 */
package com.syvavel.weather.library.icon

import com.syvavel.weather.library.animation.Animatable
import com.syvavel.weather.library.animation.Raindrop
import com.syvavel.weather.library.math.Shape

@Suppress("LeakingThis")
open class ComponentGroup(
    vararg components: Shape = arrayOf(
        Raindrop(),
        Raindrop()
    )
) : WindAnimation() {

    private val components: List<Shape> = components.toList()

    init {
        with(windShape) {
            setUniformScale(0.5f)
            editTranslation { x = -20f }
        }
        this.components.onEach {
            it.editTranslation {
                x = 20f
                y = 10f
                z = -8f
            }
            scene.addChild(it)
        }
    }

    override fun onStart(isDay: Boolean) {
        container.editTranslation {
            y = -40f
        }
        windShape.editTranslation {
            x = -20f
            y = 70f
        }
        components.onEach {
            it.editTranslation {
                x = 20f
                y = 10f
            }
            it.editRotation {
                z = 0f
            }
        }

        super.onStart(isDay)

        run {
            components.forEachIndexed { index, shape ->
                if (shape is Animatable) {
                    // Each shape gets its index as a fraction of the count and a value that drops
                    // by 20 per index, so two shapes get (0, 80) and (0.5, 60).
                    playValueAnimator(shape.animate(this@ComponentGroup, index / components.size.toFloat(), 80f - index * 20f))
                }
            }
        }
    }

    override fun onStop(isDay: Boolean) {
        container.editTranslation {
            y = -20f
        }
        windShape.editTranslation {
            x = -30f
            y = 80f
        }

        super.onStop(isDay)

        components.forEachIndexed { index, shape ->
            shape.editTranslation {
                x = 20f+30f*index
                y = 60f+30f*index
            }
            shape.editRotation {
                // Index 0 turns by -π/12 (-15°) and index 1 by -π/6.
                z = -Math.PI.toFloat()/12*(index+1)
            }
            if (shape is Animatable) {
                shape.tilt()
            }
        }
    }

}
