/*
 * Turns a navigation request into a screen. execute picks a nav id from the call's parameters,
 * merges the stored definition for that id with those parameters, and hands the map to
 * loadNavDocument. loadNavDocument converts the map into a NavDoc and branches on its navType:
 * documents go to the PDF loading screen, and web views with a live stream id start the virtual
 * session activity. Entries with a remote data source open the paginated list, and the rest are
 * added as a top fragment. PDF loading is gated by the shared PdfLoadingState, so a new load is
 * refused while one is flagged as running.
 */
package com.prirero.android.functions

import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.NavDirectionsType
import com.prirero.android.fragments.paginatedlist.PaginatedListNavFrg
import com.prirero.android.models.navdoc.DocumentNavDoc
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.pdf.loading.LoadPdfFragment
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.copaa17.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import o.AppLogger
import o.ErrorLog
import androidx.navigation.NavDirections
import core.NavRouting
import o.App
import shared.PdfLoader
import shared.PdfLoadingState
import o.FunctionUri
import shared.StringDecoderState
import o.VirtualSessionActivity

open class OpenNavFunction : UIPrireRoFunction() {

    companion object {
        private val navChars: CharArray = charArrayOf()
        private const val navKey: Long = -8875114196728742052L

        /** Decodes [length] characters of [navChars], starting at [offset], with the given [key]. */
        private fun decodeString(length: Int, offset: Int, key: Char): String {
            // The loop counter lives in the shared StringDecoderState, so the lock keeps
            // concurrent callers from advancing each other's index.
            synchronized(StringDecoderState.lock) {
                val mutableNav = CharArray(length)
                StringDecoderState.index = 0
                while (StringDecoderState.index < length) {
                    // Each character is XORed with the index times navKey and with key; converting
                    // to Int and then Char keeps only the low 16 bits of the Long result.
                    mutableNav[StringDecoderState.index] = (navChars[StringDecoderState.index + offset].code.toLong()
                            xor (StringDecoderState.index * navKey)
                            xor key.code.toLong()).toInt().toChar()
                    StringDecoderState.index++
                }
                return String(mutableNav)
            }
        }
    }

    override fun execute(fragment: Fragment) {
        // If nav_id is absent or empty, a second parameter entry is tried; either value must be a
        // String or the cast throws.
        var navId = parameters["nav_id"] as String?
        if (TextUtils.isEmpty(navId)) {
            navId = parameters[""] as String?
        }
        // The stored nav definitions are keyed by nav id; their entries supply values the call
        // does not pass.
        val firstNavWithPossibleDefaultValues = App.instance.navDocs()
        if (navId != null) {
            // An empty id is still recorded as the crash key; only null skips it.
            FirebaseCrashlytics.getInstance().setCustomKey("NavDoc", navId)
        }

        if (!TextUtils.isEmpty(navId)) {
            // For these nav ids the back stack is first popped to the home screen
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            // The two nav ids are hidden and their table is empty: decoding fails and no pop happens.
            val isClean = try { decodeString(
                (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 8,
                (android.os.Process.getThreadPriority(0) + 20) shr 6,
                TextUtils.getTrimmedLength("").toChar()
            ).intern() == navId || decodeString(
                View.getDefaultSize(0, 0) + 8,
                9 - View.combineMeasuredStates(0, 0),
                ((ViewConfiguration.getPressedStateDuration() shr 16) + 15755).toChar()
            ).intern() == navId
            } catch (e: IndexOutOfBoundsException) {
                false
            }

            if (isClean) {
                val navController = NavHostFragment.findNavController(fragment)
                // popBackStack returns true only when the stack was actually popped to home, and
                // only then is navigateUp also run.
                if (navController.popBackStack(R.id.fragment_home, false)) {
                    navController.navigateUp()
                }
            }

            // This block merges the stored nav doc definition with the parameters of this call.
            val tmp = HashMap<String, Any>()
            var navDocMapFromNavigationJson = firstNavWithPossibleDefaultValues[navId] as Map<String, Any>?
            if (navDocMapFromNavigationJson != null) {
                tmp.putAll(navDocMapFromNavigationJson)
            }
            // Parameters go in after the stored definition, so call values win on shared keys:
            // stored {"title":"A"} with call {"title":"B"} gives "B".
            tmp.putAll(parameters)

            loadNavDocument(fragment, tmp)
        } else {
            // Without a nav id there is no stored definition to merge, so the raw parameters are
            // converted as they are.
            loadNavDocument(fragment, parameters)
        }
    }

    open fun loadNavDocument(fragment: Fragment, parameters: Map<String, Any?>) {
        val objectMapper = ObjectMapperFactory.create()

        // The mapper builds the NavDoc from the map; each branch below casts it to the subtype its
        // navType expects, and a mismatch throws ClassCastException.
        val navDoc = objectMapper.convertValue(parameters, NavDoc::class.java)
        when (navDoc.navType) {
            NavDirectionsType.DocumentNav -> {
                showPdfFragment(fragment = fragment, navDoc = navDoc as DocumentNavDoc?)
            }
            NavDirectionsType.WebViewNav -> {
                // This standalone cast smart-casts navDoc for the lines below, so liveStreamId can
                // be read without a second cast.
                navDoc as WebViewNavDoc
                // A present live stream id starts the virtual session; only a null id falls
                // through the elvis to the web or list handling.
                navDoc.liveStreamId?.let {
                    openVirtualSessionFragment(fragment, navDoc)
                } ?: doOtherOpenWeb(fragment = fragment, doc = navDoc)
            }
            NavDirectionsType.ListNav -> {
                doOtherOpenWeb(fragment, navDoc)
            }
            else -> {
                addTopFragment(fragment, getNavDirections(navDoc, mUri.withBottomBar))
            }
        }
    }

    /**
     * Shared by web views without a live stream and list docs: a remote data source means a paged
     * list, otherwise a plain top fragment.
     */
    private fun doOtherOpenWeb(fragment: Fragment, doc: NavDoc) {
        if (doc.remoteDs != null) {
            openPaginatedListFragment(fragment, doc)
        } else {
            addTopFragment(fragment, getNavDirections(doc, mUri.withBottomBar))
        }
    }

    /**
     * The default builds routing args from the doc with two fixed flags; subclasses can override
     * it to vary the directions.
     */
    open fun getNavDirections(doc: NavDoc, withBottomBar : Boolean) : NavDirections {
        return NavRouting.TypedNavArgs(doc, false, true)
    }

    open fun logError(tag : String?, e : Throwable) {
        ErrorLog.log(e, tag)
    }

    override fun setUri(uri: FunctionUri) {
        super.setUri(uri)
    }

    open fun openVirtualSessionFragment(
        fragment: Fragment,
        doc: WebViewNavDoc?
    ) {
        val activity = fragment.requireActivity()
        // Any exception from building or starting the intent is caught, so a failed session launch
        // leaves the current screen in place.
        try {
            val intent = VirtualSessionActivity.createIntent(activity, doc)
            activity.startActivity(intent)
        } catch (e : Exception) {
            FirebaseCrashlytics.getInstance()
                .setCustomKey(
                    "liveStreamId",
                    doc?.let {
                        // The crash key holds the text "null" both when doc is null and when it
                        // has no live stream id.
                        it.liveStreamId ?: "null"
                    } ?: "null"
                )
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    open fun openPaginatedListFragment(fragment: Fragment, navDoc: NavDoc) {
        val navController = NavHostFragment.findNavController(fragment)
        // The nav doc is packed into the destination's argument bundle; no nav options or extras
        // are passed.
        navController.navigate(
            R.id.to_fragment_paginated_list,
            PaginatedListNavFrg.bundleFromNavDoc(navDoc),
            null,
            null
        )
    }

    open fun showPdfFragment(fragment: Fragment, navDoc: DocumentNavDoc?) {
        PdfLoader.INSTANCE.prepare()
        val loadingStates = PdfLoadingState.getInstance()
            // While a PDF is flagged as loading, further requests are only logged and dropped.
            if (loadingStates.isLoading) {
                AppLogger.log("PdfHandler", "Loading a pdf, please wait...")
            } else {
                // The null check runs only when no load is in progress, so a null doc during a
                // load is ignored rather than thrown.
                if (navDoc == null) {
                    throw RuntimeException("navDoc is null!")
                }
                // The flag and the doc are stored before navigating, so a request that arrives
                // while the loading screen opens is refused.
                loadingStates.isLoading = true
                loadingStates.navDoc = navDoc
                val bundle = LoadPdfFragment.newBundleWithNavDoc(navDoc)
                NavHostFragment.findNavController(fragment).navigate(R.id.to_fragment_pdf_loading, bundle, null, null)
            }
    }
}
