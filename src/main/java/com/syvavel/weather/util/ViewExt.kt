/*
 * Extension helpers for views. Slide animations move a view along Y by its height plus bottom
 * margin, so slideOut and the animator end at the same offset. Other helpers throttle clicks,
 * detach views and iterate children. saveToImage renders a view into a PNG with a rounded coloured
 * border and hands back a FileProvider uri. The last helpers find the current item of a snapping
 * RecyclerView or of a ViewPager backed by RecyclingPagerAdapter.
 */
package com.syvavel.weather.util

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.appcompat.R
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.viewpager.widget.ViewPager
import com.syvavel.weather.core.ui.spinner.FractionDrawable
import com.syvavel.weather.core.ui.widget.RecyclingPagerAdapter
import com.syvavel.weather.core.extension.attrColor
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.library.text.launchGlobal
import com.syvavel.weather.library.text.withIoContext
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * Returns an animator that has not been started. The margin is read once here, while height is
 * read on every update. With height 200 and margin 16, fraction 1 gives translationY 216.
 */
fun createSlideTransition(view: View): ValueAnimator {
    return ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = LinearInterpolator()
        val params = view.layoutParams
        val bottomMargin = (params as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        addUpdateListener {
            view.translationY = (view.height + bottomMargin) * animatedFraction
        }
    }
}

/**
 * Translation 0 is the laid-out position, so this reverses slideOut or the animator above.
 */
fun slideIn(view: View, duration: Long = 300) {
    view.animate()
            .translationY(0f)
            .setDuration(duration)
            .start()
}

fun slideOut(view: View, duration: Long = 300) {
    val params = view.layoutParams
    val bottomMargin = (params as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    view.animate()
            .translationY((view.height + bottomMargin).toFloat())
            .setDuration(duration)
            .start()
}

fun View.getBounds(): Rect {
    return Rect(left, top, right, bottom)
}

/**
 * Each call creates its own ActionThrottle, so the delay is per listener. A click for which
 * isThrottled reports true is dropped, not queued.
 */
fun View.setThrottledClickListener(delay: Long = 500, block: View.() -> Unit) {
    val actionThrottle = ActionThrottle(delay, TimeUnit.MILLISECONDS)
    setOnClickListener {
        if (!actionThrottle.isThrottled()) {
            it.block()
        }
    }
}

fun View.removeFromParent(): View {
    val parent = parent
    if (parent is ViewGroup) {
        parent.removeView(this)
    }
    return this
}

inline fun ViewGroup.forEachChild(block: (child: View) -> Unit) {
    (0 until childCount).forEach { index -> block(getChildAt(index)) }
}

fun <T : View> T.matchParent(): T {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    return this
}

/**
 * 保存视图为图片
 */
inline fun View.saveToImage(file: File, width: Int, height: Int, cornerRadius: Int = 10.dpToPx, notifyGallery: Boolean = false, crossinline block: (Uri) -> Unit) {
    isDrawingCacheEnabled = true
    drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
    drawingCacheBackgroundColor = Color.WHITE
    val paint = Paint().apply {
        isAntiAlias = true
        color = context.attrColor(R.attr.colorPrimary)
    }
    // The view is laid out at the bitmap size minus a cornerRadius inset on every side. With width
    // 400 and radius 20, the view is 360 wide and is drawn at offset 20.
    val itemWidth = width - cornerRadius * 2
    val childMeasureWidth = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY)
    val childMeasureHeight = MeasureSpec.makeMeasureSpec(height - cornerRadius * 2, MeasureSpec.EXACTLY)
    measure(childMeasureWidth, childMeasureHeight)
    layout(0, 0, itemWidth, height - cornerRadius * 2)
    buildDrawingCache()
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // The rounded rectangle fills the whole bitmap first. The view is then drawn over it after the
    // translate, leaving a colorPrimary border with rounded corners.
    canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
    canvas.save()
    canvas.translate(cornerRadius.toFloat(), cornerRadius.toFloat())
    draw(canvas)
    canvas.restore()
    destroyDrawingCache()
    // The file write runs inside withIoContext. The uri is built and block is called only after
    // that write returns.
    launchGlobal {
        val imageFile = withIoContext {
            // The stream is closed and the bitmap recycled also when writing fails.
            try {
                FileOutputStream(file).use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    outputStream.flush()
                }
            } finally {
                bitmap.recycle()
            }
            file
        }
        // getUriForFile needs a provider declared with the authority package name plus
        // ".fileprovider" that covers the file's location.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", imageFile)
        block(uri)
        if (notifyGallery) {
            // the image file is removed once its uri has been handed over
            withIoContext {
                file.deleteRecursively()
            }
        }
    }
}

fun ImageView.setCurrentFraction(value: Float) {
    // Drawables of any other type are left unchanged.
    if (drawable is FractionDrawable) {
        (drawable as FractionDrawable).setFraction(value)
    }
}

fun RecyclerView.getCurrentItemPosition(): Int {
    // Returns NO_POSITION when no snap view is found or no layout manager is set.
    val snapView = getCurrentSnapView(this) ?: return RecyclerView.NO_POSITION
    return layoutManager?.getPosition(snapView) ?: RecyclerView.NO_POSITION
}

fun getCurrentSnapView(recyclerView: RecyclerView): View? {
    // A SnapHelper installs itself as the fling listener when attached, so any other listener, or
    // none, gives a null view.
    val listener = recyclerView.onFlingListener
    var view: View? = null
    if (listener != null) {
        if (listener is SnapHelper) {
            view = recyclerView.layoutManager?.let {
                listener.findSnapView(it)
            }
        }
    }
    return view
}

fun ViewPager.getCurrentPageView(): View? {
    val adapter = this.adapter
    if (adapter is RecyclingPagerAdapter<*>) {
        // Only RecyclingPagerAdapter can map the current index to its view. Any other adapter, or
        // none, yields null.
        return adapter.findViewAt(currentItem)
    }
    return null
}
