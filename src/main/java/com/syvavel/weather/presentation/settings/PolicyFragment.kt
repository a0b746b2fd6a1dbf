/*
 * Shows the policy screen from the fragment_policy layout and returns to the previous screen when
 * its back button is tapped, after injecting itself through the app component in onCreate.
 */
package com.syvavel.weather.presentation.settings

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import com.syvavel.weather.R
import com.syvavel.weather.core.base.BaseFragment
import com.syvavel.weather.core.extension.popBackStack
import com.syvavel.weather.util.setThrottledClickListener

class PolicyFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_policy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.appComponent.injectPolicyFragment(this)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClicks()
    }


    /**
     * Uses requireView, so it must run only once the view exists, as it does from onViewCreated.
     */
    fun setupClicks() {
        requireView().findViewById<ImageButton>(R.id.back).setThrottledClickListener {
            popBackStack()
        }

    }
}
