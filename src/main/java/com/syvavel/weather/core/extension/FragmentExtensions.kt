/*
 * Fragment helpers that assume the host activity has a single container with id fragmentContainer.
 * Fragments are swapped into it, tagged with their class simple name, and later found again by
 * that tag. Permission requests are passed on only to BaseActivity hosts.
 */
package com.syvavel.weather.core.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LifecycleOwner
import com.syvavel.weather.R
import com.syvavel.weather.core.base.BaseActivity
import com.syvavel.weather.core.base.BaseFragment
import com.syvavel.weather.core.base.EventBus
import com.syvavel.weather.core.support.PermissionCallback
import com.syvavel.weather.core.support.requestPermissions
import com.syvavel.weather.core.ui.widget.InsettableFrameLayout
import android.view.View

/**
 * @see [EventBus]
 */
inline fun <reified T : Any> LifecycleOwner.observeEvent(eventKey: Any, noinline observer: (T) -> Unit) {
    EventBus.observe(this, eventKey, observer)
}

fun BaseFragment.popBackStack(): Boolean? {
    // Returns null when the fragment is detached. Otherwise popBackStackImmediate runs pending
    // transactions synchronously and returns false on an empty back stack.
    return fragmentManager?.popBackStackImmediate()
}

/**
 * [BaseActivity]内的 Fragment 均为 replace 到 fragmentContainer 中的,所以
 * 其container就是 fragmentContainer
 */
val BaseFragment.viewContainer: View
    get() = (activity as BaseActivity).findViewById<InsettableFrameLayout>(R.id.fragmentContainer)


/**
 * func runs before replace, so animations or a back-stack entry it sets apply to this replace. The
 * returned commit id is negative unless func called addToBackStack. Calling this after the
 * activity has saved its state throws.
 */
inline fun FragmentActivity.addFragment(fragment: BaseFragment, func: FragmentTransaction.() -> Unit = {}):Int {
    return supportFragmentManager.beginTransaction()
            .apply { func() }
            .replace(R.id.fragmentContainer, fragment, fragment::class.java.simpleName)
            .commit()
}

inline fun BaseFragment.addFragmentIfAttached(fragment: BaseFragment, func: FragmentTransaction.() -> Unit):Int?{
    // Returns null and does nothing while the fragment is detached.
    return activity?.addFragment(fragment,func)
}

/**
 * Only finds fragments added through addFragment, since it matches the simple-name tag. Two
 * classes that share a simple name in different packages would match the same tag.
 */
fun <T : BaseFragment> FragmentActivity.getFragment(classType: Class<T>): Fragment? {
    return supportFragmentManager.findFragmentByTag(classType.simpleName)
}

/**
 * A non-BaseActivity host gets no request, and the callback is never invoked.
 */
fun BaseFragment.requestPermissions(permissions: Array<String>, rational: String, callback: PermissionCallback?) {
    //只有在Activity为BaseActivity时才能获得权限
    if (activity is BaseActivity) {
        (activity as BaseActivity).requestPermissions(permissions, rational, callback)
    }
}
