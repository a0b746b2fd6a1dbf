/*
 * Implements all five Transition.TransitionListener callbacks as no-ops, so an instance reacts to
 * nothing until a subclass overrides a callback, and overrides need not call super.
 */
package com.syvavel.weather.util

import android.transition.Transition

/**
 * Empty [Transition.TransitionListener], so subclasses override only the callbacks they need.
 */
open class TransitionListenerAdapter : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionEnd(transition: Transition) {}

    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}
