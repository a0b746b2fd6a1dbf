/*
 * A fragment that manages the list of city weathers. It opens and closes with a circular reveal
 * centred on a point given in its arguments. On a fresh start, the list passed in the arguments is
 * posted to the view model only after the enter animation ends. The view model's cities LiveData
 * is the single source the adapter renders from. Drag, swipe and back all go back through the view
 * model or navigator: reorders are saved when a gesture ends, swipes delete by position, and back
 * navigates with the current list once the exit animation finishes.
 */
package com.syvavel.weather.presentation.cities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvavel.weather.R
import com.syvavel.weather.R.id as ViewIds
import com.syvavel.weather.core.base.BaseFragment
import com.syvavel.weather.core.extension.isVisible
import com.syvavel.weather.core.extension.makeInvisible
import com.syvavel.weather.core.extension.makeVisible
import com.syvavel.weather.core.extension.observe
import com.syvavel.weather.core.extension.observeFailure
import com.syvavel.weather.core.extension.viewContainer
import com.syvavel.weather.core.factory.FragmentNavigator
import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.ui.widget.SpringRelativeLayout
import com.syvavel.weather.presentation.weathers.RevealView
import com.syvavel.weather.presentation.weathers.WeatherView
import com.syvavel.weather.util.setThrottledClickListener
import javax.inject.Inject

class CitiesManageFragment : BaseFragment() {

    @Inject lateinit var navigator: FragmentNavigator
    /**
     * Its collection is read by adapter position inside the touch callbacks below, so it must
     * match what the RecyclerView shows.
     */
    @Inject lateinit var adapter: CityListAdapter

    private lateinit var viewModel: CitiesManageViewModel

    /** Set once back starts the exit animation, so a second back during it starts no other. */
    private var exiting = false

    override fun getLayoutId() = R.layout.fragment_cities_manage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.injectCitiesManageFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel()
        val weatherRoot = view.findViewById<SpringRelativeLayout>(ViewIds.rootLayout)
        // With no reveal argument the background falls back to transparent.
        weatherRoot.background = ColorDrawable(
            arguments?.getParcelable<RevealView>(PARAM_REVEAL)?.color ?: Color.TRANSPARENT
        )
        // On a fresh start, views are wired up and the list posted only in the enter animation's
        // end callback. The weathers argument is then removed, so a later fresh path would load an
        // empty list.
        if (isFreshState(savedInstanceState)) {
            runEnterAnimation {
                setupViews()
                saveWeathers(loadWeathers())
                arguments?.remove(PARAM_WEATHERS)
            }
        } else {
            // On a restored state the list comes from the view model's current value rather than
            // the arguments.
            setupViews()
            // Clear each weather's display city before posting the list again.
            saveWeathers(viewModel.cities.value.orEmpty().map { weather ->
                weather.location.display = null
                weather
            })
        }
    }

    private fun bindViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)[CitiesManageViewModel::class.java].apply {
            observe(cities, ::renderWeathers)
            observeFailure(failure, ::handleFailure)
        }
    }

    /**
     * Uses requireView, so it may only run once the view exists. In the fresh path that is after
     * the reveal ends.
     */
    private fun setupViews() = with(requireView()) {
        findViewById<ImageButton>(ViewIds.back).setThrottledClickListener {
            consumesBack()
        }
        findViewById<RecyclerView>(ViewIds.cityList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@CitiesManageFragment.adapter
            setEdgeEffectFactory(requireView().findViewById<SpringRelativeLayout>(ViewIds.rootLayout).createEdgeEffectFactory())
            requireView().findViewById<SpringRelativeLayout>(ViewIds.rootLayout).apply {
                //Set clip top for overscroll.
                setCanvasClipTopForOverscroll(requireView().findViewById<RelativeLayout>(ViewIds.topLayout).bottom)
                attachScrollable(R.id.cityList)
            }
            // The navigator gets the whole current list along with the clicked weather and its
            // shared-element extras.
            this@CitiesManageFragment.adapter.onItemClick = { weather, extras ->
                navigator.showWeatherDetail(this@CitiesManageFragment, viewModel.cities.value, weather, extras)
            }

            ItemTouchHelper(object : ItemTouchHelper.Callback() {
                override fun isLongPressDragEnabled(): Boolean = true
                override fun isItemViewSwipeEnabled(): Boolean = true

                override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                    // A located item gets no drag flags, so it can only be swiped. For example, in
                    // [located, A, B], A may be dragged in any direction, while the located entry
                    // can only be swiped start or end.
                    return makeMovementFlags(if (this@CitiesManageFragment.adapter.collection[viewHolder.adapterPosition].isLocated) 0 else ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                        ItemTouchHelper.START or ItemTouchHelper.END)
                }

                override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                                    target: RecyclerView.ViewHolder): Boolean {
                    // Refusing a located target keeps that item's slot fixed. Dragging A onto
                    // position 0 where the located entry sits returns false, and no swap happens.
                    return if (this@CitiesManageFragment.adapter.collection[target.adapterPosition].isLocated) false else {
                        this@CitiesManageFragment.adapter.swapItems(viewHolder.adapterPosition, target.adapterPosition)
                        true
                    }
                }

                override fun onMoved(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                                     fromPos: Int, target: RecyclerView.ViewHolder, toPos: Int, x: Int, y: Int) {
                    super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
                    // The adapter swaps its data in onMove, but only this call tells the
                    // RecyclerView that the item moved.
                    this@CitiesManageFragment.adapter.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // Deletes by position through the view model. The list shown then changes only
                    // when cities emits again.
                    viewModel.deleteCity(viewHolder.adapterPosition)
                }

                override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                    super.onSelectedChanged(viewHolder, actionState)
                    // The order is saved once the drag or swipe settles to idle, using the
                    // adapter's collection as it is at that moment.
                    if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                        viewModel.saveCityOrder(this@CitiesManageFragment.adapter.collection)
                    }
                }
            }).attachToRecyclerView(this)
        }
    }

    private fun saveWeathers(weathers: List<WeatherView>) = viewModel.postCities(weathers)

    /**
     * A null emission renders as an empty list.
     */
    private fun renderWeathers(weathers: List<WeatherView>?) { adapter.collection = weathers.orEmpty() }

    private fun handleFailure(result: Result?) {
        // Loading maps to the network-connection message and Idle to the server-error message. Any
        // other result shows nothing.
        when (result) {
            is Result.Loading -> showToast(R.string.failure_network_connection)
            is Result.Idle -> showToast(R.string.failure_server_error)
            else -> {}
        }
    }

    /**
     * Back is always consumed. Navigation waits for the exit animation and passes back the current
     * city list; a back while that animation runs does nothing more.
     */
    override fun consumesBack(): Boolean = run {
        if (!exiting) {
            exiting = true
            runExitAnimation {
                navigator.showWeathers(this, viewModel.cities.value)
            }
        }
        true
    }

    /**
     * Missing arguments or a missing key both yield an empty list.
     */
    private fun loadWeathers(): List<WeatherView> =
        arguments?.getParcelableArrayList(PARAM_WEATHERS) ?: emptyList()

    private fun getRevealArgs() = arguments?.getParcelable<RevealView>(PARAM_REVEAL)

    companion object {
        private const val PARAM_WEATHERS = "param_weathers"
        private const val PARAM_REVEAL = "param_reveal"
    }

    /**
     * Replaces any arguments already set and returns the same fragment, so the call can be chained
     * after construction.
     */
    fun withArguments(weathers: ArrayList<WeatherView>, reveal: RevealView) = apply {
        val args = Bundle()
        args.putParcelableArrayList(PARAM_WEATHERS, weathers)
        args.putParcelable(PARAM_REVEAL, reveal)
        arguments = args
    }

    /**
     * Runs only when reveal arguments exist. Visible children are hidden first, then the circle
     * grows from the reveal radius to the container height over 400 ms.
     */
    private fun runEnterAnimation(onEnd: () -> Unit) {
        getRevealArgs()?.let { reveal ->
            collectVisibleViews().let { views ->
                ViewAnimationUtils.createCircularReveal(requireView().findViewById<SpringRelativeLayout>(ViewIds.rootLayout),
                    reveal.x, reveal.y,
                    reveal.radius, viewContainer.height.toFloat())
                    .apply {
                        duration = 400
                        interpolator = AccelerateInterpolator()
                        addListener(RevealEndListener(views, this@CitiesManageFragment, onEnd))
                    }.start()
            }
        }
    }

    /**
     * Only children that are visible now are collected and hidden. The returned list is what gets
     * shown again later, so children that started hidden stay hidden.
     */
    private fun collectVisibleViews() = requireView().findViewById<SpringRelativeLayout>(ViewIds.rootLayout)
        .let { group ->
            (0 until group.childCount).map { position -> group.getChildAt(position) }
                .filter { it.isVisible() }
                .also { visibleViews ->
                    visibleViews.forEach { it.makeInvisible() }
                }
        }

    /**
     * Starting a delayed transition before the visibility change makes the children animate in
     * rather than pop.
     */
    private fun showViews(views: List<View>) = requireView().findViewById<SpringRelativeLayout>(ViewIds.rootLayout)
        .also { group ->
            TransitionManager.beginDelayedTransition(group)
            views.forEach { view -> view.makeVisible() }
        }

    /**
     * Listens for the enter reveal's end. onEnd runs first, so the list is set up before the
     * hidden children reappear.
     */
    class RevealEndListener(
        val views: List<View>,
        val fragment: CitiesManageFragment,
        val onEnd: () -> Unit) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            onEnd()
            fragment.showViews(views)
        }
    }

    /**
     * Unlike the enter path, every child is hidden. The circle then shrinks from the container
     * height to zero, and onEnd fires only when it completes.
     */
    private fun runExitAnimation(onEnd: () -> Unit) {
        getRevealArgs()?.let { reveal ->
            hideViews()
            ViewAnimationUtils.createCircularReveal(requireView().findViewById<SpringRelativeLayout>(ViewIds.rootLayout),
                reveal.x, reveal.y,
                viewContainer.height.toFloat(), 0F)
                .apply {
                    duration = 400
                    interpolator = DecelerateInterpolator()
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            onEnd()
                        }
                    })
                }.start()
        }
    }

    /**
     * Hides every child regardless of its current visibility, animated through a delayed
     * transition on the root layout.
     */
    private fun hideViews() = requireView().findViewById<SpringRelativeLayout>(ViewIds.rootLayout)
        .also { group ->
            TransitionManager.beginDelayedTransition(group)
            (0 until group.childCount)
                .map { position -> group.getChildAt(position) }
                .forEach { it.makeInvisible() }
        }

}
