/*
 * Answers whether the device is online from the app's connectivity service.
 */
package common

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import o.App

object NetworkHelper {
    /** The active network can reach the internet. */
    @JvmStatic
    fun isOnline(): Boolean {
        val manager = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, counts as offline.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
