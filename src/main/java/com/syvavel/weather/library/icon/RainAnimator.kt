package com.syvavel.weather.library.icon

import android.animation.ValueAnimator
import com.syvavel.weather.library.animation.translateBy
import com.syvavel.weather.library.math.RootView
import com.syvavel.weather.library.math.endPoint
import com.syvavel.weather.library.math.path
import com.syvavel.weather.library.math.rootView
import com.syvavel.weather.library.math.startPoint

/**
 * Draws rain as five horizontal rows of dashes, 15 units apart from y = 35 to y = 95, all at z =
 * -8 and in Colors.rain.
 */
class RainAnimator : WeatherIcon() {

  private val leftDrops: RootView
  private val midLeftDrops: RootView
  private val midDrops: RootView
  private val midRightDrops: RootView
  private val rightDrops: RootView

  init {

    // Every row's dashes cover x from -85 to 85, separated by gaps of 15 units. In this row that
    // is -85..-55, then -40..85. Keep the gaps at 15 when moving a dash.
    leftDrops = rootView {
      parent = scene
      editTranslation {
        // Starting x alternates between -5 and +5 from row to row, matched by the sign of each
        // row's shift in onStart.
        x = -5f
        y = 35f
        z = -8f
      }
      color = Colors.rain.color
    }.apply {
      path {
        setPoints(startPoint(-85f, 0f, 0f), endPoint(-55f, 0f, 0f))
        strokeWidth = 8f
        // this@apply is the row; a bare this here would be the path being built.
        parent = this@apply
      }
      path {
        setPoints(startPoint(-40f, 0f, 0f), endPoint(85f, 0f, 0f))
        strokeWidth = 8f
        parent = this@apply
      }
    }
    midLeftDrops = rootView {
      parent = scene
      editTranslation {
        x = 5f
        y = 50f
        z = -8f
      }
      color = Colors.rain.color
    }.apply {
      path {
        setPoints(startPoint(-85f, 0f, 0f), endPoint(-20f, 0f, 0f))
        strokeWidth = 8f
        parent = this@apply
      }
      path {
        setPoints(startPoint(-5f, 0f, 0f), endPoint(60f, 0f, 0f))
        strokeWidth = 8f
        parent = this@apply
      }
      path {
        setPoints(startPoint(75f, 0f, 0f), endPoint(85f, 0f, 0f))
        strokeWidth = 8f
        parent = this@apply
      }
    }
    midDrops = rootView {
      parent = scene
      editTranslation {
        x = -5f
        y = 65f
        z = -8f
      }
      color = Colors.rain.color
    }.apply {
      path {
        setPoints(startPoint(-85f, 0f, 0f), endPoint(-75f, 0f, 0f))
        strokeWidth = 8f
        parent = this@apply
      }
      path {
        setPoints(startPoint(-60f, 0f, 0f), endPoint(-40f, 0f, 0f))
        strokeWidth = 8f
        parent = this@apply
      }
      path {
        setPoints(startPoint(-25f, 0f, 0f), endPoint(30f, 0f, 0f))
        strokeWidth = 8f
        parent = this@apply
      }
      path {
        setPoints(startPoint(45f, 0f, 0f), endPoint(85f, 0f, 0f))
        strokeWidth = 8f
        parent = this@apply
      }
    }
    midRightDrops = rootView {
      parent = scene
      editTranslation {
        x = 5f
        y = 80f
        z = -8f
      }
      color = Colors.rain.color
    }.apply {
      path {
        setPoints(startPoint(-85f, 0f, 0f), endPoint(-65f, 0f, 0f))
        strokeWidth = 8f
        parent = this@apply
      }
      path {
        setPoints(startPoint(-50f, 0f, 0f), endPoint(0f, 0f, 0f))
        strokeWidth = 8f
        parent = this@apply
      }
      path {
        setPoints(startPoint(15f, 0f, 0f), endPoint(30f, 0f, 0f))
        strokeWidth = 8f
        parent = this@apply
      }
      path {
        setPoints(startPoint(45f, 0f, 0f), endPoint(55f, 0f, 0f))
        strokeWidth = 8f
        parent = this@apply
      }
      path {
        setPoints(startPoint(70f, 0f, 0f), endPoint(85f, 0f, 0f))
        strokeWidth = 8f
        parent = this@apply
      }
    }
    rightDrops = rootView {
      parent = scene
      editTranslation {
        x = -5f
        y = 95f
        z = -8f
      }
      color = Colors.rain.color
    }.apply {
      path {
        setPoints(startPoint(-85f, 0f, 0f), endPoint(-70f, 0f, 0f))
        strokeWidth = 8f
        parent = this@apply
      }
      path {
        setPoints(startPoint(-55f, 0f, 0f), endPoint(5f, 0f, 0f))
        strokeWidth = 8f
        parent = this@apply
      }
      path {
        setPoints(startPoint(20f, 0f, 0f), endPoint(85f, 0f, 0f))
        strokeWidth = 8f
        parent = this@apply
      }
    }
  }

  /**
   * All ten animators play together and repeat forever.
   */
  override fun onStart(isDay: Boolean) {
    super.onStart(isDay)
    playValueAnimator(
      translateBy(leftDrops, x = 10f) {
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
        duration = 2000
      }
    ).with(
          translateBy(midLeftDrops, x = -10f) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 2000
            startDelay = 200
          }
    ).with(
          translateBy(midDrops, x = 10f) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 2000
            startDelay = 400
          }
    ).with(
          translateBy(midRightDrops, x = -10f) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 2000
            startDelay = 600
          }
    ).with(
          translateBy(rightDrops, x = 10f) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 2000
            startDelay = 800
          }
    ).with(
          alphaTo(leftDrops, 0f) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 4000
            startDelay = 1400
          }
    ).with(
          alphaTo(midLeftDrops, 0f) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 3000
            startDelay = 800
          }
    ).with(
          alphaTo(midDrops, 0f) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 4500
            startDelay = 1000
          }
    ).with(
          alphaTo(midRightDrops, 0f) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 2500
            startDelay = 1600
          }
    ).with(
          alphaTo(rightDrops, 0f) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 3500
            startDelay = 2000
          }
    )
  }

}
