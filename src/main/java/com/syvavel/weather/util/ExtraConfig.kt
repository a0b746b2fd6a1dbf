/*
 * Holds ad integration parameters that anyone can read but only this object can set. The
 * application passes adAppId to the ad SDK at startup.
 */
package com.syvavel.weather.util

/**
 * 广告对接用参数
 */
object ExtraConfig {
    /**
     * 专属APPID
     */
    var adAppId = ""
        private set

    var splashPosId = ""
        private set


    var extraNeedLogoKey = "extra_need_ogo"
        private set
    var extraNeedLogoValue = "EXTAR_NEED_LOGO"
        private set
}
