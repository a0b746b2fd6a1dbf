/*
 * Base fragment that inflates the layout its subclass names, exposes the app-wide dependency
 * component and a view-model factory, and stores simple values in a preferences file of its own.
 * Visibility changes reported through onBecameVisible and onBecameHidden are funnelled into one
 * overridable hook. Every lifecycle callback passes through an empty trace hook.
 */
package com.syvavel.weather.core.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.syvavel.weather.AndroidApplication
import com.syvavel.weather.core.di.AppComponent

abstract class BaseFragment : Fragment(), PreferenceStore {

    /**
     * Must be assigned before it is read, otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    var transaction: FragmentTransaction? = null

    /**
     * 该Fragment是否需要拦截返回键事件，需要手动设置
     * @return true：拦截
     */
    open fun consumesBack(): Boolean = false

    abstract fun getLayoutId(): Int

    /**
     * The file name is built from the runtime class name, so each subclass gets its own file and
     * all instances of one subclass share it. First use needs an attached context, because
     * requireContext throws otherwise.
     */
    private val sp: PrefsStore by lazy {
        requireContext().getSharedPreferences("fragment_${javaClass.simpleName}", Context.MODE_PRIVATE)
                .wrap()
    }
    /**
     * Unsynchronized lazy, so it assumes single-thread access. A detached fragment has no
     * activity, and the cast of the null application then throws.
     */
    val appComponent: AppComponent by lazy(LazyThreadSafetyMode.NONE) {
        (activity?.application as AndroidApplication).getAppComponent()
    }

    /**
     * @return true: no saved state, i.e. first creation
     */
    fun isFreshState(savedState: Bundle?) = savedState == null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        logLifecycle("onCreateView")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    fun onBecameVisible() {
        onVisibilityChanged(true)
    }

    fun onBecameHidden() {
        onVisibilityChanged(false)
    }

    protected open fun onVisibilityChanged(visible: Boolean) {
    }

    fun showToast(@StringRes messageId: Int) {
        // A detached fragment has no context, so the toast is silently skipped.
        context?.let {
            Toast.makeText(it, messageId, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Goes through the lazy sp, so the first put or get opens the preferences file.
     */
    override fun put(key: String, value: Any) {
        sp.put(key, value)
    }

    override fun <T : Any> get(key: String, default: T): T {
        return sp.get(key, default)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        logLifecycle("onCreate")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logLifecycle("onViewCreated")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        logLifecycle("onAttach")
    }

    override fun onDetach() {
        super.onDetach()
        logLifecycle("onDetach")
    }

    override fun onStart() {
        super.onStart()
        logLifecycle("onStart")
    }

    override fun onResume() {
        super.onResume()
        logLifecycle("onResume")
    }

    override fun onPause() {
        super.onPause()
        logLifecycle("onPause")
    }

    override fun onStop() {
        super.onStop()
        logLifecycle("onStop")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logLifecycle("onDestroyView")
    }

    override fun onDestroy() {
        super.onDestroy()
        logLifecycle("onDestroy")
    }

    // Lifecycle trace hook, intentionally empty
    private fun logLifecycle(event: String) {
    }

    companion object
}
