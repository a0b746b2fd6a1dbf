// Stand-in for the location SDK (one provider under five names): hands on to Android's LocationManager.
package c.a.a.a

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.Settings
import kotlinx.android.parcel.Parcelize

class a_2(context: Context) {

    interface Callback {
        fun onLocated()
    }

    /** A position: latitude and longitude in degrees. */
    @Parcelize
    data class b_2(val latitude: Double, val longitude: Double) : Parcelable

    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val handler = Handler(Looper.getMainLooper())
    private var callback: Callback? = null

    val isEnabled: Boolean
        get() = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

    /** The last known position is the fix: the callback hears of it once the caller's turn is over. */
    fun startLocating() {
        handler.post { if (getPosition() != null) callback?.onLocated() }
    }

    fun stopLocating() = handler.removeCallbacksAndMessages(null)

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /** The newest last known location of the enabled providers. */
    fun getPosition(): b_2? = manager.getProviders(true)
        .mapNotNull { manager.getLastKnownLocation(it) }
        .maxByOrNull { it.time }
        ?.let { b_2(it.latitude, it.longitude) }

    companion object {
        /** Opens the system's location settings. */
        @JvmStatic
        fun enable(context: Context) = context.startActivity(
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
