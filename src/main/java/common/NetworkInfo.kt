package common

import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The device's network address: the first IPv4 address of an interface that is up and not the loopback, or
 * an empty string.
 */
object NetworkInfo {
    @JvmStatic
    fun getIpAddress(): String = try {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address }?.hostAddress ?: ""
    } catch (e: Exception) {
        ""
    }
}
