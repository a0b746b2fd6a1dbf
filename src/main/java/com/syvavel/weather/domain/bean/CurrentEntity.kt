/*
 * Bundles wind, atmosphere, astronomy and condition readings with a publication time. empty()
 * builds each part from its own empty() and sets pubDate to 0.
 */
package com.syvavel.weather.domain.bean

data class CurrentEntity(val wind: WindEntity,
                         val atmosphere: AtmosphereEntity,
                         val astronomy: AstronomyEntity,
                         val condition: ConditionEntity,
                         val pubDate: Long) {
    companion object {
        fun empty(): CurrentEntity {
            return CurrentEntity(WindEntity.empty(), AtmosphereEntity.empty(), AstronomyEntity.empty(), ConditionEntity.empty(), 0)
        }
    }
}
