/*
 * Builds an icon of two raindrops either side of a thunder shape and loops a strike animation on
 * it after a 1 s start delay. In each 1.5 s pass the thunder drops, then it and the whole group
 * shake sideways, then the thunder fades out. The start positions are captured when the animator
 * is built and restored by the reset callback, because the shake adds to the translations.
 */
package com.syvavel.weather.library.icon

import android.animation.ValueAnimator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.syvavel.weather.library.animation.Raindrop
import com.syvavel.weather.library.animation.ThunderShape
import kotlin.random.Random

class WindSwayAnimation : StaggeredGroup(
    arrayOf(Raindrop(), ThunderShape(), Raindrop())
) {
    init {
        group.editTranslation { x = 0f }
        // Raindrops sit 50 either side of centre, and the thunder is raised 30 between them.
        group.children[0].editTranslation { x = -50f }
        group.children[1].editTranslation {
            x = -5f
            y = -30f
        }
        group.children[2].editTranslation { x = 50f }
    }

    override fun onStart(isDay: Boolean) {
        super.onStart(isDay)

        addAnimator {
            repeatCount = ValueAnimator.INFINITE
            duration = 1500
            interpolator = FastOutSlowInInterpolator()
            startDelay = 1000

            var lastDirection = 0
            var direction = 0f
            val thunder = group.children[1]
            val groupStart = group.translation.copy()
            val thunderStart = thunder.translation.copy()
            addResetCallback {
                group.translation.setFrom(groupStart)
                thunder.translation.setFrom(thunderStart)
            }
            onUpdate { fraction ->
                when {
                    fraction <= .5f -> {
                        // Restoring the group here clears the shake offset left over from the
                        // previous pass.
                        group.translation.setFrom(groupStart)
                        thunder.alpha = 1f
                        thunder.editTranslation {
                            x = thunderStart.x
                            // Drops 40 by the midpoint, for example 20 at fraction 0.25.
                            y = thunderStart.y + fraction * 40 * 2f
                        }
                    }
                    fraction <= .9f -> {
                        // Shake the thunder and the whole icon, flipping direction on each step
                        val newDirection = (fraction * 20).toInt()
                        if (newDirection != lastDirection) {
                            // The first step after start picks a random side, and later steps
                            // alternate between +4 and -4.
                            direction = when {
                                direction > 0f -> -4f
                                direction < 0f -> 4f
                                else -> if (Random.nextBoolean()) 4f else -4f
                            }
                            thunder.editTranslation { this.x += direction }
                            group.editTranslation { this.x += direction }
                            lastDirection = newDirection
                        }
                    }
                    else -> {
                        // Fades from 1 at 0.9 to 0 at 1.0, for example 0.5 at 0.95.
                        thunder.alpha = 1 - (fraction - .9f) * 10
                    }
                }
            }
        }
    }
}
