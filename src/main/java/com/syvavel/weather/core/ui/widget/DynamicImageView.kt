/*
 * Drives an AnimatorDrawable shown in an ImageView, and each control call does nothing when the
 * current drawable is of another type. suspendAnimation records in resumeOnAttach whether the
 * drawable was animating, then resets it. Attaching to a window or becoming visible reads that
 * flag to start playback again. Detaching, or any change to a non-visible state, suspends the
 * animation.
 */
package com.syvavel.weather.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatImageView
import com.syvavel.weather.library.animation.AnimatorDrawable

/**
 * 动图的控制器，不要使用原生控制方法，统一调用这里的方法
 */
class DynamicImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Whether the last suspend found the animation running; playback does not clear it, so only
     * the next suspendAnimation updates it.
     */
    private var resumeOnAttach = false

    /**
     * 开始播放
     */
    fun playAnimation() {
        if (drawable is AnimatorDrawable) {
            (drawable as AnimatorDrawable).start()
        }
    }


    /**
     * 延迟一定的时间后开始播放
     *
     * @param delayMillis 延迟时间
     */
    fun playAnimationDelayed(delayMillis: Long) {
        if (drawable is AnimatorDrawable) {
            (drawable as AnimatorDrawable).startDelayed(delayMillis)
        }
    }

    /**
     * 继续播放
     */
    fun resumeAnimation() {
        if (drawable is AnimatorDrawable) {
            (drawable as AnimatorDrawable).resume()
        }
    }

    /**
     * 停下动画
     */
    fun pauseAnimation() {
        if (drawable is AnimatorDrawable) {
            (drawable as AnimatorDrawable).pauseIfRunning()
        }
    }


    /**
     * 挂起当前的动画，并记录状态
     */
    fun suspendAnimation() {
        if (drawable is AnimatorDrawable) {
            // Read before reset, so the flag reflects playback as it was before suspension.
            resumeOnAttach = (drawable as AnimatorDrawable).isAnimating()
            (drawable as AnimatorDrawable).reset()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach) {
            playAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        suspendAnimation()
    }

    override fun setVisibility(visibility: Int) {
        // 隐藏的时候记录动画播放状态，显示了再恢复
        if (this.visibility != visibility) {
            if (visibility == VISIBLE) {
                if (resumeOnAttach) {
                    playAnimation()
                }
            } else {
                suspendAnimation()
            }
        }

        super.setVisibility(visibility)
    }
}
