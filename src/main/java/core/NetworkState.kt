package core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import o.App
import java.net.Inet4Address
import java.net.NetworkInterface

/** Whether the device is online, and its address on the local network. */
object NetworkState {

    @JvmStatic
    fun isOnline(): Boolean {
        val manager = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** The first IPv4 address that is not a loopback one, or "" when there is none. */
    @JvmStatic
    fun getIpAddress(): String {
        return try {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
                ?.hostAddress ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
