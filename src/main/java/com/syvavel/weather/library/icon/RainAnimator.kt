/*
 * Builds a rain icon out of five rows of horizontal dashes and animates them. The init block
 * creates each row as a root view attached to scene, gives it a fixed translation and color, then
 * attaches its dash paths to that row, so a row and its dashes move and fade as one. The five row
 * fields are written only in init and read in onStart, which passes translation and alpha
 * animators for every row to playValueAnimator and joins them with with. The rows sway sideways in
 * a staggered wave while each one fades out and back on its own period.
 */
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

  /**
   * Each field holds one row and is the only handle onStart has on that row's dashes, since the
   * paths themselves are not kept anywhere.
   */
  private val topRow: RootView
  private val upperRow: RootView
  private val middleRow: RootView
  private val lowerRow: RootView
  private val bottomRow: RootView

  init {

    // Every row's dashes cover x from -85 to 85, separated by gaps of 15 units. In this row that
    // is -85..-55, then -40..85. Keep the gaps at 15 when moving a dash.
    topRow = rootView {
      // Attaching the row to scene puts it into the icon, while the dash paths hang off the row
      // rather than off the scene.
      parent = scene
      editTranslation {
        // Starting x alternates between -5 and +5 from row to row, matched by the sign of each
        // row's shift in onStart.
        x = -5f
        // Dash endpoints all use y = 0, so this translation alone sets the row's height in the
        // 35..95 sequence.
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
    upperRow = rootView {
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
    middleRow = rootView {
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
    lowerRow = rootView {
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
    bottomRow = rootView {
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
      translateBy(topRow, x = 10f) {
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
        duration = 2000
      }
    ).with(
          translateBy(upperRow, x = -10f) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 2000
            // Delays grow by 200 ms per row. Because every shift has the same duration, the bottom
            // row starts 800 ms after the top row and keeps that lag on every repeat.
            startDelay = 200
          }
    ).with(
          translateBy(middleRow, x = 10f) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 2000
            startDelay = 400
          }
    ).with(
          translateBy(lowerRow, x = -10f) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 2000
            startDelay = 600
          }
    ).with(
          translateBy(bottomRow, x = 10f) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 2000
            startDelay = 800
          }
    ).with(
          alphaTo(topRow, 0f) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 4000
            startDelay = 1400
          }
    ).with(
          alphaTo(upperRow, 0f) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 3000
            startDelay = 800
          }
    ).with(
          alphaTo(middleRow, 0f) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 4500
            startDelay = 1000
          }
    ).with(
          alphaTo(lowerRow, 0f) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 2500
            startDelay = 1600
          }
    ).with(
          alphaTo(bottomRow, 0f) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 3500
            startDelay = 2000
          }
    )
  }

}
