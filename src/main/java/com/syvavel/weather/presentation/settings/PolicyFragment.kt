package com.syvavel.weather.presentation.settings

import android.os.Bundle
import android.view.View
import com.syvavel.weather.R
import com.syvavel.weather.core.base.BaseFragment
import com.syvavel.weather.core.extension.popBackStack
import com.syvavel.weather.util.setThrottledClickListener
import kotlinx.android.synthetic.main.fragment_policy.*

class PolicyFragment : BaseFragment() {
    override val layoutId: Int
        get() = R.layout.fragment_policy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the view exists, so injected members are ready by onViewCreated.
        this.appComponent().inject(this)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back view is only reachable once the layout is inflated, so the click is bound here.
        getPrefs()
    }


    fun getPrefs() {
        back.setThrottledClickListener {
            popBackStack()
        }

    }
}
