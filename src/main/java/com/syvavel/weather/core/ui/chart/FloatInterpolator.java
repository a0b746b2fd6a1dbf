package com.syvavel.weather.core.ui.chart;

/**
 * Extends Cloneable so implementations can call Object.clone without it throwing
 * CloneNotSupportedException.
 */
public interface FloatInterpolator extends Cloneable {
  /**
   * A {@link FloatInterpolator} that maps an input fraction to a float value.
   */
  interface Interpolation extends FloatInterpolator {
    /**
     * Gets an interpolation float value.
     *
     * @param fraction the input fraction.
     * @return the interpolated value.
     */
    float interpolate(float fraction);
  }
}
