/*
 * Shows a splash ad at launch, then either opens MainActivity or just closes. onCreate reads two
 * boolean extras and starts the fetch. The ad SDK then calls back through the SplashADListener
 * methods. The resumed flag, together with onPause and onResume, makes the exit happen only while
 * the activity is in the foreground. When no ad arrives, the exit is posted on handler, and
 * onDestroy clears that handler.
 */
package com.syvavel.weather.presentation.main

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.syvavel.weather.R
import com.syvavel.weather.util.ExtraConfig
import android.widget.TextView

class SplashActivity : AppCompatActivity(), SplashADListener {
    private var splashAD: SplashAD? = null
    /**
     * True while the activity is in the foreground. onAdFinished also sets it when the ad ended in
     * the background, so that the next onResume completes the exit.
     */
    private var resumed = false
    private var fetchStartTime = 0L
    private val handler: Handler =
        Handler(Looper.getMainLooper())
    private var jumpToMain = true
    private var fromIntent = false
    /**
     * These getters call findViewById on every access instead of caching the view.
     */
    private val container: ViewGroup get() = findViewById(R.id.container)
    private val skip_view: TextView get() = findViewById(R.id.skip_view)
    private val logo: View get() = findViewById(R.id.logo)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        fromIntent = intent.getBooleanExtra(ExtraConfig.extraNeedLogoKey, false)
        // Defaults to true, so without this extra the splash goes on to MainActivity.
        jumpToMain = intent.getBooleanExtra(ExtraConfig.extraNeedLogoValue, true)

        loadSplashAd(this, container, skip_view, getPosId(), this, 0)
    }

    private fun loadSplashAd(
        activity: SplashActivity,
        container: ViewGroup,
        skipContainer: View,
        posId: String?,
        adListener: SplashADListener?,
        fetchDelay: Int
    ) {
        // Recorded so that onNoAD can tell how long the failed fetch took.
        fetchStartTime = System.currentTimeMillis()
        splashAD = SplashAD(activity, container, posId, adListener, fetchDelay)
        splashAD!!.fetchAndShowIn(container)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        loadSplashAd(this, container, skip_view, getPosId(), this, 0)
        // Only request code 1024 with every permission granted loads the ad here. A denial or any
        // other code shows a long toast, opens this app's system details page and closes the
        // splash.
        if (requestCode == 1024 && allGranted(grantResults)) {
            loadSplashAd(this, container, skip_view, getPosId(), this, 0)
        } else {
            Toast.makeText(
                this,
                "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                Toast.LENGTH_LONG
            ).show()
            val intent =
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data =
                Uri.parse("package:" + packageName)
            startActivity(intent)
            finish()
        }
    }

    /**
     * An empty result array counts as all granted.
     */
    private fun allGranted(grantResults: IntArray): Boolean {
        for (result in grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    fun getPosId(): String? {
        return ExtraConfig.splashPosId
    }

    override fun onADExposure() {
        Log.i(TAG, "onADExposure")
    }

    override fun onADDismissed() {
        Log.i(TAG, "onADDismissed")
        this.onAdFinished()
    }

    override fun onADPresent() {
        Log.i(TAG, "onADPresent")
        // Hides the logo by posting to the main looper, so the view change runs on the UI thread.
        handler.post {
            logo.visibility = View.GONE
        }
    }

    override fun onADLoaded(timestamp: Long) {
        Log.i(TAG, "onADLoaded")
    }

    override fun onNoAD(error: AdError) {
        val info = String.format(
            "LoadSplashADFail, eCode=%d, errorMsg=%s",
            error.errorCode, error.errorMsg
        )
        Log.i(TAG, info)
        // Example: a failure after 1200 ms waits the full 3000 ms, while a failure after 3500 ms
        // leaves with no delay.
        val alreadyDelayMills: Long = System.currentTimeMillis() - fetchStartTime
        // Leave at once if the fetch already exceeded the timeout, otherwise wait the full timeout
        val shouldDelayMills: Long =
            if (alreadyDelayMills > timeoutMillis) 0 else timeoutMillis
        handler.postDelayed({
            if (jumpToMain) {
                this.startMainActivity()
            }
            this.finish()
        }, shouldDelayMills)
    }

    override fun onADClicked() {
        Log.i(
            TAG,
            "SplashADClicked clickUrl: "
                    + if (splashAD!!.ext != null) splashAD!!.ext["clickUrl"] else ""
        )
    }

    override fun onADTick(millisUntilFinished: Long) {
        Log.i(TAG, "SplashADTick " + millisUntilFinished + "ms")
        // Rounds to whole seconds, so 2600 ms left shows as 3.
        skip_view.text = String.format(
            resources.getString(R.string.skip_milllis),
            Math.round(millisUntilFinished / 1000f)
        )
    }

    fun startMainActivity() {
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
    }

    /**
     * If the ad ends while the activity is in the foreground, it leaves at once. If the ad ends
     * while the activity is paused, it only marks resumed, so onResume calls this method again and
     * leaves then.
     */
    private fun onAdFinished() {
        if (resumed) {
            if (jumpToMain) {
                startMainActivity()
            }
            finish()
        } else {
            resumed = true
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        if (resumed) {
            onAdFinished()
        }
        resumed = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending exit posted by onNoAD, so it cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        private val TAG: String = SplashActivity::class.java.getSimpleName()
        private val timeoutMillis: Long = 3000
    }
}
