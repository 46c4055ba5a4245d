/*
 * Maps ConnectivityManager callbacks to a single flag: onAvailable reports true, while onLost and
 * onUnavailable both report false, each through MyApp.updateNetworkState with the app given at
 * construction.
 */
package callback

import android.net.ConnectivityManager
import android.net.Network
import com.drataza.pad.MyApp

/**
 * Passes network availability changes to [MyApp.updateNetworkState].
 */
class NetworkStateCallback(val type: Int, private val app: MyApp) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        MyApp.updateNetworkState(app, true)
    }

    override fun onLost(network: Network) {
        MyApp.updateNetworkState(app, false)
    }

    override fun onUnavailable() {
        MyApp.updateNetworkState(app, false)
    }
}
