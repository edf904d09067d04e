/*
 * Shows a navigation screen built from an EnumNavDoc. onCreateView wraps the inflated layout in an
 * EnumNavSegment and refreshes it. Reload triggers are gathered from the base class and from each
 * header's and element's data source. The receiver from getAppReloadReceiver sends notifications
 * and document changes back to this fragment, which either refreshes the segment or, for the home
 * screen, runs IdCheckTask. The companion's unscramble builds strings under DecoderState.lock,
 * using key fields set once when the companion initialises.
 */
package com.prirero.android.fragments

import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.models.navdoc.EnumNavDoc
import com.prirero.android.utils.ReloadTriggers
import com.prirero.copaa17.R
import o.BackgroundTask
import common.DecoderState
import app.DocumentReloadHandler
import app.EnumNavSegment
import kotlin.math.sign

class EnumNavFragment : NavFragment<EnumNavDoc, EnumNavSegment>() {

    companion object {
        private val TAG = "EnumNavFragment"
        private var keyLong = 0L
        private var keyChar = 0.toChar()
        private var keyInt = 0

        init {
            // Sets the key fields before any call to unscramble can read them.
            initKeys()
        }

        // Decodes an encoded string constant.
        private fun unscramble(seed: Char, data: CharArray, addKey: CharArray, xorKey: CharArray, offset: Int): String {
            // DecoderState.index and current are shared fields, so concurrent decodes must not
            // interleave them.
            synchronized(DecoderState.lock) {
                // Cloned so the caller's key arrays are not changed. Each array needs at least
                // four chars, or indexing throws IndexOutOfBoundsException.
                val okey1 = xorKey.clone()
                val okey2 = addKey.clone()
                okey1[0] = (seed.code xor okey1[0].code).toChar()
                okey2[2] += offset
                val result = CharArray(data.size)
                DecoderState.index = 0
                while (DecoderState.index < result.size) {
                    // For index 0, tmp1 is 2 and tmp2 is 3. okey1[0] and okey2[2] give the new
                    // char, which is stored in okey1[3] and XORed into data[0]. For index 1, tmp1
                    // is 3 and tmp2 is 0.
                    val tmp1 = (DecoderState.index + 2) % 4
                    val tmp2 = (DecoderState.index + 3) % 4
                    DecoderState.current = (((okey1[DecoderState.index % 4].code * 32718) + okey2[tmp1].code) % 65535).toChar()
                    okey2[tmp2] = ((okey1[tmp2].code * 32718 + okey2[tmp1].code) / 65535).toChar()
                    okey1[tmp2] = DecoderState.current
                    // Converting to Int and then to Char keeps only the low 16 bits of the XOR of
                    // the data char, the key char and the three companion keys.
                    result[DecoderState.index] = (data[DecoderState.index].code.toLong() xor okey1[tmp2].code.toLong() xor keyLong xor keyInt.toLong() xor keyChar.code.toLong()).toInt().toChar()
                    DecoderState.index++
                }
                return String(result)
            }
        }

        private fun initKeys() {
            keyLong = 8928536106577551111L
            keyChar = 0.toChar()
            keyInt = 0
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Shows a toolbar only when this is not a spotman fragment.
        hasToolbar = !isSpotmanFragment

        val rootView = inflateFragmentView(inflater, container, R.layout.fragment_enum_nav)

        // Refreshed before its content view is returned, so the first display is filled. The
        // returned view is the segment's view, not rootView itself.
        this.navView = EnumNavSegment(this, navDoc, rootView as ViewGroup).apply { refresh() }

        return navView?.getContentView()
    }

    override fun getReloadTriggers(): ReloadTriggers {
        val reloadTriggers = super.getReloadTriggers()

        // With no document, only the base triggers apply.
        if (navDoc == null) {
            return reloadTriggers
        }

        for (header in navDoc!!.headers) {
            // Headers and elements without a data source add no triggers.
            header.dataSource?.let { reloadTriggers.addAll(it.reloadTriggers) }
        }

        for (element in navDoc!!.elements) {
            element.dataSource?.let { reloadTriggers.addAll(it.reloadTriggers) }
        }

        return reloadTriggers
    }

    // The home's id is hidden and its key tables are empty: decoding fails and no screen counts as
    // the home.
    protected val isEnumHomeFragment: Boolean
        get() = navDoc != null && try { unscramble(
            TextUtils.getOffsetBefore("", 0).toChar(),
            charArrayOf(),
            charArrayOf(),
            charArrayOf(),
            2085675107 - SystemClock.elapsedRealtime().sign
        ).intern().equals(
            navDoc!!.id,
            true)
        } catch (e: IndexOutOfBoundsException) {
            // Reached only when navDoc is non-null, because the && short-circuits first.
            false
        }

    override fun getAppReloadReceiver(): BaseAppReloadReceiver {
        // A new receiver is created on each call. The notification payload is not read, and it
        // causes the same refresh as onNotify.
        return object : DocumentReloadHandler() {
            override fun onNotify() {
                this@EnumNavFragment.onNotify()
            }

            override fun onNotificationData(notificationsData: Map<String, java.util.ArrayList<HashMap<String, Any>>>) {
                this@EnumNavFragment.onNotify()
            }

            override fun onDocumentChanged(changedDocs: List<HashMap<String, Any>>) {
                this@EnumNavFragment.onDocumentChanged(changedDocs)
            }
        }
    }

    /**
     * The changed documents are not inspected. Only the home flag decides between the check task
     * and a plain refresh.
     */
    protected fun onDocumentChanged(changedDoc: List<HashMap<String, Any>>) {
        if (isEnumHomeFragment) {
            IdCheckTask().execute(*(arrayOfNulls<Void>(0)))
        } else {
            navView?.refresh()
        }
    }

    protected fun onNotify() {
        navView?.refresh()
    }

    /**
     * Does nothing here. Refreshes come through the app reload receiver instead.
     */
    override fun onReloadTriggered() { }

    inner class IdCheckTask : BackgroundTask() {
        private var navDocField: EnumNavDoc? = null

        override fun doInBackground() {
            // Throws if navDoc has been cleared by the time the task runs.
            navDoc!!.id
        }

        override fun onSuccess() {
            // Replaces navDoc only when navDocField is non-null. The segment still receives
            // navDocField as it is and is refreshed.
            navDocField?.let { navDoc = it }

            navView?.let {
                it.navDoc = navDocField
                it.refresh()
            }
        }
    }
}
