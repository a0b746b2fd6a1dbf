/*
 * Builds an icon from two white clouds in its constructor. On start it sends two scene children
 * back and forth together, the second lagging by 300 ms.
 */
package com.syvavel.weather.library.icon

import android.animation.ValueAnimator
import com.syvavel.weather.library.animation.Cloud
import com.syvavel.weather.library.math.createShape
import com.syvavel.weather.library.math.setUp
import com.syvavel.weather.library.math.toColour

class BounceIndicator: AnimatedShapeDrawable() {

    init {
        // The first cloud hangs off this anchor, so its offset comes from the anchor rather than
        // from the cloud itself.
        val cloudAnchor = createShape {
            editTranslation {
                x = -80f
                y = 40f
            }
            parent = scene
        }
        setUp(Cloud()) {
            color = Colors.white.color
            parent = cloudAnchor
        }.also {
            // The outline uses a negative z scale and a faint grey at 0.3 alpha.
            it.withOutline(5f) {
                editScale {
                    z = -4f
                }
                color = "#ddd".toColour().toColorInt()
                alpha = 0.3f
            }
        }
        // The second cloud is 1.2 times larger and pushed back to z -8, attached directly to the
        // scene.
        setUp(Cloud()) {
            editTranslation {
                x = -70f
                y = 10f
                z = -8f
            }
            setUniformScale(1.2f)
            color = Colors.white.color

            parent = scene
        }
    }
    override fun onStart(isDay: Boolean) {
        super.onStart(isDay)
        // Both animators join the drawable's shared set and play together. REVERSE with INFINITE
        // swings each 10 units out and back every 2 s.
        playValueAnimator(
            translateBy(scene.children[0], 10f, 10f) {
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                duration = 1000L
            }
        ).with(
            translateBy(scene.children[1], 10f, 10f) {
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                duration = 1000L
                // This 300 ms delay keeps the two clouds out of phase.
                startDelay = 300L
            }
        )
    }

}
