/*
 * Reports whether the active network is connected; an exception from the lookup, or no active
 * network, counts as not connected.
 */
package app.core.log

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

class NetworkUtil {
    companion object {
        fun isNetworkConnected(context: Context): Boolean {
            val cm =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var ni: NetworkInfo? = null
            try {
                ni = cm.activeNetworkInfo
            } catch (ignored: Exception) {
            }
            return ni != null && ni.isConnected
        }
    }
}
