/*
 * Moves the app between screens by adding fragments to the activity or popping the calling
 * fragment off the back stack. Screens opened from the weather list are pushed with addToBackStack
 * and a transition. Returning to the weather list updates the WeathersFragment already in the
 * activity and pops the caller; only when none is found is a new one added.
 * showCitiesManageWithReveal stores its transaction on the calling fragment so that
 * showWeatherDetail can replace that transaction's shared elements before popping.
 */
package com.syvavel.weather.core.factory

import android.transition.ChangeBounds
import android.transition.ChangeTransform
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.syvavel.weather.core.base.BaseFragment
import com.syvavel.weather.core.extension.addFragment
import com.syvavel.weather.core.extension.addFragmentIfAttached
import com.syvavel.weather.core.extension.getFragment
import com.syvavel.weather.core.extension.popBackStack
import com.syvavel.weather.presentation.preview.PreviewFragment
import com.syvavel.weather.presentation.cities.CitiesManageFragment
import com.syvavel.weather.presentation.settings.PolicyFragment
import com.syvavel.weather.presentation.settings.SettingsFragment
import com.syvavel.weather.presentation.hotcities.CityView
import com.syvavel.weather.presentation.hotcities.SearchFragment
import com.syvavel.weather.presentation.weathers.RevealView
import com.syvavel.weather.presentation.weathers.WeatherView
import com.syvavel.weather.presentation.weathers.WeathersFragment
import com.syvavel.weather.util.TransitionListenerAdapter
import com.syvavel.weather.util.clearSharedElements

class FragmentNavigator {
    /**
     * Each lazy fragment is built on first use, and every later call adds that same instance again
     * for as long as this navigator lives.
     */
    private val citiesManageFragment by lazy { CitiesManageFragment() }
    private val previewFragment by lazy { PreviewFragment() }
    private val settingsFragment by lazy { SettingsFragment() }
    private val policyFragment by lazy { PolicyFragment() }

    fun showMainFragment(activity: FragmentActivity, hasCity: Boolean) {
        // A city already being known decides the first screen: the weather list, otherwise search.
        activity.addFragment(if (hasCity) WeathersFragment() else SearchFragment())
    }

    fun showWeathersForCity(fragment: BaseFragment, weathers: List<WeatherView>?, city: CityView) {
        val activity = fragment.requireActivity()
        val existing = activity.getFragment(WeathersFragment::class.java)
        if (existing is WeathersFragment) {
            // The caller must pass a non-null list, or the !! throws a NullPointerException;
            // ArrayList hands the fragment its own copy.
            existing.withWeathersAndRegion(ArrayList(weathers!!), city)
            // Popping the caller brings back the existing weather fragment instead of stacking a
            // second one.
            fragment.popBackStack()
        } else {
            val newFragment = WeathersFragment().apply { withWeathersAndRegion(ArrayList(weathers!!), city) }
            activity.addFragment(newFragment)
        }
    }

    fun showWeatherDetail(fragment: BaseFragment, weathers: List<WeatherView>?, weather: WeatherView, extras: SharedElementExtras) {
        val activity = fragment.requireActivity()
        val existing = activity.getFragment(WeathersFragment::class.java)
        if (existing is WeathersFragment) {
            existing.withWeathersAndCurrent(ArrayList(weathers!!), weather)
            // createSharedElementTransition is called twice, so each fragment gets its own
            // transition set instead of sharing one instance.
            fragment.sharedElementEnterTransition = createSharedElementTransition()
            existing.sharedElementReturnTransition = createSharedElementTransition()
            // Swaps the shared elements of the transaction kept in showCitiesManageWithReveal for
            // the views passed in, before the pop reverses it.
            existing.transaction?.run {
                clearSharedElements()
                extras.sharedElements.forEach { view ->
                    addSharedElement(view, view.transitionName)
                }
            }

            // Clearing the reference means a later call finds null and skips the swap until
            // showCitiesManageWithReveal stores a new transaction.
            existing.transaction = null
            fragment.popBackStack()
        } else {
            val newFragment = WeathersFragment().apply { withWeathersAndCurrent(ArrayList(weathers!!), weather) }
            activity.addFragment(newFragment)
        }
    }

    fun showWeathers(fragment: BaseFragment, weathers: List<WeatherView>?) {
        val activity = fragment.requireActivity()
        val existing = activity.getFragment(WeathersFragment::class.java)
        if (existing is WeathersFragment) {
            existing.withWeathers(ArrayList(weathers!!))
            fragment.popBackStack()
        } else {
            val newFragment = WeathersFragment().apply { withWeathers(ArrayList(weathers!!)) }
            activity.addFragment(newFragment)
        }
    }

    fun showSearchWithReveal(fragment: BaseFragment, weathers: List<WeatherView>, reveal: RevealView) {
        // 注意：动画在被删除的 Fragment 上
        fragment.addFragmentIfAttached(SearchFragment().withArguments(ArrayList(weathers), reveal)) {
            addToBackStack(null)
            // The fade is set on the calling fragment inside the transaction setup, so it plays as
            // the search screen is added over it.
            fragment.exitTransition = Fade().setInterpolator(DecelerateInterpolator())
        }
    }

    fun showSettings(fragment: BaseFragment) {
        fragment.addFragmentIfAttached(settingsFragment) {
            addToBackStack(null)
            // TRANSIT_FRAGMENT_OPEN uses the standard fragment open animation instead of a
            // Transition object.
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        }
    }

    fun showPolicy(fragment: BaseFragment) {
        fragment.addFragmentIfAttached(policyFragment) {
            addToBackStack(null)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        }
    }

    fun showPreview(fragment: BaseFragment) {
        fragment.addFragmentIfAttached(previewFragment) {
            addToBackStack(null)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        }
    }

    fun showCitiesManageWithReveal(fragment: BaseFragment, weathers: List<WeatherView>, reveal: RevealView, onEndListener: () -> Unit) {
        // withArguments is applied again to the reused lazy instance on every call, with a copy of
        // the current weather list.
        fragment.addFragmentIfAttached(citiesManageFragment.withArguments(ArrayList(weathers), reveal)) {
            addToBackStack(null)
            fragment.exitTransition = Fade().addListener(object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    // The callback runs only when the caller's exit fade finishes, not when the
                    // transaction is committed.
                    onEndListener()
                }
            }).setInterpolator(DecelerateInterpolator())
            // Kept so that shared elements can be attached when returning to this fragment
            fragment.transaction = this
        }
    }

    /**
     * ChangeBounds moves and resizes each shared view, and ChangeTransform animates its scale and
     * rotation, both eased with FastOutSlowInInterpolator.
     */
    private fun createSharedElementTransition() = TransitionSet().apply {
        addTransition(ChangeBounds())
        addTransition(ChangeTransform())
        interpolator = FastOutSlowInInterpolator()
    }


    /**
     * showWeatherDetail registers these views under their own transitionName, so each view needs a
     * transition name matching one in the weather fragment.
     */
    class SharedElementExtras(val sharedElements: List<View>)
}
