/*
 * Hosts the icon preview grid and two toggle labels that change PreviewAdapter.status. The adapter
 * is injected in onCreate, so it exists before onViewCreated calls setupViews. setupViews sets
 * both labels from the current status, wires up their clicks, and attaches the adapter to a
 * three-column grid. The day label flips only the day/night half of the status, and the dynamic
 * label flips only the animated/static half. Assigning the new status makes the adapter refresh
 * every icon.
 */
package com.syvavel.weather.presentation.preview

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvavel.weather.R
import com.syvavel.weather.core.base.BaseFragment
import com.syvavel.weather.R.id as ViewIds
import javax.inject.Inject

class PreviewFragment : BaseFragment() {
    @Inject
    lateinit var adapter: PreviewAdapter

    override fun getLayoutId() = R.layout.fragment_preview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onViewCreated, because setupViews reads the lateinit adapter.
        appComponent.injectPreviewFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Both labels are set from the adapter's current status because the injected adapter lives
        // as long as the fragment, so a status chosen before the view was recreated is shown
        // correctly.
        adapter.status.let {
            requireView().findViewById<TextView>(ViewIds.day).setDayLabel(it)
            requireView().findViewById<TextView>(ViewIds.dynamic).setDynamicLabel(it)
        }
        // Each click updates only its own label; the other label stays correct because the half of
        // the status it reflects does not change. For example, DynamicDay becomes DynamicNight, so
        // the day label changes and the dynamic label keeps its text.
        requireView().findViewById<TextView>(ViewIds.day).setOnClickListener {
            adapter.status = when (adapter.status) {
                PreviewAdapter.Status.DynamicDay -> PreviewAdapter.Status.DynamicNight
                PreviewAdapter.Status.DynamicNight -> PreviewAdapter.Status.DynamicDay
                PreviewAdapter.Status.StaticDay -> PreviewAdapter.Status.StaticNight
                PreviewAdapter.Status.StaticNight -> PreviewAdapter.Status.StaticDay
            }
            requireView().findViewById<TextView>(ViewIds.day).setDayLabel(adapter.status)
        }
        requireView().findViewById<TextView>(ViewIds.dynamic).setOnClickListener {
            adapter.status = when (adapter.status) {
                PreviewAdapter.Status.DynamicDay -> PreviewAdapter.Status.StaticDay
                PreviewAdapter.Status.StaticDay -> PreviewAdapter.Status.DynamicDay
                PreviewAdapter.Status.DynamicNight -> PreviewAdapter.Status.StaticNight
                PreviewAdapter.Status.StaticNight -> PreviewAdapter.Status.DynamicNight
            }
            requireView().findViewById<TextView>(ViewIds.dynamic).setDynamicLabel(adapter.status)
        }
        requireView().findViewById<RecyclerView>(ViewIds.iconList).let {
            it.adapter = adapter
            // Three columns lay out the 48 icons in 16 rows.
            it.layoutManager = GridLayoutManager(requireContext(), 3)
        }
    }

    // The label names the mode that a click switches to.
    private fun TextView.setDayLabel(status: PreviewAdapter.Status) {
        text = when (status) {
            PreviewAdapter.Status.DynamicDay, PreviewAdapter.Status.StaticDay -> "黑夜"
            else -> "白天"
        }
    }

    /**
     * Follows the same rule for the animated/static half: while the status is dynamic, the label
     * shows the static-mode text.
     */
    private fun TextView.setDynamicLabel(status: PreviewAdapter.Status) {
        text = when (status) {
            PreviewAdapter.Status.DynamicDay, PreviewAdapter.Status.DynamicNight -> {
                "静态"
            }
            else -> "动态"
        }
    }
}
