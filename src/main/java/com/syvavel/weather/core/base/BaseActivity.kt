/*
 * Base screen that sets up an edge-to-edge window, inflates a shared layout and acts as a
 * main-thread coroutine scope whose coroutines are cancelled when the activity is destroyed.
 * Permission results for request code 1000 go to the one registered PermissionCallback. The back
 * key is first offered to the topmost visible BaseFragment.
 */
package com.syvavel.weather.core.base

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.syvavel.weather.R
import com.syvavel.weather.core.support.PermissionCallback
import com.syvavel.weather.core.support.indexOfFirstDenied
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

abstract class BaseActivity : AppCompatActivity(), CoroutineScope {

    /**
     * Supervisor job, so one failing child coroutine does not cancel its siblings; onDestroy
     * cancels it together with every coroutine still running.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Only one callback is held: setting a new one replaces the old, and null stops delivery.
     */
    private var listener: PermissionCallback? = null

    fun setListener(listener: PermissionCallback?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreen()
        setContentView(R.layout.activity_layout)
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineContext.cancel()
    }

    // Lays the content out behind the status and navigation bars
    private fun setFullscreen() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1000 -> {
                // A negative index is taken to mean every permission was granted; otherwise only
                // the permission at that index is reported, even if several were denied.
                val index = indexOfFirstDenied(grantResults)
                if (index < 0) {
                    listener?.onPermissionsGranted()
                } else {
                    listener?.onPermissionDenied(permissions[index])
                }
            }
        }
    }

    override fun onBackPressed() {
        // findLast picks the last visible fragment in the manager's list; if it is a BaseFragment
        // whose consumesBack returns true, the press is swallowed and the activity stays.
        val visible = supportFragmentManager.fragments.findLast { it.isVisible }
        if (visible is BaseFragment && visible.consumesBack()) return
        super.onBackPressed()
    }

    companion object
}
