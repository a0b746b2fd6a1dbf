package com.syvavel.weather.core.ui.widget

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import java.lang.ref.WeakReference
import java.util.LinkedList

abstract class RecyclingPagerAdapter<T : RecyclingPagerAdapter.ViewHolder> : PagerAdapter() {
    /**
     * FIFO bin: holders are taken from the front and returned at the back.
     */
    private val recycledHolders = LinkedList<T>()
    private val activeHolders = LinkedList<T>()

    private var primaryHolder: WeakReference<T?> = WeakReference(null)

    abstract fun createHolder(container: ViewGroup, position: Int): T

    abstract fun bindHolder(holder: T, payloads: List<Any>)

    abstract fun isStale(holder: ViewHolder): Boolean

    open fun onHolderDestroyed(holder: T) {

    }

    open fun onHolderSelected(holder: T) {

    }

    open fun onHolderDeselected(holder: T) {

    }

    fun attachPager(pager: ViewPager) {

    }

    fun getActiveHolders(): List<T> = activeHolders

    override fun isViewFromObject(view: View, obj: Any): Boolean =
        view == (obj as ViewHolder).itemView

    override fun getItemPosition(obj: Any): Int {
        return if (count != 0 && (obj as ViewHolder).position < count && !isStale(obj)) {
            POSITION_UNCHANGED
        } else {
            POSITION_NONE
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val holder = if (recycledHolders.isNotEmpty()) {
            // If we have a view in the recycle bin we can rebind an item to the view.
            recycledHolders.removeAt(0)
        } else {
            // There are none in the bin so we need to create a new view.
            createHolder(container, position)
        }
        // Set before bindHolder so binding can read the holder's position.
        holder.position = position
        bindHolder(holder, emptyList())
        container.addView(holder.itemView)
        activeHolders.add(holder)
        return holder
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val holder = obj as T
        // The destroyed holder goes back to the bin for reuse by a later instantiateItem.
        container.removeView(holder.itemView)
        activeHolders.remove(holder)
        recycledHolders.add(holder)
        onHolderDestroyed(holder)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        obj as T
        // Deselect runs before select, and only when the primary holder actually changes.
        if (primaryHolder.get() != obj) {
            val previous = primaryHolder.get()
            if (previous != null) {
                onHolderDeselected(previous)
            }
            onHolderSelected(obj)
            // Held weakly so a former primary holder is not kept alive by this reference.
            primaryHolder = WeakReference(obj)
        }
    }

    /**
     * Destroys all attached items.
     *
     * @param pager the pager to which the adapter was attached
     */
    fun destroyAll(pager: ViewPager) {
        // Copied because destroyItem removes from activeHolders during the loop.
        val holders = ArrayList(activeHolders)
        holders.forEach {
            destroyItem(pager, it.position, it)
        }
    }

    fun notifyItemsChanged(payload: Any?) {
        // A null payload becomes an empty list, the same payloads instantiateItem binds with.
        val payloads = payload?.let {
            listOf(payload)
        } ?: emptyList()
        // Bind all active holders, but not recycled ones since they will be bound when they come out.
        activeHolders.forEach {
            bindHolder(it, payloads)
        }
    }

    fun findViewAt(position: Int): View? {
        // Null when no active holder has that position.
        return activeHolders.firstOrNull { it.position == position }?.itemView
    }

    open class ViewHolder(val itemView: View) {
        var position = 0
    }
}
