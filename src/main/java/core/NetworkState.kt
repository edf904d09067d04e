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

    /** The connection state last recorded on a connectivity change; seeded from [isOnline]. */
    @JvmStatic
    var isConnected: Boolean = isOnline()

    /** The kind of network the device is on: "wifi", "cellular", "ethernet", or "" when offline. */
    @JvmStatic
    fun getNetworkName(): String {
        val manager = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return ""
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return ""
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> ""
        }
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
