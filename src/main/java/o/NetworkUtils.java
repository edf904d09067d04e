/*
 * Static network helpers built on the app-wide App.instance context. They check connectivity with
 * an optional cached or forced answer. The local IP lookup tries the Wi-Fi connection info first,
 * then scans the network interfaces for an IPv4 address. getAuthHeaders with a URL returns the
 * event's server headers only when isUnderBaseUrl places the URL under the event's node URL, and
 * an empty unmodifiable map in every other case.
 */
package o;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.prirero.android.domain.data.model.PrireRoEvent;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NetworkUtils {
    /**
     * Each octet must be 250-255, 200-249, or one to three digits up to 199 with leading zeros
     * allowed, and exactly four dot-separated octets are needed; an octet of 256 or any IPv6 text
     * fails.
     */
    private static final Pattern IPV4_PATTERN = Pattern.compile(
            "^(" + "25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d" + ")(\\.(" +
                    "25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d" + ")){3}$"
    );

    /**
     * null means not yet known; isConnectedCached fills it on first use, and setConnectedOverride
     * can set it or clear it.
     */
    private static Boolean connectedCache;

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.instance.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * After the first call the stored answer is returned even if connectivity changes, until
     * setConnectedOverride replaces it; passing null there makes the next call query again.
     */
    public static boolean isConnectedCached() {
        if (connectedCache == null) {
            connectedCache = isConnected();
        }
        return connectedCache;
    }

    public static void setConnectedOverride(Boolean connectedOverride) {
        connectedCache = connectedOverride;
    }

    private static String getWifiIpAddress() {
        String ip = null;
        WifiManager wifiManager = (WifiManager) App.instance
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo() != null
                && wifiManager.getConnectionInfo().getIpAddress() != 0) {
            try {
                // Returns null if wifi is off, there is no connection info or address, or conversion fails.
                ip = intToInetAddress(wifiManager.getConnectionInfo().getIpAddress()).getHostAddress();
            } catch (Exception ex) {
                AppLogger.logWarning(ex, "Unable to fetch IP address from WifiManager!");
            }
        }

        return ip;
    }

    public static String getLocalIpAddress() {

        // Try to return values from WifiManager
        String ip = getWifiIpAddress();
        if(ip != null)
            return ip;

        // Otherwise fall back to the network interfaces
        return getLocalIpAddressFromInterfaces();
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, so IPv6
     * addresses are skipped; an empty string, not null, means none was found or the lookup failed.
     */
    private static String getLocalIpAddressFromInterfaces() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipAddress = inetAddress.getHostAddress();
                        Matcher matcher = IPV4_PATTERN.matcher(ipAddress);
                        if (matcher.matches()) {
                            AppLogger.logDebug("Local IP Address: " + inetAddress.getHostAddress());
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            AppLogger.logError("Failed getting local ip address: " + ex);
            return "";
        }

        return "";
    }

    public static Map<String, String> getAuthHeaders(PrireRoEvent event) {
        if (event != null) {
            return event.getServerAuthHeaders();
        } else {
            return Collections.unmodifiableMap(Collections.<String, String>emptyMap());
        }
    }

    public static Map<String, String> getAuthHeaders(String url, PrireRoEvent event) {

        boolean isCorrectAddress = false;
        if (url != null && event != null) {
            String nodeUrl = event.getNodeUrl();
            // Also checking the node URL with https replaced by http lets plain-http requests
            // under the same node receive the headers.
            isCorrectAddress = isUnderBaseUrl(url, nodeUrl) ||
                    isUnderBaseUrl(url, nodeUrl.replace("https", "http"));
        }

        if (isCorrectAddress) {
            if (event != null) {
                return event.getServerAuthHeaders();
            } else {
                return Collections.unmodifiableMap(Collections.<String, String>emptyMap());
            }
        } else {
            return Collections.unmodifiableMap(Collections.<String, String>emptyMap());
        }
    }

    /**
     * Get the mac address of the wifi connection in the current device. Returns null if wifi is disabled.
     * @noinspection ConstantConditions
     */
    public static String getWifiMacAddress() {
        WifiManager manager = (WifiManager) App.instance
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager.isWifiEnabled()) {
            WifiInfo wifiInfo = manager.getConnectionInfo();
            return wifiInfo.getMacAddress();
        } else {
            return null;
        }
    }

    // The url must continue the base url at a path, query or fragment boundary
    private static boolean isUnderBaseUrl(String url, String baseUrl) {
        // Example with a base ending in /api: URLs ending /api, /api/x, /api?q=1 or /api#top pass,
        // while /apix fails because the base is only a prefix of a longer segment.
        if (!url.startsWith(baseUrl)) {
            return false;
        }
        // A base ending in / already ends at a boundary, and an exact match has no next character
        // to check.
        if (url.length() == baseUrl.length() || baseUrl.endsWith("/")) {
            return true;
        }
        char next = url.charAt(baseUrl.length());
        return next == '/' || next == '?' || next == '#';
    }

    // WifiInfo reports the address as a little-endian int
    private static InetAddress intToInetAddress(int hostAddress) {
        // Example: 0x04030201 gives bytes 1, 2, 3, 4, so the lowest byte becomes the first octet.
        byte[] addressBytes = { (byte)(0xff & hostAddress),
                (byte)(0xff & (hostAddress >> 8)),
                (byte)(0xff & (hostAddress >> 16)),
                (byte)(0xff & (hostAddress >> 24)) };

        try {
            return InetAddress.getByAddress(addressBytes);
        } catch (UnknownHostException e) {
            // getByAddress throws only for an array whose length is neither 4 nor 16, and this
            // array always has four bytes.
            throw new AssertionError();
        }
    }

}
