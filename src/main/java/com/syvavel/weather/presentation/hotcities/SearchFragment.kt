/*
 * Runs a city search screen that opens with a circular reveal from a point passed in its arguments
 * and closes with the reverse reveal before going back to the weather list.
 * SearchCitiesViewModel's hot cities, loading, search results and failure streams drive the
 * screen, switching the title area between the hot cities list, the result list and the empty
 * message. Typed text goes through a SearchInputWatcher built on a CitySearcher that gets the
 * HandlerThread, which lives from onCreate to onDestroy. Tapping a city opens its weather through
 * the navigator. A city whose isUnknown is true first needs location permission and a position,
 * which must arrive before a 15-second timeout on locationHandler. cancelLocation ends locating
 * when loading starts, when the view is destroyed or on back, and withArguments has to be called
 * before the fragment is shown.
 */
package com.syvavel.weather.presentation.hotcities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.text.Editable
import android.transition.TransitionManager
import android.util.Log
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LayoutAnimationController
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.syvavel.weather.R
import com.syvavel.weather.core.base.BaseFragment
import com.syvavel.weather.core.extension.isVisible
import com.syvavel.weather.core.extension.makeInvisible
import com.syvavel.weather.core.extension.makeVisible
import com.syvavel.weather.core.extension.observe
import com.syvavel.weather.core.extension.observeFailure
import com.syvavel.weather.core.extension.requestPermissions
import com.syvavel.weather.core.extension.viewContainer
import com.syvavel.weather.core.factory.FragmentNavigator
import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.support.PermissionCallback
import com.syvavel.weather.core.support.SearchInputWatcher
import com.syvavel.weather.core.ui.spinner.ClearDrawable
import com.syvavel.weather.core.ui.spinner.SearchDrawable
import com.syvavel.weather.core.ui.widget.ExtendedEditText
import com.syvavel.weather.core.ui.widget.SpringRelativeLayout
import com.syvavel.weather.library.text.emptyString
import com.syvavel.weather.presentation.weathers.RevealView
import com.syvavel.weather.presentation.weathers.WeatherView
import com.syvavel.weather.util.locationPermissions
import com.syvavel.weather.util.SimpleTextWatcher

import c.a.a.a.a_2 as LocationProvider

import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The arguments bundle holds the weather list and the reveal origin, and both are read back from
 * it each time they are needed rather than kept in fields.
 */
class SearchFragment : BaseFragment() {

    private lateinit var viewModel: SearchCitiesViewModel
    /**
     * Stays null until setupSearch runs, which after a fresh start happens only once the reveal
     * ends, so every use goes through a safe call.
     */
    private var searchInputWatcher: SearchInputWatcher<CityView>? = null
    /**
     * Both drawables are created once per fragment instance and are set on the buttons again if
     * the view is recreated.
     */
    private val searchDrawable by lazy { SearchDrawable() }
    private val clearDrawable by lazy { ClearDrawable() }
    /**
     * Created and started in onCreate and quit in onDestroy, so every view the fragment creates in
     * between shares the same thread.
     */
    private lateinit var handlerThread: HandlerThread

    /** Set once back starts revealOut, so a second back during it starts no other. */
    private var exiting = false
    /**
     * The no-argument Handler takes the looper of the thread that first touches it, and the lazy
     * delegate puts that off until requestLocation or cancelLocation first uses it.
     */
    private val locationHandler by lazy { Handler() }

    companion object {
        /**
         * Keys written by withArguments and read back by weathers and revealOrigin.
         */
        private const val PARAM_WEATHERS = "PARAM_WEATHERS"
        private const val PARAM_REVEAL = "param_reveal"
    }

    /**
     * These fields are filled by appComponent in onCreate, before any view callback reads them.
     */
    @Inject
    lateinit var navigator: FragmentNavigator
    @Inject
    lateinit var searchResultAdapter: CitySearchAdapter
    @Inject
    lateinit var hotCitiesAdapter: HotCitiesAdapter
    @Inject
    lateinit var location: LocationProvider


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.injectSearchFragment(this)
        handlerThread = HandlerThread("Search")
        handlerThread.start()
    }

    /**
     * apply returns this same fragment so the call can be chained, and any earlier arguments
     * bundle is replaced.
     */
    fun withArguments(weathers: ArrayList<WeatherView>, reveal: RevealView) = apply {
        val bundle = Bundle()
        bundle.putParcelableArrayList(PARAM_WEATHERS, weathers)
        bundle.putParcelable(PARAM_REVEAL, reveal)
        arguments = bundle
    }

    /**
     * Each call maps every stored item through copy(), so each caller gets its own list; missing
     * arguments or a missing list give an empty list.
     */
    private fun weathers() = arguments?.getParcelableArrayList<WeatherView>(PARAM_WEATHERS)
            .orEmpty().map { it.copy() }

    /**
     * Null when no origin was passed, in which case revealIn runs its block at once and revealOut
     * runs nothing.
     */
    private fun revealOrigin() = arguments?.getParcelable<RevealView?>(PARAM_REVEAL)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel()
        // The background takes the origin's colour, so the growing circle shows in that colour; it
        // is transparent when there is no origin.
        view.findViewById<SpringRelativeLayout>(R.id.rootLayout).background =
                ColorDrawable(revealOrigin()?.color ?: Color.TRANSPARENT)
        // The reveal plays only when isFreshState reports a fresh start; a restored screen is set
        // up at once with no animation.
        if (isFreshState(savedInstanceState)) {
            revealIn {
                setupSearch()
                requestHotCities()
            }
        } else {
            setupSearch()
            requestHotCities()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A pending location request, its callback and its timeout end with the views that
        // handleLocation updates.
        cancelLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        searchInputWatcher?.showLoading()
        // quitSafely lets messages already due on the thread's queue run before its looper stops.
        handlerThread.quitSafely()
    }

    private fun bindViewModel() {
        // The view model is scoped to this fragment, so it outlives view recreation within the
        // fragment.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[SearchCitiesViewModel::class.java]
        observe(viewModel.hotCities, this::renderHotCities)
        observe(viewModel.loading, this::renderProgress)
        observe(viewModel.searchResults, this::renderSearchResult)
        observeFailure(viewModel.failure, this::handleFailure)
        // The located city's location.id is added only when the first weather is located, and
        // every woeid follows; two weathers with the first one located add three ids.
        val cityIds = viewModel.savedCityIds
        if (weathers().isNotEmpty() && weathers()[0].isLocated) {
            cityIds.add(weathers()[0].location.id)
        }
        weathers().forEach {
            cityIds.add(it.woeid)
        }
    }

    private fun setupSearch() {
        // view!! holds on both call paths because setupSearch runs from onViewCreated or from the
        // end of the reveal.
        searchInputWatcher = SearchInputWatcher(CitySearcher(handlerThread, viewModel),
                view!!.findViewById(R.id.searchText), viewModel)
        searchInputWatcher?.hideInput()
        // Clearing the text also starts the clear button hidden, matching the zero scale set
        // further down.
        view!!.findViewById<ExtendedEditText>(R.id.searchText).setText(String.emptyString())
        val clearButton = view!!.findViewById<AppCompatImageButton>(R.id.clearButton)
        view!!.findViewById<ExtendedEditText>(R.id.searchText)
                .addTextChangedListener(object : SimpleTextWatcher() {
                    override fun afterTextChanged(s: Editable) {
                        if (s.toString().isNotBlank()) {
                            // Non-blank text grows the clear button to full size with an
                            // overshoot, and blank or whitespace-only text shrinks it back to
                            // zero.
                            clearButton.animate().scaleX(1f).scaleY(1f)
                                    .setInterpolator(OvershootInterpolator())
                        } else {
                            clearButton.animate().scaleX(0f).scaleY(0f)
                                    .setInterpolator(FastOutSlowInInterpolator())
                        }
                    }
                })
        view!!.findViewById<AppCompatImageButton>(R.id.searchButton).setOnClickListener {
            // A tap while the search drawable is animating is ignored, so a search already under
            // way is not started again.
            if (!searchDrawable.isAnimating()) {
                searchInputWatcher?.searchAgain()
            }
        }
        view!!.findViewById<AppCompatImageButton>(R.id.searchButton).setImageDrawable(searchDrawable)
        clearButton.setOnClickListener {
            view!!.findViewById<ExtendedEditText>(R.id.searchText).setText(String.emptyString())
        }
        clearButton.setImageDrawable(clearDrawable)
        clearButton.scaleX = 0f
        clearButton.scaleY = 0f
        // Both lists share one edge effect factory from the root layout, which draws their
        // overscroll and clips it at the title's bottom edge.
        val edgeEffectFactory = view!!.findViewById<SpringRelativeLayout>(R.id.rootLayout).edgeEffectFactory()
        view!!.findViewById<SpringRelativeLayout>(R.id.rootLayout).setCanvasClipTopForOverscroll(view!!.findViewById<AppCompatTextView>(R.id.title).bottom)
        view!!.findViewById<RecyclerView>(R.id.searchResult).layoutManager = LinearLayoutManager(requireContext())
        view!!.findViewById<RecyclerView>(R.id.searchResult).adapter = searchResultAdapter
        view!!.findViewById<RecyclerView>(R.id.searchResult).setEdgeEffectFactory(edgeEffectFactory)
        view!!.findViewById<SpringRelativeLayout>(R.id.rootLayout).setSpringTarget(R.id.searchResult)
        view!!.findViewById<RecyclerView>(R.id.searchResult).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Hiding the keyboard as soon as a drag starts gives the list the full screen
                // while scrolling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    view!!.findViewById<ExtendedEditText>(R.id.searchText).hideKeyboard()
                }
            }
        })
        // Result items slide in from the right, one after another
        view!!.findViewById<RecyclerView>(R.id.searchResult).layoutAnimation = LayoutAnimationController(
                TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f).apply {
                    // Each item starts shifted right by a tenth of its own width and bounces into
                    // place over 400 ms.
                    duration = 400L
                    interpolator = BounceInterpolator()
                }).apply {
            // The delay is a fraction of the item duration, so each item starts 0.1 × 400 = 40 ms
            // after the one before it, in adapter order.
            delay = 0.1f
            order = LayoutAnimationController.ORDER_NORMAL
        }
        // Taps on search results and taps on hot cities both go to showWeather.
        searchResultAdapter.onItemClick = this::showWeather
        // Hot cities are laid out in rows that wrap to a new line when a row is full.
        val layoutManager = FlexboxLayoutManager(requireContext()).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
        }
        view!!.findViewById<RecyclerView>(R.id.hotCities).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.hotCities).adapter = hotCitiesAdapter
        view!!.findViewById<RecyclerView>(R.id.hotCities).setEdgeEffectFactory(edgeEffectFactory)
        view!!.findViewById<SpringRelativeLayout>(R.id.rootLayout).setSpringTarget(R.id.hotCities)
        hotCitiesAdapter.setClickListener(this::showWeather)
    }

    private fun requestHotCities() {
        viewModel.loadHotCities()
    }

    private fun renderHotCities(hotCities: List<CityView>?) {
        showHotCitiesLayout()
        // A null list clears the adapter instead of leaving earlier items on screen.
        hotCitiesAdapter.setCollection(hotCities.orEmpty())
    }

    private fun renderProgress(progress: Boolean?) {
        // A null value is ignored, and a loading start also ends any location request that is
        // under way.
        progress?.let {
            if (it) {
                cancelLocation()
                onBecameVisible()
            } else {
                onBecameHidden()
            }
        }
    }

    private fun renderSearchResult(searchResult: List<CityView>?) {
        // A null result means no active search, so the hot cities return; an empty list shows the
        // empty message, and any other list shows the results.
        if (searchResult != null) {
            updateEmptyState(searchResult.isEmpty())
            searchResultAdapter.collection = searchResult
        } else {
            showHotCitiesLayout()
        }
    }

    /**
     * Every failure ends by hiding progress and showing hot cities, including a null or unmatched
     * failure that shows no toast; handleLocation sends Result.Failure here too.
     */
    private fun handleFailure(failure: Result?) {
        when (failure) {
            is Result.Loading -> showToast(R.string.failure_network_connection)
            is Result.Idle -> showToast(R.string.failure_server_error)
            is Result.Failure -> showToast(R.string.failure_location)
            else -> {}
        }
        onBecameHidden()
        showHotCitiesLayout()
    }

    /**
     * The spinning state set here is what the search button checks before it starts another
     * search.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            searchDrawable.startSpinning()
        } else {
            searchDrawable.stop()
        }
    }

    private fun showWeather(city: CityView, extras: FragmentNavigator.SharedElementExtras) {
        // An unknown city asks for location permission first; once permission is granted with
        // location disabled, only enable is called and no locating starts.
        if (city.isUnknown()) {
            requestPermissions(locationPermissions,
                    getString(R.string.rational_location),
                    object : PermissionCallback {
                        override fun onPermissionsGranted() {
                            if (!location.isEnabled) {
                                Log.i("test","ssssss");
                                LocationProvider.enable(requireContext())
                                Log.i("test","zzzzzz");
                            } else {
                                Log.i("test","jjjj");
                                requestLocation(city)
                            }
                        }

                        override fun onPermissionDenied(permission: String) {
                            showToast(R.string.rational_location)
                        }
                    })

        } else {
            // A known city goes straight to the weather screen along with copies of the current
            // weathers.
            navigator.showWeathersForCity(this, weathers(), city)
        }
    }

    private fun requestLocation(city: CityView) {
        location.startLocating()
        // The adapter's locating flag is the state that cancelLocation and consumesBack check to
        // decide whether a request is pending.
        hotCitiesAdapter.setLocating(true)
        location.setCallback(object : LocationProvider.Callback {
            // onLocated clears the pending timeout so handleLocation runs once for a successful
            // fix.
            override fun onLocated() {
                handleLocation(city)
                locationHandler.removeCallbacksAndMessages(null)
            }
        })
        // Stop waiting for a location callback after 15 seconds
        locationHandler.postDelayed({ handleLocation(city) }, TimeUnit.SECONDS.toMillis(15))
    }

    private fun handleLocation(city: CityView) {
        // This runs from either the location callback or the timeout, and stopLocating below ends
        // locating in both cases.
        hotCitiesAdapter.setLocating(false)
        val pos = location.getPosition()
        Log.d("Sample-Forecast", "handleLocation: $pos")
        // A missing position, including one missing when the timeout fires, is reported as
        // a location failure.
        if (pos == null) {
            handleFailure(Result.Failure)
        } else {
            // The position is set on the city before navigation, so the weather screen gets a
            // located city.
            city.setPosition(pos)
            navigator.showWeathersForCity(this, weathers(), city)
        }
        location.stopLocating()
    }

    private fun cancelLocation() {
        // Nothing happens unless the adapter reports locating, so calls on every loading start or
        // view destruction have no effect when idle.
        if (hotCitiesAdapter.getLocating()) {
            hotCitiesAdapter.setLocating(false)
            location.setCallback(null)
            location.stopLocating()
            locationHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * The visibility checks make repeated calls with the same value do nothing, so the result
     * list's slide-in plays only when the list is first shown, not on every update.
     */
    private fun updateEmptyState(empty: Boolean) {
        if (empty) {
            if (!view!!.findViewById<TextView>(R.id.emptyLayout).isVisible()) {
                view!!.findViewById<TextView>(R.id.emptyLayout).makeVisible()
                view!!.findViewById<AppCompatTextView>(R.id.title).makeInvisible()
                view!!.findViewById<RecyclerView>(R.id.searchResult).makeInvisible()
                view!!.findViewById<RecyclerView>(R.id.hotCities).makeInvisible()
            }
        } else {
            if (!view!!.findViewById<RecyclerView>(R.id.searchResult).isVisible()) {
                view!!.findViewById<AppCompatTextView>(R.id.title).text = getString(R.string.text_search_result)
                view!!.findViewById<AppCompatTextView>(R.id.title).makeVisible()
                view!!.findViewById<RecyclerView>(R.id.searchResult).makeVisible()
                view!!.findViewById<RecyclerView>(R.id.searchResult).scheduleLayoutAnimation()
                view!!.findViewById<TextView>(R.id.emptyLayout).makeInvisible()
                view!!.findViewById<RecyclerView>(R.id.hotCities).makeInvisible()
            }
        }
    }

    private fun showHotCitiesLayout() {
        // Checking hotCities first makes repeated calls do nothing, and otherwise the title text
        // changes and the other two panels are hidden.
        if (!view!!.findViewById<RecyclerView>(R.id.hotCities).isVisible()) {
            view!!.findViewById<AppCompatTextView>(R.id.title).text = getString(R.string.text_hot_cities)
            view!!.findViewById<AppCompatTextView>(R.id.title).makeVisible()
            view!!.findViewById<RecyclerView>(R.id.hotCities).makeVisible()
            view!!.findViewById<TextView>(R.id.emptyLayout).makeInvisible()
            view!!.findViewById<RecyclerView>(R.id.searchResult).makeInvisible()
        }
    }

    private fun revealIn(block: () -> Unit) {
        val revealView = revealOrigin()
        if (revealView != null) {
            // Only the children that were visible are hidden here and shown again at the end, so
            // views hidden by the layout stay hidden.
            val originallyVisible = hideChildren()
            val root = view!!.findViewById<SpringRelativeLayout>(R.id.rootLayout)
            // The circle is centred on the origin offset by the root's padding, so x 100 with
            // paddingLeft 16 gives a centre at 116, and it grows from the origin's radius to the
            // container height.
            val circularRevealAnim = ViewAnimationUtils.createCircularReveal(
                    root,
                    revealView.x + root.paddingLeft,
                    revealView.y + root.paddingTop,
                    revealView.radius,
                    viewContainer.height.toFloat()
            )
            circularRevealAnim.duration = 400L
            circularRevealAnim.interpolator = AccelerateInterpolator()
            circularRevealAnim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Setup runs before the children return, so the search views are already in
                    // place when they fade in.
                    block()
                    showViews(originallyVisible)
                }
            })
            circularRevealAnim.start()
        } else {
            block()
        }
    }

    private fun hideChildren(): List<View> {
        val root = view!!.findViewById<SpringRelativeLayout>(R.id.rootLayout)
        val originallyVisible = (0 until root.childCount)
                .map { root.getChildAt(it) }
                .filter { it.isVisible() }

        originallyVisible.forEach { it.makeInvisible() }
        return originallyVisible
    }

    private fun showViews(views: List<View>) {
        // The delayed transition animates the visibility changes that follow instead of showing
        // them at once.
        TransitionManager.beginDelayedTransition(view!!.findViewById(R.id.rootLayout))
        views.forEach { it.makeVisible() }
    }

    private fun revealOut(block: () -> Unit) {
        val revealView = revealOrigin()
        if (revealView != null) {
            // Every child is hidden here, not only the visible ones, because nothing is shown
            // again after the exit reveal.
            hideAllChildren()
            val root = view!!.findViewById<SpringRelativeLayout>(R.id.rootLayout)
            // The circle shrinks from the container height to zero around the same centre used by
            // revealIn.
            val circularRevealAnim = ViewAnimationUtils.createCircularReveal(
                    root,
                    revealView.x + root.paddingLeft,
                    revealView.y + root.paddingTop,
                    viewContainer.height.toFloat(),
                    0f
            )
            circularRevealAnim.duration = 400L
            circularRevealAnim.interpolator = DecelerateInterpolator()
            circularRevealAnim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The block runs only here, after the shrink ends, and only when an origin
                    // exists.
                    block()
                }
            })
            circularRevealAnim.start()
        }
    }

    private fun hideAllChildren() {
        TransitionManager.beginDelayedTransition(view!!.findViewById(R.id.rootLayout))
        val root = view!!.findViewById<SpringRelativeLayout>(R.id.rootLayout)
        (0 until root.childCount).map {
            root.getChildAt(it)
        }.forEach {
            it.makeInvisible()
        }
    }

    /**
     * Back is always consumed. While locating, the first back only cancels location. A later press
     * plays revealOut and then returns to the main screen; presses while it plays do nothing.
     */
    override fun consumesBack(): Boolean {
        if (hotCitiesAdapter.getLocating()) {
            cancelLocation()
        } else if (!exiting) {
            exiting = true
            // The weather screen receives fresh copies of the weathers from the arguments.
            revealOut { navigator.showWeathers(this, weathers()) }
        }
        return true
    }

    override fun getLayoutId() = R.layout.fragment_search
}
