/*
 * Shows the settings screen and routes its taps. The policy and preview entries open their screens
 * through the injected navigator, and the back button pops the back stack. Injection runs in
 * onCreate, before onViewCreated wires the click listeners that use the navigator.
 */
package com.syvavel.weather.presentation.settings

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.syvavel.weather.R
import com.syvavel.weather.core.base.BaseFragment
import com.syvavel.weather.core.extension.popBackStack
import com.syvavel.weather.core.factory.FragmentNavigator
import com.syvavel.weather.util.setThrottledClickListener
import javax.inject.Inject

class SettingsFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_settings
    /**
     * Set by injectSettingsFragment in onCreate; as a lateinit property, reading it before then
     * throws.
     */
    @Inject
    lateinit var navigator: FragmentNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.appComponent.injectSettingsFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClicks()
    }

    /**
     * Must run after the view exists because each lookup goes through requireView.
     */
    private fun setupClicks() {
        requireView().findViewById<TextView>(R.id.policy).setThrottledClickListener {
            navigator.showPolicy(this@SettingsFragment)
        }
        requireView().findViewById<TextView>(R.id.preview).setThrottledClickListener {
            navigator.showPreview(this@SettingsFragment)
        }
        requireView().findViewById<ImageButton>(R.id.back).setThrottledClickListener {
            popBackStack()
        }
    }

}
