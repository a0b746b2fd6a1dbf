/*
 * Shows a list of weather pages in a horizontal pager, placed inside a layer that folds, with a
 * pull-to-refresh header, top buttons for search, settings, share and temperature unit, and a
 * floating edit button. onCreate injects dependencies. onViewCreated then restores the page and
 * fold state, subscribes to the view model and app events, builds the views, and loads the list
 * from the arguments or from the view model. renderWeathers fills the adapter and picks the page
 * from the region or current arguments. Each of those arguments is removed after its first use.
 * currentIndex is shared by the pager callbacks, save/restore, onPause and rendering. The fold
 * fraction from SwitchLayer drives fades of the top controls and scrubs the edit button's slide
 * animation.
 */
package com.syvavel.weather.presentation.weathers

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ShareCompat
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.syvavel.weather.R
import com.syvavel.weather.R.id.addCity
import com.syvavel.weather.R.id.description
import com.syvavel.weather.R.id.editButton
import com.syvavel.weather.R.id.mainCity
import com.syvavel.weather.R.id.refreshLayout
import com.syvavel.weather.R.id.rootLayout
import com.syvavel.weather.R.id.settings
import com.syvavel.weather.R.id.share
import com.syvavel.weather.R.id.switchLayer
import com.syvavel.weather.R.id.topPageIndicator
import com.syvavel.weather.R.id.unitSwitch
import com.syvavel.weather.core.base.BaseFragment
import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.extension.fade
import com.syvavel.weather.core.extension.observe
import com.syvavel.weather.core.extension.observeEvent
import com.syvavel.weather.core.extension.observeFailure
import com.syvavel.weather.core.extension.requestPermissions
import com.syvavel.weather.core.factory.FragmentNavigator
import com.syvavel.weather.core.support.PermissionCallback
import com.syvavel.weather.core.ui.spinner.DotsDrawable as PageIndicatorDrawable
import com.syvavel.weather.core.ui.widget.RefreshHeaderView
import com.syvavel.weather.core.ui.widget.FoldState
import com.syvavel.weather.core.ui.widget.KRefreshLayout
import com.syvavel.weather.core.ui.widget.OverscrollViewPager
import com.syvavel.weather.core.ui.widget.Switch
import com.syvavel.weather.core.ui.widget.SwitchLayer
import com.syvavel.weather.library.app.AppConstants
import com.syvavel.weather.library.math.clampFloat
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.presentation.hotcities.CityView
import com.syvavel.weather.util.storagePermissions
import com.syvavel.weather.util.WeatherAction
import com.syvavel.weather.util.WeatherFormatter
import com.syvavel.weather.util.createSlideTransition
import com.syvavel.weather.util.getBounds
import com.syvavel.weather.util.getCurrentPageView
import com.syvavel.weather.util.matchParent
import com.syvavel.weather.util.notifyUriChanged
import com.syvavel.weather.util.saveToImage
import com.syvavel.weather.util.setThrottledClickListener
import com.syvavel.weather.util.slideIn
import com.syvavel.weather.util.slideOut

import java.io.File
import java.util.TimeZone

import javax.inject.Inject

class WeathersFragment : BaseFragment() {
    /**
     * Keys for the arguments bundle (PARAM_*) and for the saved instance state (KEY_STATE,
     * EXTRA_POSITION).
     */
    companion object {
        private const val PARAM_REGION = "param_region"
        private const val PARAM_WEATHERS = "param_weathers"
        private const val PARAM_CURRENT = "param_current"
        private const val KEY_STATE = "state"
        private const val EXTRA_POSITION = "current_item"
    }

    private lateinit var viewModel: WeathersViewModel
    /**
     * Page to show, starting at 0; it changes on page select, onPause, restore and argument
     * handling, and setCurrentPage applies it.
     */
    private var currentIndex = 0
    /**
     * Created in setupButtons and only scrubbed by setCurrentFraction, never started, so
     * setupButtons must run before any SwitchLayer scroll callback.
     */
    private lateinit var editButtonTransition: ValueAnimator
    /**
     * Built in code by setupPager, not taken from the layout; onSaveInstanceState, onResume and
     * onPause all read it, so they rely on onViewCreated having run.
     */
    private lateinit var weathers: OverscrollViewPager
    @Inject lateinit var navigator: FragmentNavigator
    @Inject lateinit var adapter: WeathersAdapter
    @Inject lateinit var formatter: WeatherFormatter
    @Inject lateinit var binder: WeatherItemBinder
    private val pageIndicatorDrawable by lazy { PageIndicatorDrawable() }
    /**
     * Inflated off-screen with rootLayout only as the layout-params parent (not attached) and used
     * only to draw the share image; the lazy body reads view, so first access must happen while
     * the view exists.
     */
    private val sharedLayout: ViewGroup by lazy {
        LayoutInflater.from(context).inflate(R.layout.shared_layout,
                view?.findViewById<RelativeLayout>(rootLayout), false) as ViewGroup
    }
    /**
     * Its alpha also decides, in setupSwitchLayer, whether the layer may fold.
     */
    private val header by lazy { RefreshHeaderView(requireContext()) }
    override fun getLayoutId() = R.layout.fragment_weathers
    /**
     * Read fresh from arguments on each access, so after renderWeathers removes the key it returns
     * null.
     */
    private val regionArg: CityView? get() {
        return arguments?.getParcelable<CityView>(PARAM_REGION)
    }
    private val weathersArg: List<WeatherView>? get() {
        return arguments?.getParcelableArrayList<WeatherView>(PARAM_WEATHERS)
    }
    private val currentArg: WeatherView? get() {
        return arguments?.getParcelable<WeatherView>(PARAM_CURRENT)
    }

    /**
     * True only when the SwitchLayer fraction is exactly 0f; it needs the view, so it can only be
     * read while the view exists.
     */
    private val isFolded: Boolean get() {
        return requireView().findViewById<SwitchLayer>(switchLayer).fraction == 0f
    }

    /**
     * Each of the three with* builders replaces the whole arguments bundle, so only the last
     * call's keys remain; they return this for chaining.
     */
    fun withWeathers(weathers: ArrayList<WeatherView>): WeathersFragment {
        arguments = Bundle().apply {
            putParcelableArrayList(PARAM_WEATHERS, weathers)
        }
        return this
    }

    fun withWeathersAndRegion(weathers: ArrayList<WeatherView>, city: CityView): WeathersFragment {
        arguments = Bundle().apply {
            putParcelableArrayList(PARAM_WEATHERS, weathers)
            putParcelable(PARAM_REGION, city)
        }
        return this
    }

    fun withWeathersAndCurrent(weathers: ArrayList<WeatherView>, current: WeatherView): WeathersFragment {
        arguments = Bundle().apply {
            putParcelableArrayList(PARAM_WEATHERS, weathers)
            putParcelable(PARAM_CURRENT, current)
        }
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens before the next line because binder is an injected field.
        appComponent.injectWeathersFragment(this)
        binder.displayState = FoldState.Normal
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the page and fold state; the default name comes from binder.displayState, which
        // onCreate sets to Normal, so valueOf only sees names written by onSaveInstanceState.
        savedInstanceState?.let {
            currentIndex = it.getInt(EXTRA_POSITION, currentIndex)
            val state = it.getString(KEY_STATE, binder.displayState.name)
            adapter.state = FoldState.valueOf(state)
        }
        // viewModel is assigned inside observeViewModel, and loadInitialWeathers and the refresh
        // listener both use it; setupViews must create the pager before the page is set.
        observeViewModel()
        setupViews()
        loadInitialWeathers()
    }

    private fun observeViewModel() {
        observeEvent(WeatherAction.UPDATE_WEATHERS, ::renderWeathers)
        observeEvent(WeatherAction.TIMEZONE_CHANGED, ::renderTimezoneChanged)

        // The provider is scoped to this fragment, so the same view model is returned again when
        // the view is rebuilt.
        with(ViewModelProviders.of(this, viewModelFactory)[WeathersViewModel::class.java]) {
            observe(state, ::renderRefresh)
            observe(weathers, ::renderWeathers)
            observeFailure(failure, ::handleFailure)
            viewModel = this
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the pager's real item rather than currentIndex; the state name is read back with
        // FoldState.valueOf on restore.
        outState.putInt(EXTRA_POSITION, weathers.currentItem)
        outState.putString(KEY_STATE, adapter.state.name)
    }

    override fun onResume() {
        super.onResume()
        binder.resumeAnimations(weathers.getCurrentPageView())
    }

    override fun onPause() {
        super.onPause()
        binder.stopAnimations(weathers.getCurrentPageView())
        // Drops the last load state so it is not rendered again later; renderRefresh skips null.
        viewModel.state.value = null
        currentIndex = weathers.currentItem
    }

    /**
     * Order matters: setupButtons creates editButtonTransition, and setupPager creates weathers,
     * which setupSwitchLayer then sets as the layer's content.
     */
    private fun setupViews() {
        setupButtons()
        setupPager()
        setupSwitchLayer()
        setupRefreshLayout()
    }

    private fun setupButtons() {
        requireView().findViewById<ImageButton>(addCity).setThrottledClickListener {
            // The reveal circle is centred on the bounds from getBounds(), with a radius of half
            // their height (100 px high gives 50 px).
            navigator.showSearchWithReveal(this@WeathersFragment, adapter.collection, getBounds().run {
                RevealView(centerX(), centerY(), height() / 2f,
                        requireContext().getColor(R.color.colorMask))
            })
        }

        requireView().findViewById<ImageButton>(settings).setThrottledClickListener {
            navigator.showSettings(this@WeathersFragment)
        }

        requireView().findViewById<ImageButton>(share).setThrottledClickListener {
            val weather = adapter.collection[weathers.currentItem]
            // Pages without data are not shared, and no permission is asked for them.
            if (weather.hasData) {
                requestPermissions(storagePermissions,
                        getString(R.string.rational_shard_permissions), object : PermissionCallback {
                    override fun onPermissionsGranted() {
                        // The current weather is drawn into the off-screen layout and saved as
                        // .weathers/shared.png in external storage; each share overwrites that
                        // file, and the image is the root layout's width by 250 dp.
                        binder.bindWeatherDetails(sharedLayout, weather, false)
                        val weatherDirectory = File(Environment.getExternalStorageDirectory(), ".weathers")
                        if (!weatherDirectory.exists()) {
                            weatherDirectory.mkdirs()
                        }
                        sharedLayout.saveToImage(File(weatherDirectory, "shared.png"),
                                requireView().findViewById<RelativeLayout>(rootLayout).width, 250.dpToPx) { uri ->
                            if (isVisible) {
                                ShareCompat.IntentBuilder.from(requireActivity()).setType("image/*").setStream(uri)
                                        .setChooserTitle(getString(R.string.title_share_weather))
                                        .startChooser()
                            }
                        }
                    }

                    override fun onPermissionDenied(permission: String) {
                        showToast(R.string.rational_shard_permissions)
                    }
                })
            }
        }

        requireView().findViewById<Switch>(unitSwitch).apply {
            // The switch starts from the stored unit. A change writes it back to the formatter,
            // updates the adapter and notifies observers of the content URI.
            setValue(formatter.getTemperatureUnit())
            onChangeListener {
                formatter.setTemperatureUnit(it.getValue())
                adapter.temperatureUnit = it.getValue()
                this@WeathersFragment.context?.notifyUriChanged(AppConstants.CONTENT_URI)
            }
        }

        requireView().findViewById<FloatingActionButton>(editButton).setThrottledClickListener {
            val button = requireView().findViewById<FloatingActionButton>(editButton)
            // The reveal starts from the button's own bounds, and expandVisibleItems is passed to
            // the navigator as a callback.
            navigator.showCitiesManageWithReveal(this@WeathersFragment, adapter.collection, button.getBounds().run {
                RevealView(centerX(), centerY(), height() / 2f,
                        requireContext().getColor(R.color.colorMask))
            }, {
                expandVisibleItems()
            })
        }
        editButtonTransition = createSlideTransition(requireView().findViewById<FloatingActionButton>(editButton))
        requireView().findViewById<ImageView>(topPageIndicator).setImageDrawable(pageIndicatorDrawable)
    }

    private fun setupPager() {
        weathers = OverscrollViewPager(requireContext()).matchParent()
        weathers.adapter = adapter
        // Applied before the listener is added, so a restored page does not trigger
        // onPageSelected.
        setCurrentPage(currentIndex)
        weathers.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentIndex = position
                updateTitles(position)
                adapter.setSelectedPosition(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // When dragging back, position is the page on the left while currentItem is still
                // the right one, so the offset is shifted by -1. For example, currentItem 2,
                // position 1 and offset 0.7 give setProgress(2, -0.3).
                if (weathers.currentItem > position) {
                    pageIndicatorDrawable.setProgress(weathers.currentItem, positionOffset - 1)
                } else {
                    pageIndicatorDrawable.setProgress(position, positionOffset)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // The edit button slides out while dragging and back in when idle, but only when
                // folded; otherwise applySlideFraction controls it.
                if (isFolded) {
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        slideOut(requireView().findViewById<FloatingActionButton>(editButton))
                    } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                        slideIn(requireView().findViewById<FloatingActionButton>(editButton))
                    }
                }
            }
        })
    }

    private fun setupSwitchLayer() {
        requireView().findViewById<SwitchLayer>(switchLayer).apply {
            setContentView(weathers)
            // Folding is allowed only while the refresh header is not fully opaque.
            canScrollToFold = { header.alpha != 1f }
            scrollListener = object : SwitchLayer.ScrollListener {
                override fun onScroll(fraction: Float) {
                    applySlideFraction(fraction)
                    binder.setExpandFraction(weathers.getCurrentPageView(), fraction)
                }

                override fun onStateChanged(state: FoldState) {
                    // Stored on the adapter, which is what onSaveInstanceState saves.
                    this@WeathersFragment.adapter.state = state
                    binder.applyDisplayState(weathers.getCurrentPageView(), state)
                }
            }
            // Toggles between the two states: at exactly the Normal fraction it scrolls to 1, at
            // exactly the Folded fraction to 0, and at any fraction in between nothing happens.
            binder.onMoreClick = {
                when (fraction) {
                    FoldState.Normal.fraction -> {
                        smoothScrollToPosition(1)
                    }
                    FoldState.Folded.fraction -> {
                        smoothScrollToPosition(0)
                    }
                }
            }
        }
    }

    private fun setupRefreshLayout() {
        requireView().findViewById<KRefreshLayout>(refreshLayout).run {
            // Posted so the description has been laid out and its bottom is known.
            post {
                // The header sits right below the description text
                setHeader(header) {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = 24.dpToPx
                    topMargin = requireView().findViewById<TextView>(description).bottom
                }
            }
            setKRefreshListener {
                // Results come back through the state observer into renderRefresh.
                viewModel.refreshWeathers()
            }
            setKScrollListener { _, _, fraction, refreshing ->
                if (isFolded) {
                    if (refreshing) {
                        requireView().findViewById<ImageView>(topPageIndicator).fade(0f)
                    } else {
                        requireView().findViewById<ImageView>(topPageIndicator).fade(clampFloat(1 - fraction, 0f, 1f))
                    }
                }
            }
        }
    }

    private fun loadInitialWeathers() {
        // With no list in the arguments the view model loads one. Otherwise the given list is used
        // once and then removed, so a rebuilt view loads from the view model.
        if (weathersArg == null) {
            viewModel.loadWeathers()
        } else {
            // Clears the list held from before, so it is not replayed ahead of this one and does
            // not use up the region or current page of the arguments; renderWeathers ignores null.
            viewModel.weathers.value = null
            viewModel.setWeathers(weathersArg ?: emptyList())
            arguments?.remove(PARAM_WEATHERS)
        }
    }

    private fun renderRefresh(state: LoadState?) {
        state?.let {
            val layout = requireView().findViewById<KRefreshLayout>(refreshLayout)
            // Posted on the same view as setHeader in setupRefreshLayout, so it runs after the
            // header has been attached.
            layout.post {
                when (it) {
                    LoadState.Refreshing -> {
                        layout.startRefresh()
                    }
                    LoadState.Success -> {
                        layout.refreshComplete(true)
                    }
                    LoadState.Failure -> {
                        layout.refreshComplete(false)
                    }
                }
            }
        }
    }

    private fun renderWeathers(list: List<WeatherView>?) {
        list?.let {
            // An empty adapter means this is the first list, so a refresh is requested before the
            // adapter is replaced.
            if (adapter.collection.isEmpty()) {
                viewModel.refreshWeathers(true)
            }
            adapter.collection = it
            // A known region already in the list selects its page. An unknown or missing one is
            // added through the view model, then selected once added if the fragment is still
            // shown. Either way it is handled once.
            regionArg?.let { region ->
                val position = adapter.findPosition(region.getWoeid())
                if (!region.isUnknown() && position >= 0) {
                    currentIndex = position
                } else {
                    viewModel.addCity(region) {
                        if (isVisible) {
                            // findPosition can be negative here; setCurrentPage ignores negative
                            // positions.
                            setCurrentPage(adapter.findPosition(region.getWoeid()))
                        }
                    }
                }
                arguments?.remove(PARAM_REGION)
            }

            // The current argument selects its page if found, and is removed after one use whether
            // found or not.
            currentArg?.let { current ->
                val position = adapter.findPosition(current.woeid)
                if (position >= 0) {
                    currentIndex = position
                }
                arguments?.remove(PARAM_CURRENT)
            }
            setCurrentPage(currentIndex)
            // Titles and dots use the pager's real item, which stays unchanged when setCurrentPage
            // ignored the index.
            updateTitles(weathers.currentItem)
            pageIndicatorDrawable.run {
                // The dot count follows the page count, and progress resets to the current page
                // with no offset.
                setDotCount(adapter.count)
                setProgress(weathers.currentItem, 0f)
            }
        }
    }

    private fun renderTimezoneChanged(timeZone: TimeZone) {
        adapter.timeZone = timeZone
    }

    private fun handleFailure(failure: Result?) {
        // Result.Loading shows the network toast and Result.Idle the server toast; null and any
        // other result do nothing.
        when (failure) {
            is Result.Loading -> {
                showToast(R.string.failure_network_connection)
            }
            is Result.Idle -> {
                showToast(R.string.failure_server_error)
            }
            else -> {}
        }
    }

    private fun applySlideFraction(fraction: Float) {
        // Top controls fade by 1 - fraction, so fraction 0.25 gives 0.75.
        requireView().findViewById<ImageButton>(addCity).fade(1 - fraction)
        requireView().findViewById<ImageButton>(share).fade(1 - fraction)
        requireView().findViewById<ImageButton>(settings).fade(1 - fraction)
        requireView().findViewById<Switch>(unitSwitch).fade(1 - fraction)
        requireView().findViewById<ImageView>(topPageIndicator).alpha = 1 - fraction
        with(requireView().findViewById<TextView>(mainCity)) {
            val descriptionView = requireView().findViewById<TextView>(description)
            // The city and description do not fade: they are fully shown only at exactly 0 and
            // hidden at any other fraction.
            if (fraction == 0f) {
                alpha = 1f
                descriptionView.alpha = 1f
            } else {
                alpha = 0f
                descriptionView.alpha = 0f
            }
        }
        editButtonTransition.setCurrentFraction(fraction)
    }

    private fun expandVisibleItems() {
        // Expands the view of every active holder, only while the fragment is shown.
        if (isVisible) {
            with(adapter) {
                getActiveHolders().forEach { holder ->
                    binder.expandSafely(holder.itemView)
                }
            }
        }
    }

    private fun setCurrentPage(position: Int) {
        // Negative positions and the page already shown are ignored; otherwise it records
        // currentIndex and jumps there without animation.
        if (position >= 0 && weathers.currentItem != position) {
            currentIndex = position
            weathers.setCurrentItem(position, false)
        }
    }

    private fun updateTitles(position: Int) {
        // An out-of-range position updates nothing because of getOrNull.
        adapter.collection.getOrNull(position)?.let {
            requireView().findViewById<TextView>(mainCity).run {
                text = formatter.getLocationLabel(it)
                if (it.isLocated) {
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location, 0, 0, 0)
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
                requireView().findViewById<TextView>(description).text = formatter.getRegionLabel(it)
                // Transition names come from the woeid, so woeid 123 gives "123_city" and
                // "123_region".
                transitionName = "${it.woeid}_city"
                requireView().findViewById<TextView>(description).transitionName = "${it.woeid}_region"
            }
        }
    }
}
