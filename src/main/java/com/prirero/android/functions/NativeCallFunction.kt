/*
 * Answers named native calls from web content. execute reads the "name" parameter and picks one of
 * a chain of case-insensitive branches. Each branch builds a result such as event, locale,
 * time-zone or device data and hands it to invokeJsCallback, which loads a javascript: URL into
 * the fragment's WebView. Most branches call the function named by the "callback" parameter, but
 * the person and manifest branches call a function named after the request itself. Two names are
 * built at runtime by decode, which relies on the companion's init having set charOffset and locks
 * the shared DecoderState while it runs.
 */
package com.prirero.android.functions

import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.prirero.android.fragments.ScanNavFragment
import com.prirero.android.fragments.WebViewNavFragment
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import o.App
import o.AndroidUDID
import o.AppVisibilityTracker
import shared.DecoderState
import common.DeviceInfo
import o.Injection
import o.Logger
import o.NetworkUtils
import app.MustacheHelper
import org.joda.time.DateTimeZone
import java.util.HashMap
import java.util.Locale
import java.util.LinkedList
import java.util.TimeZone
import kotlin.math.sign

open class NativeCallFunction : PrireRoFunction() {
    override fun execute(mFrg: Fragment) {
        // Null parameters end the call. For fragment types other than the two below, webView is
        // null, so callbacks are only logged and never loaded.
        val params = parameters ?: return
        val webView = when (mFrg) {
            is WebViewNavFragment -> mFrg.webView
            is ScanNavFragment -> mFrg.webView
            else -> null
        }

        val callback = params["callback"] as String?
        if (params.containsKey("name")) {
            val name = params["name"] as String?
            if ("activatedperson".equals(name, ignoreCase = true) || "actpax".equals(name, ignoreCase = true)) {
                try {
                    val activeUser = Injection.repository().activeEvent.user
                    val json = mapper.writeValueAsString(activeUser)
                    invokeJsCallback(webView, name, json, false)
                } catch (e: Exception) {
                    Logger.error(TAG, "Unable to write activated person")
                }
            } else if ("logger".equals(name, ignoreCase = true)) {
                // Logging only; no callback is invoked.
                Logger.info(TAG, "[Native Log] ${params["msg"]}")
            } else if ("eid".equals(name, ignoreCase = true)) {
                // The empty check is repeated inside invokeJsCallback, so this guard only skips
                // the repository lookup.
                if (!TextUtils.isEmpty(callback)) {
                    invokeJsCallback(webView, callback, Injection.repository().activeEvent.eid, true)
                }
            } else if (decode(false, 152 - TextUtils.getCapsMode("", 0, 0), Process.getElapsedCpuTime().sign + 2,
                    charArrayOf('\uffe1', '\uffe8', '\u001e', '\u0019'), (Process.myPid() shr 22) + 4).intern()
                    .equals(name, ignoreCase = true)) {
                val locale = Locale.getDefault()

                val resultMap = HashMap<String, Any?>()
                resultMap.put("current_locale", locale.toString())
                resultMap.put("current_locale_country_code", locale.country)
                resultMap.put("current_locale_language_code", DeviceInfo.getSystemIso639Language())
                resultMap.put("system_language_code", DeviceInfo.getSystemIso639Language())
                // The last entry's key is hidden, and so is the class its value came from: the key
                // stays, with no value.
                resultMap.put(decode(false, TextUtils.getTrimmedLength("") + 152,
                        3 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                        charArrayOf('\uffe1', '\uffe8', '\u001e', '\u0019'),
                        SystemClock.elapsedRealtimeNanos().sign + 3).intern(), null)

                // This local mapper shadows the shared companion mapper for this branch only.
                val mapper = ObjectMapperFactory.create()
                try {
                    // Make JS call
                    invokeJsCallback(webView, callback, mapper.writeValueAsString(resultMap), false)
                } catch (e: Exception) {
                    Logger.exception(TAG, "Unable to execute callback!", e)
                }
            } else if ("manifest".equals(name, ignoreCase = true)) {
                try {
                    val activeEvent = Injection.repository().activeEvent
                    val manifest = activeEvent.manifest
                    val json = mapper.writeValueAsString(manifest)
                    invokeJsCallback(webView, name, json, false)
                } catch (e: Exception) {
                    Logger.error(TAG, "Unable to write the event manifest")
                }
            } else if ("app_manifest".equals(name, ignoreCase = true)) {
                try {
                    invokeJsCallback(webView, name, mapper.writeValueAsString(App.instance.manifestMap()), false)
                } catch (e: Exception) {
                    Logger.error(TAG, "Unable to write the application manifest")
                }
            } else if ("todevicets".equals(name, ignoreCase = true)) {
                val values = RenderValues()
                val clock = params["ts"]
                // Both paths pass the result quoted, because stringBased is true at the call
                // below.
                var value: String
                // A list such as [t1, t2] becomes a JSON array of two rendered strings; any other
                // value, including null, is rendered through its toString().
                if (clock is List<*>) {

                    val result: MutableList<String?> = LinkedList()
                    for (singleTs in clock) {
                        result.add(MustacheHelper.render("{{#todevicets}}" + singleTs + "{{/todevicets}}", values))
                    }
                    value = try {
                        ObjectMapperFactory.create().writeValueAsString(result)
                    } catch (e: Exception) {
                        // If serialization fails, no callback is invoked at all.
                        return
                    }
                } else {
                    value = MustacheHelper.render("{{#todevicets}}" + clock.toString() + "{{/todevicets}}", values)
                }

                invokeJsCallback(webView, callback, value, true)
            } else if ("tzoffsetsecs".equals(name, ignoreCase = true)) {
                // Timezone offset is specified in seconds
                if (params.containsKey("callback")) {
                    // Example: an event offset of 7,200,000 ms gives 7200, a device offset of
                    // 3,600,000 ms gives 3600, and the callback receives 3600.
                    var timeZoneOffsetSec: Long

                    val activeTimeZone = Injection.repository().activeEvent.timeZone

                    // Without an event time zone, both offsets come from the device zone, so the
                    // result is 0.
                    if (activeTimeZone !== null) {
                        timeZoneOffsetSec = (activeTimeZone.getOffset(System.currentTimeMillis()) / 1000).toLong()
                    } else {
                        val offset = DateTimeZone.forID(TimeZone.getDefault().id).getOffset(System.currentTimeMillis())
                        // Assume the current timezone
                        timeZoneOffsetSec = (offset / 1000).toLong()
                    }

                    val offset = DateTimeZone.forID(TimeZone.getDefault().id).getOffset(System.currentTimeMillis())
                    // Relative to the device's own timezone
                    timeZoneOffsetSec -= (offset / 1000).toLong()

                    invokeJsCallback(webView, callback, timeZoneOffsetSec.toString(), true)
                }
            } else if ("udid".equals(name, ignoreCase = true)) {
                invokeJsCallback(webView, callback, AndroidUDID.getUdid(), true)
            } else if ("mac".equals(name, ignoreCase = true)) {
                var value = NetworkUtils.getWifiMacAddress()
                // A null address becomes an empty string, and "aa:bb:cc" becomes "aabbcc".
                value = value?.replace(":", "") ?: ""

                invokeJsCallback(webView, callback, value, true)
            } else if ("appversion".equals(name, ignoreCase = true)) {
                val currentApp = AppVisibilityTracker
                invokeJsCallback(webView, callback, "2.5.1+1", true)
            } else if ("os".equals(name, ignoreCase = true)) {
                invokeJsCallback(webView, callback, "Android", true)
            } else if ("osVersion".equals(name, ignoreCase = true)) {
                invokeJsCallback(webView, callback, Build.VERSION.SDK_INT.toString(), true)
            } else if ("platform".equals(name, ignoreCase = true)) {
                invokeJsCallback(webView, callback, DeviceInfo.getDeviceLongName(), true)
            } else if ("platformCode".equals(name, ignoreCase = true)) {
                invokeJsCallback(webView, callback, Build.DEVICE, true)
            } else if ("nav_id".equals(name, ignoreCase = true)) {
                invokeJsCallback(webView, callback, "", true)
            } else {
                // Unknown names answer "error" only when a callback key was supplied, but they are
                // always logged.
                if (params.containsKey("callback")) {
                    invokeJsCallback(webView, callback, "error", true)
                }
                Logger.warn(TAG, "No support for native call: $name")
            }
        }
    }

    /**
     * Builds "javascript:method(args)", or "javascript:method('args')" when stringBased is true.
     * For example, method "cb" with args "{}" gives javascript:cb({}). An empty or null method
     * does nothing, and a null webView still logs the URL but loads nothing.
     */
    protected fun invokeJsCallback(webView: WebView?, method: String?, args: String?, stringBased: Boolean) {
        if (TextUtils.isEmpty(method)) {
            return
        }
        val builder = StringBuilder()
        builder.append("javascript:")
        builder.append(method)
        if (!stringBased) {
            builder.append('(')
            builder.append(args)
            builder.append(')')
        } else {
            builder.append("('").append(args).append("')")
        }

        val callback = builder.toString()
        Logger.info(TAG, "invoking callback: $callback")
        webView?.loadUrl(callback)
    }

    protected fun setActivatedPerson(user: String?) {
        // No-op
    }

    companion object {
        /**
         * Declared before the init block, so the 0 set here is overwritten with 72 by
         * initCharOffset before decode can run.
         */
        private var charOffset = 0

        init {
            initCharOffset()
        }

        private const val TAG = "NativeCallFunction"
        /**
         * Shared by every instance, and used by the person and manifest branches.
         */
        protected val mapper = ObjectMapperFactory.create()

        // Decodes an obfuscated string literal using the shared cipher state.
        private fun decode(reverse: Boolean, offset: Int, rotation: Int, chars: CharArray, length: Int): String {
            // The loop index and intermediate values live in DecoderState, so the lock keeps
            // concurrent calls from corrupting each other's index.
            synchronized(DecoderState.lock) {
                // chars must hold at least length entries, or indexing fails.
                var result = CharArray(length)
                DecoderState.index = 0
                while (DecoderState.index < length) {
                    DecoderState.current = chars[DecoderState.index]
                    // Each output char is the input char shifted by offset minus charOffset, with
                    // Char arithmetic.
                    result[DecoderState.index] = DecoderState.current + offset
                    result[DecoderState.index] = result[DecoderState.index] - charOffset
                    DecoderState.index++
                }
                // This rotates left by rotation places: with length 4 and rotation 2, [a,b,c,d]
                // becomes [c,d,a,b]. A rotation greater than length makes the copies fail.
                if (rotation > 0) {
                    DecoderState.rotation = rotation
                    val copy = CharArray(length)
                    System.arraycopy(result, 0, copy, 0, length)
                    System.arraycopy(copy, 0, result, length - DecoderState.rotation, DecoderState.rotation)
                    System.arraycopy(copy, DecoderState.rotation, result, 0, length - DecoderState.rotation)
                }
                // Reversal is applied after rotation, so the order of the two steps changes the
                // result.
                if (reverse) {
                    val reversed = CharArray(length)
                    DecoderState.index = 0
                    while (DecoderState.index < length) {
                        reversed[DecoderState.index] = result[length - DecoderState.index - 1]
                        DecoderState.index++
                    }
                    result = reversed
                }
                return String(result)
            }
        }

        internal fun initCharOffset() {
            charOffset = 72
        }
    }
}
