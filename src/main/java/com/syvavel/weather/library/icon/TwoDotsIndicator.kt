/*
 * Declares a component grouping two Snowflake shapes together.
 */
package com.syvavel.weather.library.icon

import com.syvavel.weather.library.animation.Snowflake

class TwoDotsIndicator : ComponentGroup(
    Snowflake(),
    Snowflake()
)
