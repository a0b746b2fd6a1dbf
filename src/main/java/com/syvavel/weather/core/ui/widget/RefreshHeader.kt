/*
 * Defines what a pull-to-refresh header supplies to a KRefreshLayout: timing and height values,
 * plus callbacks for pulling, release, refreshing, completion and every offset change while
 * moving.
 */
package com.syvavel.weather.core.ui.widget

interface RefreshHeader {
    fun getRefreshDuration(): Long

    fun getRollbackDuration(): Long

    fun getHeaderHeight(): Int

    fun getMaxDragHeight(): Int

    fun onPulling(refreshLayout: KRefreshLayout)

    fun onReleased(refreshLayout: KRefreshLayout)

    fun onRefreshing(refreshLayout: KRefreshLayout)

    /**
     * 刷新事件完成
     *
     * @param success 是否成功刷新（刷新成功无异常）
     */
    fun onRefreshComplete(refreshLayout: KRefreshLayout, success: Boolean)

    /**
     * 滚动时的偏移量回调
     *
     * @param offset    当前偏移量
     * @param fraction  当前偏移量的百分比
     */
    fun onMove(refreshLayout: KRefreshLayout, offset: Int, fraction: Float, refreshing: Boolean)
}
